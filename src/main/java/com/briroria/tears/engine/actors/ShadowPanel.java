/*
 * Draws a vertical gradient panel over the actor's bounds, darker at the bottom and brighter at
 * the top, with a translucent strip above its top edge. A ShapeRenderer does the drawing, so draw
 * pauses the stage's Batch, copies its matrices so shapes land in stage coordinates, and then
 * resumes the batch.
 */
package com.briroria.tears.engine.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ShadowPanel extends Actor {

	private ShapeRenderer renderer;
	private Color shadowColor;
	private Color topColor;
	private Color bottomColor;
	private int barHeight;

	public ShadowPanel() {
		this.renderer = new ShapeRenderer();
		this.shadowColor = new Color(0, 0, 0.5f, 0.3f);
		this.topColor = new Color(0, 0, 1.0f, 1.0f);
		this.bottomColor = new Color(0, 0, 0.5f, 1.0f);
		this.barHeight = 20;
	}
	
	@Override
	public void clear() {
		this.renderer.dispose();
		super.clear();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The Batch must be ended before the ShapeRenderer begins, because the two cannot both be
		// drawing at once.
		batch.end();
		
		renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.setTransformMatrix(batch.getTransformMatrix());
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Blending lets the 0.3 alpha of the shadow strip show what lies behind it.
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		// The colors are given bottom-left, bottom-right, top-right, then top-left, so the bottom
		// edge gets bottomColor and the top edge gets topColor.
		renderer.rect(getX(), getY(), getWidth(), getHeight(), bottomColor, bottomColor, topColor, topColor);
		// The shadow strip starts at the panel's top edge and is barHeight (20) units tall.
		renderer.rect(getX(), getY() + getHeight(), getWidth(), barHeight, shadowColor, shadowColor, shadowColor, shadowColor);
		renderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		batch.begin();
	}
	
}
