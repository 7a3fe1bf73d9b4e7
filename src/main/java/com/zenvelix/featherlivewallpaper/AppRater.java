/*
 * Counts launches and stamps the first launch time in the private "apprater" preferences, then
 * shows a rate dialog once both the launch and the day thresholds are met. The dialog's three
 * buttons open the store page, reset the count, or stop all later counting and prompts.
 */
package com.zenvelix.featherlivewallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been used for a few days and launches.
 */
public class AppRater {
	private final static String APP_TITLE = "Feather Live Wallpaper";
	private final static String APP_PNAME = "com.example.featherlivewallpaper";

	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();
		// The count is saved on every call, including calls that prompt. Past 7 launches the
		// dialog therefore appears on each launch until a button changes the stored state.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means unset, so the first call stamps the current time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		editor.apply();

		// The 24L forces long arithmetic: 3 days is 259,200,000 ms. With a first launch at time T,
		// a 7th or later launch prompts only at or after T + 259,200,000.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis()
				>= date_firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			// The editor was already applied above; the dialog's buttons reuse it for their own
			// writes.
			showRateDialog(mContext, editor);
		}
	}

	private static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(mContext)
				.setTitle("Rate " + APP_TITLE)
				.setMessage("If you enjoy " + APP_TITLE
						+ ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate " + APP_TITLE, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rating sets neither dontshowagain nor the count, so later launches can
						// prompt again.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + APP_PNAME)));
					}
				})
				.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Waits for another round of launches.
						editor.putLong("launch_count", 0).apply();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// app_launched checks this flag first, so no later call counts launches or
						// prompts.
						editor.putBoolean("dontshowagain", true).apply();
					}
				})
				.show();
	}
}
