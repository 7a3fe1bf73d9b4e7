/*
 * The constructor swaps in the preference_icon layout and reads the drawable once. onBindView
 * copies the held drawable into that layout's icon view on every bind, and setMyIcon asks for a
 * rebind.
 */
package com.zenvelix.featherlivewallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A preference row with an icon beside its title and summary. The icon comes from the XML
 * attribute icon, or from setMyIcon.
 */
public class IconPreferenceScreen extends Preference {

	private Drawable mIcon;

	public IconPreferenceScreen(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayoutResource(R.layout.preference_icon);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.IconPreferenceScreen, defStyle, 0);
		mIcon = a.getDrawable(R.styleable.IconPreferenceScreen_icon);
		// Recycled at once, since the drawable has already been taken out.
		a.recycle();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		((ImageView) view.findViewById(R.id.icon)).setImageDrawable(mIcon);
	}

	public void setMyIcon(Drawable icon) {
		// An identity check: passing the same drawable again skips notifyChanged, so no rebind
		// happens.
		if (icon != mIcon) {
			mIcon = icon;
			notifyChanged();
		}
	}
}
