/*
 * Runs an AndEngine live wallpaper that scales a background image to cover the screen and drifts
 * tinted feather sprites across it toward larger y, recycling each one at the top edge once it
 * passes the far edge. The setup order is engine options (screen size, larger dimension,
 * movescale3), then resources chosen by that dimension, then the scene with background, palette
 * and a fixed sprite pool, then an update handler that throttles the frame rate and calls mainLoop
 * every update. mainLoop applies preference changes flagged by the inner engine's listener, then
 * steps six sprite groups through animateFeather using per-group arrays indexed like the sprite
 * lists. Taps kick the nearest feather. Horizontal scrolling comes from launcher offsets, or, when
 * simulatedscrolling is set, from finger drags that move dragoffset within [0,1] and keep coasting
 * after release.
 */
package com.zenvelix.featherlivewallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.gg.wallpaper.WallpaperBase;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.ConfigChooser;
import org.andengine.opengl.view.EngineRenderer;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;
import org.andengine.util.color.Color;
import org.andengine.util.texturepack.TexturePack;
import org.andengine.util.texturepack.TexturePackLoader;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

public class LiveWallpaperService extends WallpaperBase {

	/**
	 * Cover scale for the background, also applied to every feather; recomputed in onCreateScene
	 * and onSurfaceChanged.
	 */
	static float globalscale;
	/**
	 * Starts true so the first mainLoop rebuilds the palette and scatters the active sprites; the
	 * preference listener sets it again on every change.
	 */
	static boolean prefchanged = true;
	/**
	 * One of 0.44, 0.57 or 0.79 once preferences load; multiplies every per-frame step in
	 * animateFeather.
	 */
	static float globalspeed = 0.57f;
	/**
	 * Scaled background height divided by 1280; scales each frame's movement and the
	 * launcher-offset shift in setBiasedPos.
	 */
	static float movescale = 1;
	/**
	 * Each flag adds one colour to the palette in refreshPalette; when all are false a single grey
	 * is used instead.
	 */
	public static boolean BLUE = true, RED = true, GREEN = true, ORANGE = true,
			PINK = true, GREY = true, VIOLET = true, BROWN = true;
	/**
	 * Active sprite count per group; loops index the matching sprite list up to these, so none may
	 * exceed the pool sizes built in setFeathers (16, 1, 1, 1, 1, 4).
	 */
	public static int FEATHER1 = 16, FEATHER2 = 0, FEATHER3 = 0, FEATHER5 = 0,
			FEATHER6 = 0, FEATHER7 = 4;

	/**
	 * Per-sprite angle in degrees fed to sin and cos in animateFeather; it swings within
	 * -135..-45, and a tap sets it to 90 or -270.
	 */
	static float[] feather2kierunek = new float[1];
	static float[] feather1kierunek = new float[16];
	static float[] feather3kierunek = new float[1];
	static float[] feather5kierunek = new float[1];
	static float[] feather6kierunek = new float[1];
	/**
	 * Per-sprite swing direction: true raises the angle toward -45, false lowers it toward -135.
	 */
	static boolean[] feather2b = new boolean[1];
	static boolean[] feather1b = new boolean[16];
	static boolean[] feather3b = new boolean[1];
	static boolean[] feather5b = new boolean[1];
	static boolean[] feather6b = new boolean[1];
	static boolean[] feather7b = new boolean[4];
	static Random rand = new Random();
	/**
	 * Read from the "scroll" preference; selects drag-driven scrolling and przyspieszS over
	 * launcher offsets and przyspiesz.
	 */
	public static boolean simulatedscrolling = true;

	private BitmapTextureAtlas pTexture;
	/**
	 * Target frame length in nanoseconds, about 23,809,523 for 42 fps until the "fps" preference
	 * replaces it.
	 */
	public static long mPreferredFrameLengthNanoseconds = (long) (1000000000 / 42.0f);
	Camera mCamera;
	private ScreenOrientation mScreenOrientation;

	Sprite background;
	static final int TOTALHEARTS = 1;
	static final int STARTHEARTS = 0;
	private BitmapTextureAtlas mTexture;
	private TextureRegion BgTextureRegion; 
	
	private ITexture mSpritesheetTexture;
	private ITexture mSpritesheetTexture2;
	private TexturePackTextureRegionLibrary mSpritesheetTexturePackTextureRegionLibrary;
	private TexturePackTextureRegionLibrary mSpritesheetTexturePackTextureRegionLibrary2;

	MyBaseWallpaperGLEngine mGLEngine;
	Scene scene;
	VertexBufferObjectManager vertexBufferObjectManager;
	int layer = 0;
	/**
	 * Last launcher x offset in [0,1]; used to place the background and to map taps in dist.
	 */
	float lastxoffset = 0f;
	/**
	 * Multiplier on every step; values below 1 climb by 0.2 per frame back to 1, and the engine's
	 * onResume sets it to 1.
	 */
	float pausedelay = 1.0f;

	private float screenwidth = 512;
	private float screenheight = 768;
	/**
	 * Larger of screenwidth and screenheight, set in onCreateEngineOptions and used to pick the
	 * asset folder.
	 */
	private float wiekszywymiar;

	/**
	 * Per-sprite hold timer: while not yet negative the sprite stays put and loses 0.034 per
	 * frame; a value of 0 therefore holds for exactly one frame.
	 */
	float[] feather2delay = new float[1];
	float[] feather1delay = new float[16];
	float[] feather3delay = new float[1];
	float[] feather5delay = new float[1];
	float[] feather6delay = new float[1];
	private float[] feather7delay = new float[4];

	/**
	 * Current per-sprite speed factor; it eases toward the speedr target and is set to touchspeed
	 * when tapped.
	 */
	float[] feather2speed = new float[1];
	float[] feather1speed = new float[16];
	float[] feather3speed = new float[1];
	float[] feather5speed = new float[1];
	float[] feather6speed = new float[1];
	float[] feather7speed = new float[4];

	/**
	 * Target speed per sprite, drawn from 1.0–1.5 (2.0–2.5 for the seventh group) in setFeathers.
	 */
	float[] feather2speedr = new float[1];
	float[] feather1speedr = new float[16];
	float[] feather3speedr = new float[1];
	float[] feather5speedr = new float[1];
	float[] feather6speedr = new float[1];
	float[] feather7speedr = new float[4];

	/**
	 * Per-sprite timer set to jumplen by a tap; while positive the angle swing is frozen.
	 */
	float[] feather2j = new float[1];
	float[] feather1j = new float[16];
	float[] feather3j = new float[1];
	float[] feather4j = new float[1];
	float[] feather5j = new float[1];
	float[] feather6j = new float[1];
	float[] feather7j = new float[4];

	private float[] feather7kierunek = new float[4];
	/**
	 * Seven regions taken by id 0..6 from the feather pack; setFeathers assigns regions 0, 1, 2,
	 * 4, 5 and 6 to the six groups.
	 */
	private TextureRegion[] featherregs = new TextureRegion[7];
	private TextureRegion[] dandereg = new TextureRegion[3];

	/**
	 * Sprite index i in each list lines up with index i in that group's delay, speed, timer, angle
	 * and flag arrays.
	 */
	ArrayList<Sprite> feather1 = new ArrayList<Sprite>();
	ArrayList<Sprite> feather2 = new ArrayList<Sprite>();
	ArrayList<Sprite> feather3 = new ArrayList<Sprite>();
	ArrayList<Sprite> feather5 = new ArrayList<Sprite>();
	ArrayList<Sprite> feather6 = new ArrayList<Sprite>();
	ArrayList<Sprite> feather7 = new ArrayList<Sprite>();
	private long lastRender = 0;
	int bfsoutofborder = 0;

	int counter = 0;
	public static int THEME = 0;
	private int currenttheme = 0;

	private float timemult = 1;
	public static boolean touch = true;
	/**
	 * Rebuilt by refreshPalette and never left empty, so random picks from it always have a
	 * choice.
	 */
	ArrayList<Color> palette = new ArrayList<Color>();
	/**
	 * A tap sets the timer to 1.55, which at 0.027 per frame freezes the swing for 58 frames, and
	 * sets the speed to 5.
	 */
	float jumplen = 1.55f;
	float touchspeed = 5;
	/**
	 * Set in onPopulateScene; gates the offset, drag and surface-change handlers until the sprites
	 * exist.
	 */
	private boolean scenecreated = false;

	/**
	 * Picks an asset folder and atlas size by the larger screen dimension, e.g. 480x800 gives 800,
	 * so "800x1280" with a 1024x2048 atlas, while 1080x1920 gives 1920 and falls to "1280x2048"
	 * with a 2048x2048 atlas.
	 */
	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// Only the bitmap factory uses this base path, so the texture-pack paths below spell out
		// "gfx/" themselves.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		String res = "1280x2048";

		// Relies on onCreateEngineOptions having set the larger dimension; left at 0 it would
		// choose the smallest folder.
		if (wiekszywymiar <= 320) {
			System.out.println("320");
			res = "320x512";
			mTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512,
					BitmapTextureFormat.RGBA_8888,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} else if (wiekszywymiar <= 480) {
			System.out.println("480");
			res = "480x768";
			mTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 1024,
					BitmapTextureFormat.RGBA_8888,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} else if (wiekszywymiar <= 800) {
			System.out.println("800");
			res = "800x1280";
			mTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 2048,
					BitmapTextureFormat.RGBA_8888,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} else if (wiekszywymiar <= 854) {
			System.out.println("854");
			res = "854x1366";
			mTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 2048,
					BitmapTextureFormat.RGBA_8888,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} else if (wiekszywymiar <= 960) {
			System.out.println("960");
			res = "960x1536";
			mTexture = new BitmapTextureAtlas(getTextureManager(), 1024, 2048,
					BitmapTextureFormat.RGBA_8888,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} else {
			System.out.println("1280");
			mTexture = new BitmapTextureAtlas(getTextureManager(), 2048, 2048,
					BitmapTextureFormat.RGBA_8888,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		}

		// The background sits at the atlas origin, so each branch's atlas must be at least as
		// large as that folder's bg.jpg.
		BgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mTexture, this, res+"/bg.jpg", 0, 0);

		final TexturePackLoader tpl = new TexturePackLoader(getAssets(),
				this.getTextureManager());
		final TexturePack tp = tpl.loadFromAsset(
				"gfx/" + res + "/feather/feather.xml", "gfx/" + res
						+ "/feather/");
		this.mSpritesheetTexture = tp.getTexture();
		this.mSpritesheetTexturePackTextureRegionLibrary = tp
				.getTexturePackTextureRegionLibrary();
		// Regions are fetched by id, so the pack must define ids 0..6.
		for (int x = 0; x < featherregs.length; x++) {
			featherregs[x] = mSpritesheetTexturePackTextureRegionLibrary.get(x);
		}
		this.getTextureManager().loadTexture(this.mSpritesheetTexture);

		final TexturePackLoader tpl2 = new TexturePackLoader(getAssets(),
				this.getTextureManager());
		final TexturePack tp2 = tpl2.loadFromAsset(
				"gfx/" + res + "/pollen/pollen.xml", "gfx/" + res + "/pollen/");
		this.mSpritesheetTexture2 = tp2.getTexture();
		this.mSpritesheetTexturePackTextureRegionLibrary2 = tp2
				.getTexturePackTextureRegionLibrary();
		for (int x = 0; x < dandereg.length; x++) {
			dandereg[x] = mSpritesheetTexturePackTextureRegionLibrary2.get(x);
		}
		this.getTextureManager().loadTexture(this.mSpritesheetTexture2);

		// Every texture is loaded before the callback so all regions can be drawn as soon as the
		// scene exists.
		this.getTextureManager().loadTexture(this.mTexture);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Scales the background to cover the screen: screen 1920x1080 with an 800x1280 image first
	 * gives 1080/1280 = 0.84375, but 800 × 0.84375 = 675 < 1920, so the width ratio 2.4 wins.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		vertexBufferObjectManager = this.getVertexBufferObjectManager();
		scene = new Scene();

		background = new Sprite(0, 0, BgTextureRegion,
				vertexBufferObjectManager);
		globalscale = screenheight / BgTextureRegion.getHeight();
		if (BgTextureRegion.getWidth() * globalscale < screenwidth) {
			globalscale = screenwidth / BgTextureRegion.getWidth();
		}

		// Ratio of scaled height to 1280, e.g. 1280 × 1.5 / 1280 = 1.5, so motion grows with the
		// drawn background.
		movescale = (BgTextureRegion.getHeight() * globalscale / 1280);
		background.setScale(globalscale);

		// Premultiplied blending matches the atlas's BILINEAR_PREMULTIPLYALPHA option.
		background.setBlendFunction(GL10.GL_ONE,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Shifts by the surplus width times (0.5 - offset): surplus 120 gives x = +60 at offset 0,
		// 0 at 0.5 and -60 at 1.
		background.setPosition(
				-(background.getWidthScaled() - screenwidth)
						* (lastxoffset - 0.5f), background.getY());

		getEngine().getCamera().setCenter(
				background.getSceneCenterCoordinates()[0]
						- (background.getWidthScaled() - screenwidth)
						* (-lastxoffset + 0.5f),
				background.getSceneCenterCoordinates()[1]);
		scene.attachChild(background);
		// Must run before setFeathers, which colours every new sprite. setColorfromPalette needs a
		// non-empty palette.
		refreshPalette();
		// Feathers are attached after the background, so they draw over it.
		setFeathers();
		this.getEngine().disableAccelerationSensor(this);
		this.getEngine().disableLocationSensor(this);

		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	/**
	 * Runs once per engine update: a coasting scroll step, the pause ramp, pending preference
	 * changes, then one step for each group with its active count.
	 */
	public void mainLoop() {
		// simulatedtouch starts at 1 on release and drops 0.034 per frame, giving about 30
		// coasting calls.
		if (simulatedtouch > 0) {
			simulatedtouch -= 0.034f;
			myTouchEvent2();
		}
		counter++;

		if (pausedelay < 1f) {
			pausedelay += 0.2f;
		} else {
			pausedelay = 1f;
		}

		// Applied before animation so new counts, palette and positions take effect in the same
		// frame.
		onPrefChanged();
		animateFeather(feather1, feather1delay, feather1speed, feather1j,
				feather1kierunek, feather1b, FEATHER1, feather1speedr);
		animateFeather(feather2, feather2delay, feather2speed, feather2j,
				feather2kierunek, feather2b, FEATHER2, feather2speedr);
		animateFeather(feather3, feather3delay, feather3speed, feather3j,
				feather3kierunek, feather3b, FEATHER3, feather3speedr);
		animateFeather(feather5, feather5delay, feather5speed, feather5j,
				feather5kierunek, feather5b, FEATHER5, feather5speedr);
		animateFeather(feather6, feather6delay, feather6speed, feather6j,
				feather6kierunek, feather6b, FEATHER6, feather6speedr);
		animateFeather(feather7, feather7delay, feather7speed, feather7j,
				feather7kierunek, feather7b, FEATHER7, feather7speedr);
	}

	/**
	 * When flagged, rebuilds the palette, picks timemult (16 for speed 1.33, 22 for 0.96,
	 * otherwise 29), then recolours and scatters every active sprite over the background.
	 */
	private void onPrefChanged() {
		if (prefchanged) {
			refreshPalette();
			if (globalspeed == 1.33f) {
				timemult = 16;
			} else if (globalspeed == 0.96f) {
				timemult = 22;
			} else {
				timemult = 29;
			}
			// move sprites beyond the active count off screen
			for (int i = FEATHER1; i < 1; i++) {
				feather1.get(i).setPosition(99999, 99999);
			}
			for (int i = FEATHER2; i < 1; i++) {
				feather2.get(i).setPosition(99999, 99999);
			}
			for (int i = FEATHER3; i < 1; i++) {
				feather3.get(i).setPosition(99999, 99999);
			}
			for (int i = FEATHER5; i < 1; i++) {
				feather5.get(i).setPosition(99999, 99999);
			}
			for (int i = FEATHER6; i < 1; i++) {
				feather6.get(i).setPosition(99999, 99999);
			}
			for (int i = FEATHER7; i < 1; i++) {
				feather7.get(i).setPosition(99999, 99999);
			}

			// x lands between the background's left edge and 1.2 widths past it; for a 1200 px
			// wide background that is 0..1440 px from the left edge, same pattern for y.
			for (int i = 0; i < FEATHER1; i++) {
				setColorfromPalette(feather1.get(i));
				feather1delay[i] = 0;
				feather1.get(i).setPosition(
						background.getSceneCenterCoordinates()[0]
								- background.getWidthScaled() / 2
								+ background.getWidthScaled() * rand.nextFloat() * 1.2f,
						background.getSceneCenterCoordinates()[1]
								- background.getHeightScaled() / 2
								+ background.getHeightScaled() * rand.nextFloat() * 1.2f);
			}
			for (int i = 0; i < FEATHER2; i++) {
				System.out.println(FEATHER2);
				setColorfromPalette(feather2.get(i));
				feather2delay[i] = 0;
				feather2.get(i).setPosition(
						background.getSceneCenterCoordinates()[0]
								- background.getWidthScaled() / 2
								+ background.getWidthScaled() * rand.nextFloat() * 1.2f,
						background.getSceneCenterCoordinates()[1]
								- background.getHeightScaled() / 2
								+ background.getHeightScaled() * rand.nextFloat() * 1.2f);
			}
			for (int i = 0; i < FEATHER3; i++) {
				setColorfromPalette(feather3.get(i));
				feather3delay[i] = 0;
				feather3.get(i).setPosition(
						background.getSceneCenterCoordinates()[0]
								- background.getWidthScaled() / 2
								+ background.getWidthScaled() * rand.nextFloat() * 1.2f,
						background.getSceneCenterCoordinates()[1]
								- background.getHeightScaled() / 2
								+ background.getHeightScaled() * rand.nextFloat() * 1.2f);
			}
			for (int i = 0; i < FEATHER5; i++) {
				setColorfromPalette(feather5.get(i));
				feather5delay[i] = 0;
				feather5.get(i).setPosition(
						background.getSceneCenterCoordinates()[0]
								- background.getWidthScaled() / 2
								+ background.getWidthScaled() * rand.nextFloat() * 1.2f,
						background.getSceneCenterCoordinates()[1]
								- background.getHeightScaled() / 2
								+ background.getHeightScaled() * rand.nextFloat() * 1.2f);
			}
			for (int i = 0; i < FEATHER6; i++) {
				setColorfromPalette(feather6.get(i));
				feather6delay[i] = 0;
				feather6.get(i).setPosition(
						background.getSceneCenterCoordinates()[0]
								- background.getWidthScaled() / 2
								+ background.getWidthScaled() * rand.nextFloat() * 1.2f,
						background.getSceneCenterCoordinates()[1]
								- background.getHeightScaled() / 2
								+ background.getHeightScaled() * rand.nextFloat() * 1.2f);
			}
			for (int i = 0; i < FEATHER7; i++) {
				setColorfromPalette(feather7.get(i));
				feather7delay[i] = 0;
				feather7.get(i).setPosition(
						background.getSceneCenterCoordinates()[0]
								- background.getWidthScaled() / 2
								+ background.getWidthScaled() * rand.nextFloat() * 1.2f,
						background.getSceneCenterCoordinates()[1]
								- background.getHeightScaled() / 2
								+ background.getHeightScaled() * rand.nextFloat() * 1.2f);
			}
			// Cleared last so a change flagged during this pass is seen on the next frame.
			prefchanged = false;
		}
	}

	/**
	 * True once the sprite's y, less a margin of height × (0.75 × globalscale - 0.5), passes the
	 * background's far edge at centre y plus half the scaled height; at scale 1.5 a 100 px sprite
	 * needs 62.5 px beyond it. Only y is tested.
	 */
	public boolean outofborder(Sprite s) {
		float x = background.getSceneCenterCoordinates()[0];
		float y = background.getSceneCenterCoordinates()[1];

		if (s.getY() - s.getHeight() * (-0.5f + globalscale * 0.75f) > background
				.getHeightScaled() / 2.0f + y) {
			return true;
		}

		return false;

	}

	/**
	 * Steps the first amount sprites of one group: recycle if past the edge, swing the angle, ease
	 * speed and rotation, then move unless the hold timer is still running.
	 */
	private void animateFeather(ArrayList<Sprite> s, float[] df, float[] ds,
			float[] dj, float[] dk, boolean[] bx, int amount, float[] bs) {
		for (int i = 0; i < amount; i++) {

			// Recycle: hold for one frame, new colour, tilt in -14..14, speed reset to 1, angle in
			// -135..-46, then centred horizontally on a random spot with its bottom at the top
			// edge.
			if (outofborder(s.get(i))) {
				df[i] = 0;
				setColorfromPalette(s.get(i));
				s.get(i).setRotation((rand.nextInt(15) - rand.nextInt(15)));
				ds[i] = 1;
				float[] np = randposUP();
				dk[i] = rand.nextInt(90) - 135;
				s.get(i).setPosition(np[0] - s.get(i).getWidth() / 2,
						np[1] - s.get(i).getHeight());
			}

			// swing the flight direction back and forth between -135 and -45 degrees
			if (dj[i] > 0) {
				dj[i] -= 0.027f;
			} else {
				if (bx[i]) {
					if (dk[i] < -45) {
						if (dk[i] < -45 - 90) {
							dk[i] += 1.25f;
						} else {
							dk[i] += 0.5f;
						}
					} else {
						bx[i] = false;
					}
				} else {
					if (dk[i] > -45 - 90) {
						if (dk[i] > -45) {
							dk[i] -= 1.25f;
						} else {
							dk[i] -= 0.5f;
						}
					} else {
						bx[i] = true;
					}
				}

			}
			// Closes 3.4% of the gap each frame: speed 5 with target 1.2 becomes 4.871 on the next
			// frame.
			ds[i] += (bs[i] - ds[i]) * 0.034f;
			// Rotation eases 4.5% per frame toward -(angle + 90), so angle -45 aims at -45 degrees
			// and -135 at +45.
			s.get(i).setRotation(
					s.get(i).getRotation()
							+ (-1f * (dk[i] + 90) - s.get(i).getRotation())
							* 0.045f);

			// With a = angle + 90 in -45..45 and k = globalspeed × pausedelay × speed × movescale,
			// x gains 3k·sin a and y gains 3k·cos a; 0.57 × 1 × 1 × 1.5 at a = 0 moves y by 2.565
			// px per frame.
			float addx = (float) (globalspeed * pausedelay * ds[i] * movescale * 3.0f * Math
					.sin((dk[i] + 90) * Math.PI / 180.0));
			float addy = (float) (globalspeed * pausedelay * ds[i] * movescale * (-3f) * Math
					.cos((dk[i] + 90) * Math.PI / 180.0));
			if (df[i] < 0) {
				s.get(i).setPosition(s.get(i).getX() + addx, s.get(i).getY()
						- addy);
			} else {
				df[i] -= 0.034f;
			}

		}

	}

	/**
	 * Returns an int-truncated point whose x spans 50 px beyond each side of the scaled background
	 * and whose y is its top edge.
	 */
	public float[] randposUP() {
		float[] ret = new float[2];

		float x = background.getSceneCenterCoordinates()[0];
		float y = background.getSceneCenterCoordinates()[1];
		ret[0] = (int) (x - background.getWidthScaled() / 2
				- 50
				+ ((rand.nextFloat()) * (background.getWidthScaled() + 100)));

		ret[1] = (int) (y - background.getHeight() * globalscale / 2);

		return ret;
	}

	/**
	 * Alternates alpha by index parity: even sprites 0.97, odd ones 0.93.
	 */
	private void setAlpha(ArrayList<Sprite> a) {
		for (int i = 0; i < a.size(); i++) {
			if (i % 2 == 0) {
				a.get(i).setAlpha(0.97f);
			} else {
				a.get(i).setAlpha(0.93f);
			}
		}
	}

	/**
	 * Add order sets palette indices; the grey fallback keeps the list non-empty, since
	 * Random.nextInt(0) throws IllegalArgumentException.
	 */
	void refreshPalette() {
		palette.clear();
		if (BLUE)
			palette.add(new Color(71f / 255f, 140f / 255f, 249f / 255f));
		if (RED)
			palette.add(new Color(232f / 255f, 30f / 255f, 12f / 255f));
		if (ORANGE)
			palette.add(new Color(254f / 255f, 157f / 255f, 1f / 255f));
		if (GREEN)
			palette.add(new Color(47f / 255f, 157f / 255f, 49f / 255f));
		if (PINK)
			palette.add(new Color(238f / 255f, 68f / 255f, 142f / 255f));
		if (GREY)
			palette.add(new Color(146f / 255f, 146f / 255f, 146f / 255f));
		if (VIOLET)
			palette.add(new Color(92f / 255f, 27f / 255f, 208f / 255f));
		if (BROWN)
			palette.add(new Color(92f / 255f, 55f / 255f, 55f / 255f));
		if (palette.size() == 0) {
			palette.add(new Color(146f / 255f, 146f / 255f, 146f / 255f));
		}
	}

	void setColorfromPalette(Sprite s) {
		s.setColor(palette.get(rand.nextInt(palette.size())));
	}

	/**
	 * Builds the whole pool once with fixed sizes 16, 1, 1, 1, 1 and 4, matching the array
	 * lengths, each sprite parked at (99999, 99999) until onPrefChanged scatters it.
	 */
	private void setFeathers() {
		for (int i = 0; i < 16; i++) {
			feather1kierunek[i] = rand.nextInt(90) - 135;
			feather1delay[i] = 0;
			feather1speed[i] = 1;
			feather1speedr[i] = 1.0f + (rand.nextFloat() * 0.5f);
			Sprite s = new Sprite(99999, 99999, featherregs[0],
					vertexBufferObjectManager);
			s.setRotation(rand.nextInt(15) - rand.nextInt(15));
			setColorfromPalette(s);
			scene.attachChild(s);
			feather1.add(s);

		}

		for (int i = 0; i < 1; i++) {
			feather2kierunek[i] = rand.nextInt(90) - 135;
			feather2delay[i] = 0;
			feather2speed[i] = 1;
			feather2speedr[i] = 1.0f + (rand.nextFloat() * 0.5f);
			Sprite s = new Sprite(99999, 99999, featherregs[1],
					vertexBufferObjectManager);
			s.setRotation(rand.nextInt(15) - rand.nextInt(15));
			setColorfromPalette(s);
			scene.attachChild(s);
			feather2.add(s);

		}

		for (int i = 0; i < 1; i++) {
			feather3kierunek[i] = rand.nextInt(90) - 135;
			feather3delay[i] = 0;
			feather3speed[i] = 1;
			feather3speedr[i] = 1.0f + (rand.nextFloat() * 0.5f);
			Sprite s = new Sprite(99999, 99999, featherregs[2],
					vertexBufferObjectManager);
			s.setRotation(rand.nextInt(15) - rand.nextInt(15));
			setColorfromPalette(s);
			feather3.add(s);
			scene.attachChild(s);

		}

		for (int i = 0; i < 1; i++) {
			feather5kierunek[i] = rand.nextInt(90) - 135;
			feather5delay[i] = 0;
			feather5speed[i] = 1;
			feather5speedr[i] = 1.0f + (rand.nextFloat() * 0.5f);
			Sprite s = new Sprite(99999, 99999, featherregs[4],
					vertexBufferObjectManager);
			s.setRotation(rand.nextInt(15) - rand.nextInt(15));
			setColorfromPalette(s);
			feather5.add(s);
			scene.attachChild(s);

		}

		for (int i = 0; i < 1; i++) {
			feather6kierunek[i] = rand.nextInt(90) - 135;
			feather6delay[i] = 0;
			feather6speed[i] = 1;
			feather6speedr[i] = 1.0f + (rand.nextFloat() * 0.5f);
			Sprite s = new Sprite(99999, 99999, featherregs[5],
					vertexBufferObjectManager);
			s.setRotation(rand.nextInt(15) - rand.nextInt(15));
			setColorfromPalette(s);
			feather6.add(s);
			scene.attachChild(s);

		}

		for (int i = 0; i < 4; i++) {
			feather7kierunek[i] = rand.nextInt(90) - 135;
			feather7delay[i] = 0;
			// The seventh group runs at base speed 2 with target 2.0–2.5, about twice the others.
			feather7speed[i] = 2;
			feather7speedr[i] = 2.0f + (rand.nextFloat() * 0.5f);
			Sprite s = new Sprite(99999, 99999, featherregs[6],
					vertexBufferObjectManager);
			s.setRotation(rand.nextInt(15) - rand.nextInt(15));
			setColorfromPalette(s);
			feather7.add(s);
			scene.attachChild(s);

		}
		// Scaling runs after every group exists, since it loops over the full lists.
		setFeathersScale();
	}

	/**
	 * Resets each current speed to its group base and scales by globalscale, mirroring by index
	 * modulo 4: 0 unflipped, 1 flipped on both axes, 2 on x only, 3 on y only.
	 */
	private void setFeathersScale() {
		for (int k = 0; k < feather1.size(); k++) {
			feather1speed[k] = 1;
			if (k % 4 == 0) {
				feather1.get(k).setScale(globalscale, globalscale);
			} else {
				if (k % 4 == 1) {
					feather1.get(k).setScale(-globalscale, -globalscale);
				} else {
					if (k % 4 == 2) {
						feather1.get(k).setScale(-globalscale, globalscale);
					} else {
						feather1.get(k).setScale(globalscale, -globalscale);
					}
				}
			}

		}

		for (int k = 0; k < feather2.size(); k++) {
			feather2speed[k] = 1;
			if (k % 4 == 0) {
				feather2.get(k).setScale(globalscale, globalscale);
			} else {
				if (k % 4 == 1) {
					feather2.get(k).setScale(-globalscale, -globalscale);
				} else {
					if (k % 4 == 2) {
						feather2.get(k).setScale(-globalscale, globalscale);
					} else {
						feather2.get(k).setScale(globalscale, -globalscale);
					}
				}
			}

		}

		for (int k = 0; k < feather3.size(); k++) {
			feather3speed[k] = 1;
			if (k % 4 == 0) {
				feather3.get(k).setScale(globalscale, globalscale);
			} else {
				if (k % 4 == 1) {
					feather3.get(k).setScale(-globalscale, -globalscale);
				} else {
					if (k % 4 == 2) {
						feather3.get(k).setScale(-globalscale, globalscale);
					} else {
						feather3.get(k).setScale(globalscale, -globalscale);
					}
				}
			}

		}

		for (int k = 0; k < feather5.size(); k++) {
			feather5speed[k] = 1;
			if (k % 4 == 0) {
				feather5.get(k).setScale(globalscale, globalscale);
			} else {
				if (k % 4 == 1) {
					feather5.get(k).setScale(-globalscale, -globalscale);
				} else {
					if (k % 4 == 2) {
						feather5.get(k).setScale(-globalscale, globalscale);
					} else {
						feather5.get(k).setScale(globalscale, -globalscale);
					}
				}
			}

		}

		for (int k = 0; k < feather6.size(); k++) {
			feather6speed[k] = 1;
			if (k % 4 == 0) {
				feather6.get(k).setScale(globalscale, globalscale);
			} else {
				if (k % 4 == 1) {
					feather6.get(k).setScale(-globalscale, -globalscale);
				} else {
					if (k % 4 == 2) {
						feather6.get(k).setScale(-globalscale, globalscale);
					} else {
						feather6.get(k).setScale(globalscale, -globalscale);
					}
				}
			}

		}

		for (int k = 0; k < feather7.size(); k++) {
			feather7speed[k] = 2;
			if (k % 4 == 0) {
				feather7.get(k).setScale(globalscale, globalscale);
			} else {
				if (k % 4 == 1) {
					feather7.get(k).setScale(-globalscale, -globalscale);
				} else {
					if (k % 4 == 2) {
						feather7.get(k).setScale(-globalscale, globalscale);
					} else {
						feather7.get(k).setScale(globalscale, -globalscale);
					}
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Maps a screen tap into scene space for drag scrolling: x goes from the background's left
	 * edge plus surplus width × dragoffset, and y is measured up from the background's bottom edge
	 * by (screenheight - y); returns the distance to the sprite centre.
	 */
	float distS(float x, float y, Sprite s) {
		float px = background.getSceneCenterCoordinates()[0]
				- (background.getWidthScaled()) / 2
				+ (background.getWidthScaled() - screenwidth) * dragoffset + x;
		float py = background.getSceneCenterCoordinates()[1]
				+ (background.getHeightScaled() / 2) - (screenheight - y);

		float dx = s.getSceneCenterCoordinates()[0];
		float dy = s.getSceneCenterCoordinates()[1];

		float dX = px - dx;
		float dY = py - dy;

		return (float) Math.sqrt((dX * dX) + (dY * dY));
	}

	/**
	 * Same mapping as distS but uses lastxoffset, for launcher-driven scrolling.
	 */
	float dist(float x, float y, Sprite s) {
		float px = background.getSceneCenterCoordinates()[0]
				- (background.getWidthScaled()) / 2
				+ (background.getWidthScaled() - screenwidth) * lastxoffset + x;
		float py = background.getSceneCenterCoordinates()[1]
				+ (background.getHeightScaled() / 2) - (screenheight - y);

		float dx = s.getSceneCenterCoordinates()[0];
		float dy = s.getSceneCenterCoordinates()[1];

		float dX = px - dx;
		float dY = py - dy;

		return (float) Math.sqrt((dX * dX) + (dY * dY));
	}

	/**
	 * Finds the nearest active sprite over all groups and kicks it with the jump timer, a fresh
	 * angle and touch speed; rodzaj takes 0, 1, 2, 4, 5, 6, matching each group's region index.
	 * With nothing closer than the start value, sprite 0 of the first group is kicked.
	 */
	void przyspieszS(float x, float y) {
		if (background != null) {

			float mindist = 9999999.0f;
			int rodzaj = 0;
			int index = 0;
			for (int i = 0; i < FEATHER1; i++) {
				float distS = distS(x, y, feather1.get(i));
				if (distS < mindist) {
					mindist = distS;
					rodzaj = 0;
					index = i;
				}
			}

			for (int i = 0; i < FEATHER2; i++) {
				float distS = distS(x, y, feather2.get(i));
				if (distS < mindist) {
					mindist = distS;
					rodzaj = 1;
					index = i;
				}
			}
			for (int i = 0; i < FEATHER3; i++) {
				float distS = distS(x, y, feather3.get(i));
				if (distS < mindist) {
					mindist = distS;
					rodzaj = 2;
					index = i;
				}
			}
			for (int i = 0; i < FEATHER5; i++) {
				float distS = distS(x, y, feather5.get(i));
				if (distS < mindist) {
					mindist = distS;
					rodzaj = 4;
					index = i;
				}
			}

			for (int i = 0; i < FEATHER6; i++) {
				float distS = distS(x, y, feather6.get(i));
				if (distS < mindist) {
					mindist = distS;
					rodzaj = 5;
					index = i;
				}
			}

			for (int i = 0; i < FEATHER7; i++) {
				float distS = distS(x, y, feather7.get(i));
				if (distS < mindist) {
					mindist = distS;
					rodzaj = 6;
					index = i;
				}
			}
			switch (rodzaj) {
			case 0: {
				feather1j[index] = jumplen;
				// 90 and -270 point the same way visually (rotation target -180 vs 180) but lie on
				// opposite sides of the swing range, so the sprite returns by different paths.
				feather1kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather1speed[index] = touchspeed;
				break;
			}
			case 1: {
				feather2j[index] = jumplen;
				feather2kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather2speed[index] = touchspeed;
				break;
			}
			case 2: {
				feather3j[index] = jumplen;
				feather3kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather3speed[index] = touchspeed;
				break;
			}

			case 4: {
				feather5j[index] = jumplen;
				feather5kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather5speed[index] = touchspeed;
				break;
			}
			case 5: {
				feather6j[index] = jumplen;
				feather6kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather6speed[index] = touchspeed;
				break;
			}
			case 6: {
				feather7j[index] = jumplen;
				feather7kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather7speed[index] = touchspeed;
				break;
			}
			}
		}

	}

	/**
	 * Like przyspieszS, but scans every pooled sprite, not just active ones, and uses dist with a
	 * 99999 starting distance.
	 */
	void przyspiesz(float x, float y) {
		if (background != null) {

			float mindist = 99999;
			int rodzaj = 0;
			int index = 0;
			for (int i = 0; i < feather1.size(); i++) {
				float dist = dist(x, y, feather1.get(i));
				if (dist < mindist) {
					mindist = dist;
					rodzaj = 0;
					index = i;
				}
			}

			for (int i = 0; i < feather2.size(); i++) {
				float dist = dist(x, y, feather2.get(i));
				if (dist < mindist) {
					mindist = dist;
					rodzaj = 1;
					index = i;
				}
			}
			for (int i = 0; i < feather3.size(); i++) {
				float dist = dist(x, y, feather3.get(i));
				if (dist < mindist) {
					mindist = dist;
					rodzaj = 2;
					index = i;
				}
			}
			for (int i = 0; i < feather5.size(); i++) {
				float dist = dist(x, y, feather5.get(i));
				if (dist < mindist) {
					mindist = dist;
					rodzaj = 4;
					index = i;
				}
			}

			for (int i = 0; i < feather6.size(); i++) {
				float dist = dist(x, y, feather6.get(i));
				if (dist < mindist) {
					mindist = dist;
					rodzaj = 5;
					index = i;
				}
			}

			for (int i = 0; i < feather7.size(); i++) {
				float dist = dist(x, y, feather7.get(i));
				if (dist < mindist) {
					mindist = dist;
					rodzaj = 6;
					index = i;
				}
			}

			switch (rodzaj) {
			case 0: {
				feather1j[index] = jumplen;
				feather1kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather1speed[index] = touchspeed;
				break;
			}
			case 1: {
				feather2j[index] = jumplen;
				feather2kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather2speed[index] = touchspeed;
				break;
			}
			case 2: {
				feather3j[index] = jumplen;
				feather3kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather3speed[index] = touchspeed;
				break;
			}

			case 4: {
				feather5j[index] = jumplen;
				feather5kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather5speed[index] = touchspeed;
				break;
			}
			case 5: {
				feather6j[index] = jumplen;
				feather6kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather6speed[index] = touchspeed;
				break;
			}
			case 6: {
				feather7j[index] = jumplen;
				feather7kierunek[index] = (rand.nextInt(2) == 0) ? 90 : -270;
				feather7speed[index] = touchspeed;
				break;
			}
			}
		}

	}

	/**
	 * Kicks only when the scene exists and the "touch" preference is on; the base handler always
	 * runs afterwards.
	 */
	@Override
	protected void onTap(int pX, int pY) {
		if (background != null && touch) {
		if (simulatedscrolling) {
			przyspieszS(pX, pY);
		} else {
			przyspiesz(pX, pY);
		}
		}
		super.onTap(pX, pY);
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}

	/**
	 * Runs first in the lifecycle: records screen size and the larger dimension, then picks
	 * movescale3, e.g. 480x800 gives 800 so 480 × 2 / 1024 × 0.93 = 0.871875, while 1080x1920
	 * gives 1920/1280 = 1.5.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		screenwidth = getResources().getDisplayMetrics().widthPixels;
		screenheight = getResources().getDisplayMetrics().heightPixels;
		if (screenwidth > screenheight) {
			wiekszywymiar = screenwidth;
		} else {
			wiekszywymiar = screenheight;
		}

		if (wiekszywymiar <= 320) {
			movescale3 = screenwidth * 2 / 1024f;
		} else if (wiekszywymiar <= 480) {
			movescale3 = screenwidth * 2 / 1024f;
		} else if (wiekszywymiar <= 800) {
			movescale3 = screenwidth * 2 / 1024f * 0.93f;
		} else if (wiekszywymiar <= 854) {
			movescale3 = screenwidth * 2 / 1024f * 0.93f;
		} else if (wiekszywymiar <= 960) {
			movescale3 = screenwidth * 2 / 1024f * 0.93f;
		} else {
			movescale3 = screenheight / 1280f;
		}

		// The camera spans the screen in pixels and resizes with the surface.
		mCamera = new Camera(0, 0, screenwidth, screenheight);
		mCamera.setResizeOnSurfaceSizeChanged(true);
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
				new RatioResolutionPolicy(screenwidth, screenheight), mCamera);
	}

	/**
	 * Marks the scene ready and registers the per-update handler that drives mainLoop.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {
		scenecreated = true;
		getEngine().registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// sleep away the rest of the frame to hold the preferred frame rate
				long deltaFrameLengthNanoseconds = mPreferredFrameLengthNanoseconds
						- (long) (1000000000f * pSecondsElapsed);
				if (deltaFrameLengthNanoseconds > 0) {
					int sleepTimeMilliseconds = (int) (deltaFrameLengthNanoseconds / 1000000);
					try {
						Thread.sleep(sleepTimeMilliseconds);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Runs once per update whether or not it slept, so motion is per frame, not per
				// second.
				mainLoop();
			}
		});
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		mGLEngine = new MyBaseWallpaperGLEngine(this);
		return mGLEngine;
	}

	@Override
	public void loadScene() {
	}

	/**
	 * Wallpaper engine binding the AndEngine renderer to the GL surface, forwarding taps, drops,
	 * pause, resize, offsets and touches to the outer service and reloading settings when shared
	 * preferences change.
	 */
	protected class MyBaseWallpaperGLEngine extends GLWallpaperService.GLEngine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		private EngineRenderer mGLEngineRenderer;
		private SharedPreferences mPrefs;
		private ConfigChooser mConfigChooser;

		/**
		 * Installs the config chooser before the renderer, renders continuously, then registers
		 * the preference listener and calls it once with a null key to load every setting.
		 */
		public MyBaseWallpaperGLEngine(
				final IRendererListener pRendererListener) {
			setTouchEventsEnabled(true);
			if (mConfigChooser == null) {
				mConfigChooser = new ConfigChooser(true);
			}
			setEGLConfigChooser(mConfigChooser);
			this.mGLEngineRenderer = new EngineRenderer(
					LiveWallpaperService.this.getEngine(), mConfigChooser,
					pRendererListener);

			this.setRenderer(this.mGLEngineRenderer);
			this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

			mPrefs = LiveWallpaperService.this.getSharedPreferences(
					CubeWallpaper2Settings.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Load values from shared preferences
			onSharedPreferenceChanged(mPrefs, null);
		}

		/**
		 * Rereads every setting whatever the key; Integer.parseInt throws NumberFormatException on
		 * non-numeric strings. "45" fps gives 22,222,222 ns per frame; a speed outside 0..2 keeps
		 * the previous globalspeed.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			float fps=Integer.parseInt(sharedPreferences.getString("fps","45"));
			mPreferredFrameLengthNanoseconds=(long) (1000000000/fps);
			simulatedscrolling=sharedPreferences.getBoolean("scroll",true);

			// Restores the first and seventh groups to their full pools on every change.
			FEATHER1 = 16;
			FEATHER7 = 4;

			int touchint = Integer.parseInt(sharedPreferences.getString("touch", "1"));
			if (touchint == 0) {
				touch = false;
			} else {
				touch = true;
			}

			int speed = Integer.parseInt(sharedPreferences.getString(
					"speed", "1"));
			switch (speed) {
			case 0: {
				globalspeed = 0.44f;
				break;
			}
			case 1: {
				globalspeed = 0.57f;
				break;
			}
			case 2: {
				globalspeed = 0.79f;
				break;
			}
			}
			// Defers the rest to mainLoop, which applies palette, counts and positions on the
			// render path.
			prefchanged = true;
		}

		@Override
		public Bundle onCommand(final String pAction, final int pX,
				final int pY, final int pZ, final Bundle pExtras,
				final boolean pResultRequested) {
			// Forwards taps and drops to the service before the default handling.
			if (pAction.equals(WallpaperManager.COMMAND_TAP)) {
				LiveWallpaperService.this.onTap(pX, pY);
			} else if (pAction.equals(WallpaperManager.COMMAND_DROP)) {
				LiveWallpaperService.this.onDrop(pX, pY);
			}
			return super.onCommand(pAction, pX, pY, pZ, pExtras,
					pResultRequested);
		}

		@Override
		public void onResume() {
			super.onResume();
			LiveWallpaperService.this.onResume();
			// Clears any slowdown so motion resumes at full step.
			LiveWallpaperService.this.pausedelay = 1;
		}

		@Override
		public void onPause() {
			super.onPause();
			LiveWallpaperService.this.onPause();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Unregisters the listener added in the constructor.
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			this.mGLEngineRenderer = null;
		}

		/**
		 * Recomputes the cover scale, background position, movescale and camera centre for the new
		 * size, then, once the scene exists, flags a rescatter and rescales the feathers to match.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			LiveWallpaperService.this.screenwidth = width;
			LiveWallpaperService.this.screenheight = height;

			if (LiveWallpaperService.this.background != null) {
				globalscale = screenheight
						/ LiveWallpaperService.this.BgTextureRegion.getHeight();
				if (LiveWallpaperService.this.background.getWidth()
						* globalscale < screenwidth) {
					globalscale = screenwidth
							/ LiveWallpaperService.this.BgTextureRegion
									.getWidth();
				}
				LiveWallpaperService.this.background.setScale(globalscale);
				LiveWallpaperService.this.background.setPosition((-(LiveWallpaperService.this.background
						.getWidthScaled() - screenwidth) * (lastxoffset - 0.5f)),
						LiveWallpaperService.this.background.getY());
				movescale = (BgTextureRegion.getHeight() * globalscale / 1280);
				getEngine().getCamera()
						.setCenter(
								background.getSceneCenterCoordinates()[0]
										- (background.getWidthScaled() - screenwidth)
										* (-lastxoffset + 0.5f),
								background.getSceneCenterCoordinates()[1]);

			}

			if (scenecreated) {
				prefchanged = true;
				setFeathersScale();
			}

			super.onSurfaceChanged(holder, format, width, height);
		}

		/**
		 * Used only without simulated scrolling: places the background by the launcher offset and
		 * shifts the feathers by the change since the last offset.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {

			if (!simulatedscrolling) {
			if (scenecreated) {

				background
						.setPosition(-(LiveWallpaperService.this.background
								.getWidthScaled() - screenwidth)
								* (xOffset - 0.5f), background.getY());

				// lastxoffset is updated only after setBiasedPos has read the old value, and only
				// when the background is more than 1 px wider than the screen.
				if ((LiveWallpaperService.this.background.getWidthScaled() - screenwidth) > 1) {
					setBiasedPos(LiveWallpaperService.this.feather1, xOffset);
					setBiasedPos(LiveWallpaperService.this.feather2, xOffset);
					setBiasedPos(LiveWallpaperService.this.feather3, xOffset);
					setBiasedPos(LiveWallpaperService.this.feather5, xOffset);
					setBiasedPos(LiveWallpaperService.this.feather6, xOffset);
					setBiasedPos(LiveWallpaperService.this.feather7, xOffset);

					LiveWallpaperService.this.lastxoffset = xOffset;
				}
			}
			}

		}

		/**
		 * Shifts each sprite by 1024 × movescale × (old offset - new offset); at movescale 1.5,
		 * going from 0.5 to 0.75 moves every feather by -384 px.
		 */
		void setBiasedPos(ArrayList<Sprite> feathers, float xOffset) {
			for (int i = 0; i < feathers.size(); i++) {
				Sprite s = feathers.get(i);
				s.setPosition(1024 * movescale
						* (LiveWallpaperService.this.lastxoffset - xOffset)
						+ s.getX(), s.getY());
			}
		}

		/**
		 * Down records the start and stops coasting; move scrolls; up starts coasting when the
		 * accumulated drag exceeds screenwidth/8, e.g. 135 px on a 1080 px screen.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				lastdragoffset = event.getX() * 0.8f;
				lastbias = 0;
				simulatedtouch = 0;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (LiveWallpaperService.this.background != null) {
					myTouchEvent(event);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (Math.abs(lastbias) > screenwidth / 8f) {
					simulatedtouch = 1.0f;
				}

				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * Previous finger x scaled by 0.8; each scroll step uses only the change from it.
	 */
	public float lastdragoffset = 0;

	/**
	 * Simulated scroll position clamped to [0,1]; places the background and maps taps in distS.
	 */
	public float dragoffset = 0;

	/**
	 * lastbias sums scaled drag since touch-down; lastbias2 holds the last single step, which
	 * sizes the coasting steps.
	 */
	float lastbias = 0;
	float lastbias2 = 0;
	/**
	 * True when the last step raised dragoffset, which happens when the finger moves toward
	 * smaller x.
	 */
	boolean plusminus = false;
	private float simulatedtouch = 0;
	/**
	 * Pixels feathers move per scaled drag unit, chosen in onCreateEngineOptions.
	 */
	private float movescale3 = 1;

	/**
	 * No scrolling until the summed drag passes screenwidth × 0.7 / 8 (94.5 on 1080 px); up to
	 * twice that, each step moves dragoffset by delta/(4 × width), beyond it by delta/(2 × width),
	 * e.g. 40/2160 = 0.0185.
	 */
	void myTouchEvent(MotionEvent event) {
		if (simulatedscrolling) {

			float dropaccel = (event.getX() * 0.8f);
			lastbias += lastdragoffset - dropaccel;
			lastbias2 = Math.abs(lastdragoffset - dropaccel);
			if ((Math.abs(lastbias) > screenwidth * (0.7f) / (8f))) {
				float dropspeed;
				if (Math.abs(lastbias) < (screenwidth * (0.7f)) / (8f) * 2f) {
					if (lastdragoffset < dropaccel) {
						dropspeed = (dropaccel - lastdragoffset)
								/ (screenwidth * 4);
						dragoffset -= dropspeed;
						plusminus = false;
					} else {
						dropspeed = (lastdragoffset - dropaccel)
								/ (screenwidth * 4);
						dragoffset += dropspeed;
						plusminus = true;
					}

				} else {
					if (lastdragoffset < dropaccel) {
						dropspeed = (dropaccel - lastdragoffset)
								/ (screenwidth * 2);
						dragoffset -= dropspeed;
						plusminus = false;
					} else {
						dropspeed = (lastdragoffset - dropaccel)
								/ (screenwidth * 2);
						dragoffset += dropspeed;
						plusminus = true;
					}

				}
				// Clamped so the background never leaves the screen.
				if (dragoffset < 0) {
					dragoffset = 0;
				} else {
					if (dragoffset > 1) {
						dragoffset = 1;
					}
				}
				if (scenecreated) {
					background.setPosition(
							(-(background.getWidthScaled() - screenwidth) * (dragoffset - 0.5f)),
							background.getY());

					// Feathers follow only while the background can still move (dragoffset
					// strictly inside 0..1, surplus over 10 px); with movescale3 1.5 a 40 step
					// moves them 60 px, negated when dragoffset rose so they travel with the
					// background.
					if (((background.getWidthScaled() - screenwidth) > 10)
							&& (dragoffset < 1) && (dragoffset > 0)) {

						float addx;
						addx = Math.abs(-movescale3
								* (lastdragoffset - dropaccel));
						if (plusminus){
							addx*=-1;
						}
						for (int i = 0; i < FEATHER2; i++) {
							// Only sprites already in motion, with a negative hold timer, are
							// shifted.
							if (feather2delay[i]<0){
							feather2.get(i).setPosition(
									feather2.get(i).getX() +addx,
									feather2.get(i).getY());
							}

						}

						for (int i = 0; i < FEATHER1; i++) {
							if (feather1delay[i]<0){
							feather1.get(i).setPosition(
									feather1.get(i).getX() + addx,
									feather1.get(i).getY());
							}
						}
						for (int i = 0; i < FEATHER3; i++) {
							if (feather3delay[i]<0){
							feather3.get(i).setPosition(
									feather3.get(i).getX() + addx,
									feather3.get(i).getY());
							}

						}
						for (int i = 0; i < FEATHER5; i++) {
							if (feather5delay[i]<0){
							feather5.get(i).setPosition(
									feather5.get(i).getX() + addx,
									feather5.get(i).getY());
							}
						}
						for (int i = 0; i < FEATHER6; i++) {
							if (feather6delay[i]<0){
							feather6.get(i).setPosition(
									feather6.get(i).getX() + addx,
									feather6.get(i).getY());
							}
						}
						for (int i = 0; i < FEATHER7; i++) {
							if (feather7delay[i]<0){
							feather7.get(i).setPosition(
									feather7.get(i).getX() + addx,
									feather7.get(i).getY());
							}
						}

					}
				}
			}
			// Updated on every move, even inside the dead zone, so steps never accumulate stale
			// distance.
			lastdragoffset = dropaccel;
		}
		super.onTouchEvent(event);
	}

	void myTouchEvent2() {
		if (simulatedscrolling) {

			// continue the scroll with decaying momentum after the finger is lifted
			float dropspeed;
			float dropaccel;
			// Builds a synthetic finger position that keeps the last direction: a step of
			// simulatedtouch × lastbias2 / 2, e.g. 0.966 × 40 / 2 = 19.32, adds 19.32/2160 ≈
			// 0.0089 to dragoffset and shrinks as simulatedtouch decays.
			if (plusminus) {
				dropaccel = (lastdragoffset-simulatedtouch*lastbias2/2f);
			} else {
				dropaccel = (lastdragoffset+simulatedtouch*lastbias2/2f);
			}
			if (lastdragoffset < dropaccel) {
				dropspeed = (dropaccel - lastdragoffset) / (screenwidth * 2);
				dragoffset -= dropspeed;

				plusminus = false;
			} else {
				dropspeed = (lastdragoffset - dropaccel) / (screenwidth * 2);
				dragoffset += dropspeed;
				plusminus = true;
			}
			if (dragoffset < 0) {
				dragoffset = 0;
			} else {
				if (dragoffset > 1) {
					dragoffset = 1;
				}
			}
			if (scenecreated) {
				background
						.setPosition(
								(-(background.getWidthScaled() - screenwidth) * (dragoffset - 0.5f)),
								background.getY());
				// Same edge and surplus guard as the drag path, so feathers stop shifting once the
				// background hits an end.
				if (((background.getWidthScaled() - screenwidth) > 10)
						&& (dragoffset < 1) && (dragoffset > 0)) {
					float addx = Math.abs(-movescale3
							* (lastdragoffset - dropaccel));
					if (plusminus) {
						addx *= -1f;
					}
					for (int i = 0; i < FEATHER1; i++) {
						if (feather1delay[i]<0){
						feather1.get(i).setPosition(
								feather1.get(i).getX() + addx,
								feather1.get(i).getY());
						}
					}
					for (int i = 0; i < FEATHER2; i++) {
						if (feather2delay[i]<0){
						feather2.get(i).setPosition(
								feather2.get(i).getX() + addx,
								feather2.get(i).getY());
						}
					}
					for (int i = 0; i < FEATHER3; i++) {
						if (feather3delay[i]<0){
						feather3.get(i).setPosition(
								feather3.get(i).getX() + addx,
								feather3.get(i).getY());
						}
					}
					for (int i = 0; i < FEATHER5; i++) {
						if (feather5delay[i]<0){
						feather5.get(i).setPosition(
								feather5.get(i).getX() + addx,
								feather5.get(i).getY());
						}
					}
					for (int i = 0; i < FEATHER6; i++) {
						if (feather6delay[i]<0){
						feather6.get(i).setPosition(
								feather6.get(i).getX() + addx,
								feather6.get(i).getY());
						}
					}
					for (int i = 0; i < FEATHER7; i++) {
						if (feather7delay[i]<0){
						feather7.get(i).setPosition(
								feather7.get(i).getX() + addx,
								feather7.get(i).getY());
						}
					}

				}
			}
			// The synthetic position becomes the new reference, so each coasting step is relative
			// to the previous one.
			lastdragoffset = dropaccel;

		}
	}
}
