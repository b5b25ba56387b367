/*
 * Single shared instance whose difficulty level starts at NORMAL, which is 1; the class itself
 * offers no way to change it.
 */
package com.briroria.tears.engine.object.npc.hero;

public class GameSettings {

	public static final int NORMAL = 1;

	private static final GameSettings instance = new GameSettings();

	private int difficultyLevel = NORMAL;

	public static GameSettings getInstance() {
		return instance;
	}

	public int getDifficultyLevel() {
		return difficultyLevel;
	}
}
