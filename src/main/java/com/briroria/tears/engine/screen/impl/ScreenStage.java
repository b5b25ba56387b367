/*
 * Base for screens that are a single scene2d Stage. The stage joins the manager's input
 * multiplexer on construction and leaves it on dispose. Resize recentres the camera on the new
 * viewport size.
 */
package com.briroria.tears.engine.screen.impl;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.briroria.tears.engine.screen.ScreenManager;

public abstract class ScreenStage extends Stage implements GameScreen {
	
	protected ScreenManager context;
	
	public ScreenStage(ScreenManager context, Viewport viewport) {
		super(viewport);
		this.context = context;
		context.getInputMultiplexer().addProcessor(this);
	}

	@Override
	public void resize(int width, int height) {
		getViewport().update(width, height, true);
	}
	
	@Override
	public void act() {
		super.act();
	}
	
	@Override
	public void dispose() {
		context.getInputMultiplexer().removeProcessor(this);
		super.dispose();
	}
	
	@Override
	public void draw() {
		super.draw();
	}
	
}
