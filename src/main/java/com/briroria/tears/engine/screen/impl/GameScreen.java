/*
 * Screen lifecycle: resize, per-frame act and draw, and disposal.
 */
package com.briroria.tears.engine.screen.impl;

public interface GameScreen {
	void resize(int width, int height);
	void act();
	void dispose();
	void draw();
}
