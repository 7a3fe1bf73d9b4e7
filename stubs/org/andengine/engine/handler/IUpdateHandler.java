/* Stand-in for AndEngine, the 2D OpenGL engine: plain, no GL, only what the wallpaper calls. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
