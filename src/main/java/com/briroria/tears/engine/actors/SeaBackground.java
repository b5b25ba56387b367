package com.briroria.tears.engine.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.briroria.tears.engine.settings.Layout2;

/**
 * Sea texture tiled over the whole stage, always anchored at the stage origin.
 */
public class SeaBackground extends Actor {

	private Texture texture;
	
	public SeaBackground() {
		this.texture = new Texture("tile/world/tsx_sea.png");
		// Repeat wrap is required because the source region below is larger than the texture.
		this.texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
	}

	@Override
	public void clear() {
		texture.dispose();
		super.clear();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Stage stage = getStage();
		// the sea texture is tiled across the whole stage, scaled to the 32px tile size
		float tileScale = Layout2.tileSize / 32.0f;
		// The source region is the stage size divided by tileScale, so each 32px tile is drawn
		// tileSize pixels wide. With tileSize 64, a 1000-wide stage samples 500 texels, about
		// 15.6 repeats.
		batch.draw(texture, 0.0f, 0.0f, stage.getWidth(), stage.getHeight(),
				0, 0, (int)(stage.getWidth() / tileScale), (int)(stage.getHeight() / tileScale), false, false);
	}
	
}
