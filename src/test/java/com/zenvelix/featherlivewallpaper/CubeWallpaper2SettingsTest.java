/*
 * Robolectric tests of the settings activity. Each test starts CubeWallpaper2Settings through
 * setupActivity, reaches items by key, and checks the saved preferences, LiveWallpaperService's
 * static fields, the dialogs Robolectric records and the intents the activity starts. The
 * rate-prompt tests rely on every open running AppRater.app_launched against the shared "apprater"
 * preferences.
 */
package com.zenvelix.featherlivewallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the settings screen as the wallpaper picker does and taps its items. */
@RunWith(RobolectricTestRunner.class)
public class CubeWallpaper2SettingsTest {

	private static CubeWallpaper2Settings open() {
		return Robolectric.setupActivity(CubeWallpaper2Settings.class);
	}

	/** Taps the item with this key in the screen's list, as a user does. */
	private static void tap(CubeWallpaper2Settings activity, String key) {
		ListView list = activity.getListView();
		PreferenceScreen screen = activity.getPreferenceScreen();
		// Walks the root adapter for the preference with this key and clicks that position in the
		// ListView. A key missing from the screen fails with the key as its message.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (key.equals(((android.preference.Preference) screen.getRootAdapter().getItem(i)).getKey())) {
				// No view is passed; the position alone selects the item.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(key);
	}

	@Test
	public void screenShowsItsItemsAndChangesReachTheWallpaper() {
		CubeWallpaper2Settings activity = open();
		PreferenceScreen screen = activity.getPreferenceScreen();
		// 16 items in all; each of the 6 IconPreferenceScreen rows must have a drawable in its
		// icon view once bound.
		assertEquals(16, screen.getPreferenceCount());
		ListAdapter adapter = screen.getRootAdapter();
		int icons = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof IconPreferenceScreen) {
				ImageView icon = adapter.getView(i, null, activity.getListView()).findViewById(R.id.icon);
				assertNotNull(icon.getDrawable());
				icons++;
			}
		}
		assertEquals(6, icons);

		((ListPreference) activity.findPreference("fps")).setValue("25");
		((CheckBoxPreference) activity.findPreference("scroll")).setChecked(false);
		((ListPreference) activity.findPreference("touch")).setValue("0");
		((ListPreference) activity.findPreference("speed")).setValue("0");
		// The four writes show up at once in the service's statics. For fps 25, 40,000,000 ns is
		// one second over 25 frames; speed "0" gives a global speed of 0.44.
		assertEquals(40000000L, LiveWallpaperService.mPreferredFrameLengthNanoseconds);
		assertFalse(LiveWallpaperService.simulatedscrolling);
		assertFalse(LiveWallpaperService.touch);
		assertEquals(0.44f, LiveWallpaperService.globalspeed, 0);
		assertTrue(LiveWallpaperService.prefchanged);
	}

	@Test
	public void themeDialogListsThemesAndSavesTheTappedOne() {
		CubeWallpaper2Settings activity = open();
		tap(activity, "theme");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		ListAdapter adapter = list.getAdapter();
		// 15 themes. With fresh preferences only row 0 starts checked.
		assertEquals(15, adapter.getCount());
		for (int i = 0; i < 15; i++) {
			View row = adapter.getView(i, null, list);
			assertNotNull(((ImageView) row.findViewById(R.id.il_img)).getDrawable());
			assertEquals(i == 0, ((RadioButton) row.findViewById(R.id.ckbox)).isChecked());
		}
		// Clicking row 4's click container stands for a user's tap. The value "4" must be saved
		// under "theme" and the dialog dismissed.
		adapter.getView(4, null, list).findViewById(R.id.il_llClickContainer).performClick();
		assertEquals("4", activity.getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, 0)
				.getString("theme", null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void linksOpenTheirPages() {
		CubeWallpaper2Settings activity = open();
		// Each pair is a key and the data URI that its ACTION_VIEW intent must carry.
		String[][] links = { { "rate", "market://details?id=com.example.featherlivewallpaper" },
				{ "more", "https://play.google.com/store/apps/developer?id=ExampleStudio" },
				{ "website", "http://www.facebook.com/ExampleStudio" },
				{ "buy", "market://details?id=com.example.featherlivewallpaperfull" } };
		for (String[] link : links) {
			tap(activity, link[0]);
			// getNextStartedActivity takes intents off a queue in order, so each check sees the
			// intent of the tap just made.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link[1], intent.getDataString());
		}
		// Share goes through a chooser that wraps the real intent, whose text is the store page
		// URL.
		tap(activity, "share");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.featherlivewallpaper",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void ratePromptComesAfterTheThresholdsAndNotAfterNever() {
		// Six opens leave launch_count at 6, one below the threshold, so no dialog appears.
		for (int i = 0; i < 6; i++) {
			open();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The seventh open reaches the count, but the first launch was stamped moments ago, so the
		// 3-day rule holds the prompt back.
		CubeWallpaper2Settings activity = open();
		assertNull("7 launches, but not yet 3 days", ShadowAlertDialog.getLatestAlertDialog());

		SharedPreferences rater = activity.getSharedPreferences("apprater", 0);
		// Moving the first launch 4 days back meets both rules, so the eighth open (count 8)
		// prompts.
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
		open();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the main looper run the work the click queued before the next open.
		shadowOf(getMainLooper()).idle();
		open();
		// No newer dialog appears: dontshowagain makes app_launched return before counting.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void laterWaitsAndRateOpensTheStore() {
		CubeWallpaper2Settings activity = open();
		SharedPreferences rater = activity.getSharedPreferences("apprater", 0);
		// Overwrites the first open's stamp: a count of 6 and a first launch at 1 ms, long past 3
		// days. The next open, the 7th, therefore prompts.
		rater.edit().putLong("launch_count", 6).putLong("date_firstlaunch", 1).commit();
		open();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// "Later" resets the count to 0, so the following open only reaches 1 and shows nothing
		// new.
		prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(getMainLooper()).idle();
		open();
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

		// Back to 6 so the next open prompts again. Its positive button must start the store
		// intent for the app's package.
		rater.edit().putLong("launch_count", 6).commit();
		activity = open();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.example.featherlivewallpaper", rate.getDataString());
	}
}
