package com.briroria.tears.engine.screen.impl;

import com.lantafen.menu.MenuItem;

import java.util.List;

/**
 * Holds the data shown by LevelDialog. The item list is stored as given.
 */
public class LevelInfo {
	
	private String name;
	private int levelCount;
	private List<MenuItem> items;
	
	/**
	 * A levelCount of zero or less hides the level line in the dialog.
	 */
	public LevelInfo(String name, int levelCount, List<MenuItem> items) {
		this.name = name;
		this.levelCount = levelCount;
		this.items = items;
	}

	public int getLevelCount() {
		return levelCount;
	}
	
	public List<MenuItem> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}
	
}
