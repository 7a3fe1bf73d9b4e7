/*
 * Sets up the wallpaper's settings screen and pushes the saved choices into static fields of
 * LiveWallpaperService. onCreate names the preference file, loads the screen, registers this
 * activity as the change listener and then applies the stored values once. It also attaches click
 * handlers that open store, share and web pages, and gives icons to the item and theme
 * preferences. onSharedPreferenceChanged turns frame rate, scrolling, touch and speed choices into
 * service fields and sets prefchanged last; onDestroy removes the listener that onCreate added.
 */
package com.zenvelix.featherlivewallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class CubeWallpaper2Settings extends PreferenceActivity
		implements
			SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Static so other classes can read the same preference file; it is filled in onCreate.
	 */
	public static SharedPreferences mPrefs;
	public static String SHARED_PREFS_NAME = "FeatherLWHD";
	/**
	 * Lets the anonymous click listeners below reach the activity, because inside them `this` is
	 * the listener.
	 */
	CubeWallpaper2Settings cubeWallpaper2Settings = this;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must come before addPreferencesFromResource so the loaded preferences read and write the
		// "FeatherLWHD" file, not the default one.
		getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		mPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// The listener only fires on later changes, so it is called once here with a null key to
		// apply every stored value at startup.
		onSharedPreferenceChanged(mPrefs, null);
		getPreferenceManager().findPreference("rate")
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.example.featherlivewallpaper")));
						return true;
					}
				});
		getPreferenceManager().findPreference("more")
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
						return true;
					}
				});
		getPreferenceManager().findPreference("share")
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(
								Intent.EXTRA_TEXT,
								"https://play.google.com/store/apps/details?id=com.example.featherlivewallpaper");
						cubeWallpaper2Settings.startActivity(Intent
								.createChooser(intent,
										"Share Feather Live Wallpaper"));
						return true;
					}
				});
		getPreferenceManager().findPreference("website")
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.facebook.com/ExampleStudio")));
						return true;
					}
				});
		getPreferenceManager().findPreference("buy")
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.example.featherlivewallpaperfull")));
						return true;
					}
				});

		// Each key must be declared as an IconPreferenceScreen in the settings XML, or the cast
		// fails; a missing key gives null and the setMyIcon call throws.
		IconPreferenceScreen iconPreference = (IconPreferenceScreen) findPreference("f1count");
		Drawable icon = getResources().getDrawable(R.drawable.f1);
		iconPreference.setMyIcon(icon);
		iconPreference = (IconPreferenceScreen) findPreference("f2count");
		icon = getResources().getDrawable(R.drawable.f2);
		iconPreference.setMyIcon(icon);
		iconPreference = (IconPreferenceScreen) findPreference("f3count");
		icon = getResources().getDrawable(R.drawable.f3);
		iconPreference.setMyIcon(icon);
		iconPreference = (IconPreferenceScreen) findPreference("f5count");
		icon = getResources().getDrawable(R.drawable.f5);
		iconPreference.setMyIcon(icon);
		iconPreference = (IconPreferenceScreen) findPreference("f6count");
		icon = getResources().getDrawable(R.drawable.f6);
		iconPreference.setMyIcon(icon);
		iconPreference = (IconPreferenceScreen) findPreference("f7count");
		icon = getResources().getDrawable(R.drawable.f7);
		iconPreference.setMyIcon(icon);
       
		// The fifteen drawables b1 to b15 line up by position with the entries in R.array.tent and
		// R.array.tval.
		ImageListPreference themePreference = (ImageListPreference) findPreference("theme");
		int[] icons = new int[]{R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9,
				R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15};
		CharSequence entrys[] = new CharSequence[15];
		for (int i = 0; i < 15; i++) {
			entrys[0] = "" + i;
		}
		themePreference.setEntries(R.array.tent);
		for (int i = 0; i < 15; i++) {
			entrys[0] = "" + i;
		}
		themePreference.setEntryValues(R.array.tval);
		themePreference.setImageResources(icons);

		AppRater.app_launched(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, so this activity stops getting change callbacks
		// once it is destroyed.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		float fps;

		// The value is stored as a string, so it is parsed here; a non-numeric string throws
		// NumberFormatException.
		fps = Integer.parseInt(sharedPreferences.getString("fps", "45"));

		// Turns frames per second into nanoseconds per frame, for example 45 gives 1e9 / 45 ≈
		// 22,222,222 ns.
		LiveWallpaperService.mPreferredFrameLengthNanoseconds = (long) (1000000000f / fps);

		LiveWallpaperService.simulatedscrolling = sharedPreferences.getBoolean(
				"scroll", true);

		LiveWallpaperService.FEATHER1 = 16;

		LiveWallpaperService.FEATHER7 = 4;

		
		int touch = Integer.parseInt(sharedPreferences.getString("touch", "1"));
		// Any stored value other than 0 turns touch on.
		if(touch == 0) LiveWallpaperService.touch = false;
		else LiveWallpaperService.touch = true;
		
		int speed = Integer.parseInt(sharedPreferences.getString("speed", "1"));
		// Only 0, 1 and 2 are mapped; any other value leaves globalspeed at its previous value.
		switch (speed) {
			case 0 :
				LiveWallpaperService.globalspeed = 0.44f;
				break;
			case 1 :
				LiveWallpaperService.globalspeed = 0.57f;
				break;

			case 2 :
				LiveWallpaperService.globalspeed = 0.79f;
				break;
		}
		// Set after all the fields above have been written, marking that new settings were
		// applied.
		LiveWallpaperService.prefchanged = true;
	}

}
