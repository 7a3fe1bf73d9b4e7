/*
 * Replaces ListPreference's dialog list with an ImagePreferenceArrayAdapter. The adapter gets the
 * entries, the values, the image ids, the index of the current value and this object as its
 * listener. A row reported through onItemSelected is saved and the dialog closed.
 */
package com.zenvelix.featherlivewallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.preference.ListPreference;

/**
 * A list preference whose dialog shows an image beside each entry. Tapping a row saves its value
 * and closes the dialog.
 */
public class ImageListPreference extends ListPreference implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Starts empty and is handed to the adapter as it stands each time the dialog is built.
	 */
	private int[] imageResources = new int[0];

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResources(int[] imageResources) {
		this.imageResources = imageResources;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		ImagePreferenceArrayAdapter adapter = new ImagePreferenceArrayAdapter(
				getContext(), R.layout.imagelistpreferencelayout, getEntries(),
				getEntryValues(), imageResources, findIndexOfValue(getValue()), this);
		// No click listener is set here; a choice arrives only through onItemSelected.
		builder.setAdapter(adapter, null);
		builder.setPositiveButton(null, null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes entryValues directly, so the adapter's rows must follow the same
		// order.
		String value = getEntryValues()[position].toString();
		// A change listener that returns false vetoes the save, but the dialog still closes.
		if (callChangeListener(value)) {
			setValue(value);
		}
		getDialog().dismiss();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
