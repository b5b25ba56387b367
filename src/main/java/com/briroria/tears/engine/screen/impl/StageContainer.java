/*
 * Screen made of several Stages, forwarding resize, act and draw to each in insertion order, so
 * later stages draw on top. addStage also registers input, and removeStage unregisters and
 * disposes the stage.
 */
package com.briroria.tears.engine.screen.impl;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.briroria.tears.engine.screen.ScreenManager;

public abstract class StageContainer implements GameScreen {
	
	private Array<Stage> stages;
	protected ScreenManager context;

	public StageContainer(ScreenManager context) {
		this.context = context;
		this.stages = new Array<Stage>();
	}
	
	@Override
	public void resize(int width, int height) {
		for (int i = 0; i < stages.size; i++) {
			stages.get(i).getViewport().update(width, height, true);
		}
	}
	
	protected void addStage(Stage stage) {
		stages.add(stage);
		context.getInputMultiplexer().addProcessor(stage);
	}
	
	@Override
	public void act() {
		for (int i = 0; i < stages.size; i++) {
			stages.get(i).act();
		}
	}

	protected void removeStage(Stage stage) {
		stages.removeValue(stage, true);
		context.getInputMultiplexer().removeProcessor(stage);
		stage.dispose();
	}
	
	@Override
	public void dispose() {
		synchronized (stages) {
			// Iterates from the end because removeStage shrinks the array, and going forward would
			// skip every other stage.
			for (int i = stages.size - 1; i > -1; i--) {
				removeStage(stages.get(i));
			}
		}
	}
	
	@Override
	public void draw() {
		for (int i = 0; i < stages.size; i++) {
			stages.get(i).draw();
		}
	}
	
}
