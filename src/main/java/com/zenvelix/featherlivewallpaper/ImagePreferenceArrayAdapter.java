/*
 * Builds the rows of an image list preference. Each row shows the entry text, a radio button that
 * is checked only when its position equals the selected index, and an optional image. Tapping a
 * row's click container reports its position to the listener, stores it as the new index and
 * redraws the list, so the check moves to that row. The row count comes from the objects passed to
 * the superclass, while the labels come from entries, so entries must be at least as long as
 * objects.
 */
package com.zenvelix.featherlivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public class ImagePreferenceArrayAdapter extends ArrayAdapter<CharSequence> {

	private int index;
	private CharSequence[] entries;
	private int[] imageResources;
	private AdapterView.OnItemSelectedListener onItemSelectedListener;
	
	
	public ImagePreferenceArrayAdapter(Context context, int textViewResourceId,
			CharSequence[] entries, CharSequence[] objects, int[] imageResources, int selected, AdapterView.OnItemSelectedListener oils) {
		super(context, textViewResourceId, objects);
		// Position of the checked row; the click handler changes it.
		this.index = selected;
		this.entries = entries;		
		this.imageResources = imageResources;		
		this.onItemSelectedListener=oils;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		View clickContainer;
		// A recycled row keeps the click listener it got when first inflated; that listener reads
		// the position from the tag, which is set again below.
		if(convertView != null) {
			view = convertView;
			clickContainer = view.findViewById(R.id.il_llClickContainer);
		} else {
			// The context must be an Activity, or this cast throws.
			LayoutInflater inflater = ((Activity)this.getContext()).getLayoutInflater();
			view = inflater.inflate(R.layout.imagelistpreferencelayout, parent, false);
			clickContainer = view.findViewById(R.id.il_llClickContainer);
			clickContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onItemSelectedListener != null)
						onItemSelectedListener.onItemSelected(null, v, ((Integer)v.getTag()),((Integer)v.getTag()));
					index=((Integer)v.getTag());
					notifyDataSetChanged();
					
				}
			});
			
	    }
		view.setTag(position);
		clickContainer.setTag(position);
		
		TextView tv = view.findViewById(R.id.il_txt);
		tv.setText(entries[position]);
		RadioButton tb = view.findViewById(R.id.ckbox);
		tb.setChecked(position == index);
		// Not clickable, so taps reach the container and the check state depends only on index.
		tb.setClickable(false);
		
		ImageView img = view.findViewById(R.id.il_img);
		// With 15 image ids, a 16th row or an id of 0 hides the image, but its space stays in the
		// layout.
		if(imageResources.length>position && imageResources[position] > 0) {
			img.setVisibility(View.VISIBLE);
			img.setImageDrawable(getContext().getResources().getDrawable(imageResources[position]));
		} else {			
			img.setVisibility(View.INVISIBLE);	
		}
		
		return view;
	}
}
