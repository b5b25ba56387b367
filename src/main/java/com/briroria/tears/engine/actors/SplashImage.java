/*
 * Loads splash.png and draws it unscaled at the actor's position, with bounds sized to the texture
 * so callers can centre it.
 */
package com.briroria.tears.engine.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SplashImage extends Actor {

	private Texture texture;

	public SplashImage() {
		this.texture = new Texture("splash.png");
		setBounds(getX(), getY(), texture.getWidth(), texture.getHeight());
	}
	
	@Override
	public void clear() {
		texture.dispose();
		super.clear();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(texture, getX(), getY());
	}

}
