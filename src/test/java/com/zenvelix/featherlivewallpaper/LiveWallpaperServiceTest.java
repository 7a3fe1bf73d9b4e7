/*
 * Robolectric tests that drive LiveWallpaperService as the platform does. start binds the service,
 * creates its engine, gives it a 320x640 surface and makes it visible. frames advances the main
 * looper so GLWallpaperService's 16 ms frame callback runs. Tests then read the service's sprites,
 * fields and statics directly to check sizing, drift, scrolling, taps, preference changes and
 * pausing.
 */
package com.zenvelix.featherlivewallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.time.Duration;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Drives the wallpaper as a phone does: bind, create the engine, hand it a surface, show it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class LiveWallpaperServiceTest {
	private LiveWallpaperService service;
	private WallpaperService.Engine engine;
	private SurfaceHolder holder;

	/**
	 * Surface created, then changed, then visible: frames are posted only once the engine has both
	 * a surface and visibility.
	 */
	private void start() {
		service = Robolectric.setupService(LiveWallpaperService.class);
		engine = service.onCreateEngine();
		holder = new SurfaceView(service).getHolder();
		DisplayMetrics metrics = service.getResources().getDisplayMetrics();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);
		engine.onVisibilityChanged(true);
		// 100 ms of looper time is about six 16 ms frames, enough for the scene to exist and the
		// counter to move.
		frames(100);
	}

	private static void frames(long milliseconds) {
		// Advances Robolectric's main looper clock, running every frame callback that falls due
		// within that time.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	private SharedPreferences prefs() {
		return service.getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, 0);
	}

	private float backgroundTop() {
		// Scale pivots on the centre, so the drawn top is the centre y minus half the scaled
		// height, not getY.
		return service.background.getSceneCenterCoordinates()[1] - service.background.getHeightScaled() / 2;
	}

	@Test
	public void startBuildsTheSceneAndFeathersDriftAndRecycle() {
		start();
		// A 320x640 screen: the 800x1280 tier, whose background is 800x1280.
		assertEquals(800, service.background.getWidth(), 0);
		// The 1280 px texture is scaled to the 640 px screen height, a factor of 0.5.
		assertEquals(640, service.background.getHeightScaled(), 0.01);
		// 25 children: the background, 16 feather1 sprites, four single sprites and 4 feather7
		// sprites.
		assertEquals(1 + 16 + 1 + 1 + 1 + 1 + 4, service.scene.getChildCount());
		assertTrue(service.counter > 0);

		// Records the y of all 20 feathers; each one must move within the next 300 ms.
		float[] before = new float[20];
		for (int i = 0; i < 20; i++) {
			before[i] = (i < 16 ? service.feather1.get(i) : service.feather7.get(i - 16)).getY();
		}
		frames(300);
		for (int i = 0; i < 20; i++) {
			assertNotEquals(before[i], (i < 16 ? service.feather1.get(i) : service.feather7.get(i - 16)).getY(), 0);
		}

		Sprite fallen = service.feather1.get(0);
		// Puts the feather far below the screen; one frame must recycle it so that its whole
		// height lies above the background's top.
		fallen.setPosition(fallen.getX(), 5000);
		frames(16);
		assertTrue(fallen.getY() + fallen.getHeight() <= backgroundTop() + 0.01f);
	}

	@Test
	@Config(qualifiers = "w480dp-h854dp")
	public void largerScreenLoadsLargerTier() {
		start();
		// An 854x1366 background fits only an atlas 2048 px tall.
		assertEquals(854, service.background.getWidth(), 0);
		// 480x854 px at the default density selects this tier, drawn at full texture size.
		assertEquals(1366, service.background.getHeight(), 0);
	}

	@Test
	public void launcherOffsetsScrollOnlyWhenDragScrollingIsOff() {
		start();
		float x = service.background.getX();
		// Launcher offsets are ignored while drag scrolling ("scroll") is on, which is the
		// default.
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		assertEquals(x, service.background.getX(), 0);

		prefs().edit().putBoolean("scroll", false).commit();
		Sprite feather = service.feather1.get(2);
		float featherX = feather.getX();
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		// Offset 1 is the rightmost page. The background is 800 × 0.5 = 400 px wide, overflows 320
		// by 80, and must sit at -40. Feathers shift by 1024 × movescale.
		float overflow = service.background.getWidthScaled() - 320;
		assertEquals(-overflow / 2, service.background.getX(), 0.01);
		assertEquals(featherX - 1024 * LiveWallpaperService.movescale, feather.getX(), 0.01);
		assertEquals(1f, service.lastxoffset, 0);
	}

	@Test
	public void dragPastDeadZoneScrollsAndFlings() {
		start();
		// A private field of WallpaperService.Engine. A clear FLAG_NOT_TOUCHABLE shows the engine
		// asked for touch events.
		int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		float x = service.background.getX();
		Sprite feather = service.feather1.get(0);
		float featherX = feather.getX();
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
		// A 20 px move stays inside the dead zone and scrolls nothing.
		engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 180, 100, 0));
		assertEquals("inside the dead zone", x, service.background.getX(), 0);

		// An 80 px move from the down point passes the dead zone, so the background and the
		// feathers shift left.
		engine.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
		float dragged = service.background.getX();
		assertTrue(dragged < x);
		assertTrue(feather.getX() < featherX);

		engine.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 100, 0));
		// After release the fling carries on, slows and stops. Between 1.1 s and 1.6 s after the
		// up event, x no longer changes.
		frames(100);
		float flung = service.background.getX();
		assertTrue(flung < dragged);
		frames(1000);
		float stopped = service.background.getX();
		assertTrue(stopped < flung);
		frames(500);
		assertEquals(stopped, service.background.getX(), 0);
	}

	@Test
	public void tapMakesTheNearestFeatherJumpUnlessTouchIsOff() {
		start();
		// Parks every feather far away so that feather1[3], placed at (100,100), is the only one
		// near the tap.
		for (Sprite feather : service.feather1) {
			feather.setPosition(99999, 99999);
		}
		for (Sprite feather : service.feather7) {
			feather.setPosition(99999, 99999);
		}
		service.feather1.get(3).setPosition(100, 100);
		engine.onCommand(WallpaperManager.COMMAND_TAP, 100, 100, 0, null, false);
		// A tap sets that feather's jump length, its touch speed and a direction of 90, or the
		// equivalent -270.
		assertEquals(service.jumplen, service.feather1j[3], 0);
		assertEquals(service.touchspeed, service.feather1speed[3], 0);
		assertTrue(LiveWallpaperService.feather1kierunek[3] == 90 || LiveWallpaperService.feather1kierunek[3] == -270);
		// A neighbouring feather stays untouched.
		assertEquals(0, service.feather1j[2], 0);

		// "touch" = "0" turns taps off, so the reset jump length stays 0.
		prefs().edit().putString("touch", "0").commit();
		service.feather1j[3] = 0;
		engine.onCommand(WallpaperManager.COMMAND_TAP, 100, 100, 0, null, false);
		assertEquals(0, service.feather1j[3], 0);
	}

	@Test
	public void surfaceChangeRescalesAndRescatters() {
		start();
		// Resizing to 480x960 scales sprites by 960/1280 = 0.75 and raises prefchanged, which the
		// next 16 ms frame clears.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 960);
		assertEquals(960, service.background.getHeightScaled(), 0.01);
		Sprite feather = service.feather1.get(0);
		assertEquals(feather.getWidth() * 960 / 1280f, feather.getWidthScaled(), 0.01);
		assertTrue(LiveWallpaperService.prefchanged);
		frames(16);
		assertFalse(LiveWallpaperService.prefchanged);
	}

	@Test
	public void preferenceChangesReachTheRunningWallpaper() {
		start();
		// fps 25 gives 40,000,000 ns per frame; speed "2" gives 0.79.
		prefs().edit().putString("fps", "25").putString("speed", "2").commit();
		assertEquals(40000000L, LiveWallpaperService.mPreferredFrameLengthNanoseconds);
		assertEquals(0.79f, LiveWallpaperService.globalspeed, 0);
		prefs().edit().putString("speed", "5").commit();
		assertEquals("outside 0..2 leaves the speed", 0.79f, LiveWallpaperService.globalspeed, 0);
	}

	@Test
	public void noFramesWhileHidden() {
		start();
		// Hidden means paused: no frame callbacks run, so counter holds for 500 ms and moves again
		// once the wallpaper is shown.
		engine.onVisibilityChanged(false);
		int counter = service.counter;
		frames(500);
		assertEquals(counter, service.counter);
		engine.onVisibilityChanged(true);
		frames(100);
		assertTrue(service.counter > counter);
	}
}
