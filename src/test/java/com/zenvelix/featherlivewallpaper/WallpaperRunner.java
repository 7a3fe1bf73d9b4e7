/*
 * A Robolectric entry point, not a check; nothing is asserted. It runs the same create, surface
 * and visibility sequence as LiveWallpaperServiceTest.start and prints the screen and asset tier.
 * It then advances the main looper 2 s and 1 s more, printing the frame counter, background and
 * feather positions after each step. Finally it hides the wallpaper and lists every settings item
 * with its stored value.
 */
package com.zenvelix.featherlivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the phone's part (README). Binds the wallpaper, hands it a surface, shows it,
 * lets it run and prints what it shows; then opens the settings screen and prints its items.
 * Not a test: run it with mvn test -Dtest=WallpaperRunner.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRunner {

	@Test
	public void run() {
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		DisplayMetrics metrics = service.getResources().getDisplayMetrics();
		SurfaceHolder holder = new SurfaceView(service).getHolder();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);
		engine.onVisibilityChanged(true);
		// The background's unscaled texture size names the asset tier that was loaded.
		System.out.println("Screen " + metrics.widthPixels + "x" + metrics.heightPixels + ", asset tier "
				+ (int) service.background.getWidth() + "x" + (int) service.background.getHeight());
		// 2 s of looper time is about 125 frames at 16 ms each.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		print(service);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		print(service);
		// Hiding removes the pending frame callback, so the wallpaper stops drawing frames.
		engine.onVisibilityChanged(false);

		PreferenceScreen screen = Robolectric.setupActivity(CubeWallpaper2Settings.class).getPreferenceScreen();
		System.out.println("Settings:");
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference preference = screen.getPreference(i);
			// The value comes from the stored map, so an item with nothing stored under its key
			// prints null.
			System.out.println("  " + preference.getKey() + " \"" + preference.getTitle() + "\" = "
					+ preference.getSharedPreferences().getAll().get(preference.getKey()));
		}
	}

	private static void print(LiveWallpaperService service) {
		Sprite background = service.background;
		System.out.println("Frame " + service.counter + ": background " + background.getWidthScaled() + "x"
				+ background.getHeightScaled() + " at " + background.getX() + "," + background.getY());
		StringBuilder feathers = new StringBuilder("  feathers:");
		for (Sprite feather : service.feather1) {
			// %.0f rounds each position to whole pixels.
			feathers.append(String.format(" (%.0f,%.0f)", feather.getX(), feather.getY()));
		}
		for (Sprite feather : service.feather7) {
			feathers.append(String.format(" (%.0f,%.0f)", feather.getX(), feather.getY()));
		}
		System.out.println(feathers);
	}
}
