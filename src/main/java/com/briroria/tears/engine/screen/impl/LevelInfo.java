package com.briroria.tears.engine.screen.impl;

import com.lantafen.menu.MenuItem;

import java.util.List;

/**
 * Holds the data shown by LevelDialog. The item list is stored as given.
 */
public class LevelInfo {
	
	private String name;
	private int minEnemyLevel;
	private List<MenuItem> items;
	
	/**
	 * A minEnemyLevel of zero or less hides the level line in the dialog.
	 */
	public LevelInfo(String name, int minEnemyLevel, List<MenuItem> items) {
		this.name = name;
		this.minEnemyLevel = minEnemyLevel;
		this.items = items;
	}

	public int getMinEnemyLevel() {
		return minEnemyLevel;
	}
	
	public List<MenuItem> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}
	
}
