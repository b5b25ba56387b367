/*
 * Title screen: a tiled sea background under a centred splash image, where releasing any touch
 * runs onTap.
 */
package com.briroria.tears.engine.screen.impl;

import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.briroria.tears.engine.screen.ScreenManager;
import com.briroria.tears.engine.actors.SeaBackground;
import com.briroria.tears.engine.actors.SplashImage;

public class TitleStage extends ScreenStage {
	
	private Runnable onTap;
	
	public TitleStage(ScreenManager context, Runnable onTap) {
		super(context, new ExtendViewport(1000.0f, 1800.0f));
		this.onTap = onTap;
		addActor(new SeaBackground());
		SplashImage splashImage = new SplashImage();
		// Before any resize, the stage is the 1000 by 1800 minimum world size, so a 400 by 200
		// splash lands at (300,800).
		splashImage.setPosition(getWidth() / 2.0f - splashImage.getWidth() / 2.0f,
				getHeight() / 2.0f - splashImage.getHeight() / 2.0f);
		addActor(splashImage);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean onTapExsists = onTap != null;
		if (onTapExsists) {
			onTap.run();
		}
		// Returning false when no onTap is set lets the multiplexer pass the event to later
		// processors.
		return onTapExsists;
	}
	
}
