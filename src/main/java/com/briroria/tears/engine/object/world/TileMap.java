/*
 * Declares a tile grid that loads itself, answers passability per tile, gives its size, draws a
 * region at a zoom and can be cleared; TownWorld queries it for walking, sizing and drawing.
 */
package com.briroria.tears.engine.object.world;

import android.graphics.Canvas;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 타일 정보가 저장된 맵.
 */
public interface TileMap {
	/**
	 * load() hands each special tile to this listener with its tile coordinates; town and dungeon
	 * tiles also carry an id.
	 */
	public interface MapLoadListener {
		public void onTownTile(int x, int y, String id);
		public void onDungeonTile(int x, int y, String id);
		public void onSpawnTile(int x, int y);
		public void onArenaTile(int x, int y);
	}
	
	public void load(MapLoadListener listener) throws IOException, ParserConfigurationException, SAXException;
	public boolean isPassable(int tileX, int tileY);
	public float getHeight();
	public float getWidth();
	public void drawTiles(Canvas canvas, float x, float y, float width, float height, float zoom);
	public void clear();
}
