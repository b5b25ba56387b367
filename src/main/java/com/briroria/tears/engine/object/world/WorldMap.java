/*
 * Loads the world map from a tile map XML asset and serves it as a grid for drawing and movement
 * checks. load must run first. It sets the size in tiles, fills the tile-code and walkable grids
 * from two layers, reports town, dungeon, arena and spawn tiles to the listener, and builds a
 * TileCache whose renderer draws each code with its bitmap. drawTiles then paints the sea pattern
 * beyond the map edges and lets the cache draw the visible part, isPassable reads the walkable
 * grid, and clear releases the cache.
 */
package com.briroria.tears.engine.object.world;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.lantafen.geometry.RectF2;
import com.lantafen.tool.Checks;
import com.lantafen.tool.XmlDocument;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.render.TileCache;
import com.briroria.tears.engine.resource.ResourceLoader;
import com.briroria.tears.engine.settings.Layout2;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class WorldMap implements TileMap {
	private TileCache tileLayer;
	private Paint outsidePaint;
	private int width, height;
	/**
	 * Tile codes indexed [row][column]. A code comes from the mountain layer where that layer
	 * holds 5, and from terrain otherwise.
	 */
	private String[][] tiles;
	/**
	 * Indexed [row][column] like tiles and filled in the same pass.
	 */
	private boolean[][] walkable;
	private TownWorld owner;
	
	WorldMap(TownWorld owner) {
		this.owner = owner;
	}
	
	@Override
	public float getWidth() {
		// Converts tiles to pixels: 100 tiles × tileSize 32 gives 3200.
		return width * Layout2.tileSize;
	}

	@Override
	public float getHeight() {
		return height * Layout2.tileSize;		
	}
			
	@Override
	public void drawTiles(Canvas c, float x, float y, float viewWidth, float viewHeight, float angle) {
		float farX = x + viewWidth;
		float farY = y + viewHeight;
		float worldWidth = getWidth();
		float worldHeight = getHeight();
		// fill the area outside the world with the sea pattern
		if (x < 0 || y < 0 || farX > worldWidth || farY > worldHeight) {
			// The rectangle is one full view larger on each side and is drawn before the tiles.
			// Tiles then paint over it inside the map, so only the outside keeps the pattern.
			c.drawRect(x - viewWidth, y - viewHeight, farX + viewWidth, farY + viewHeight, outsidePaint);
		}
		tileLayer.drawTiles(c, x, y, viewWidth, viewHeight, angle);
	}
	
	@Override
	public void load(MapLoadListener listener) throws IOException, ParserConfigurationException, SAXException {
		ResourceLoader loader = owner.context.getOptions();
        outsidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outsidePaint.setShader(new BitmapShader(loader.loadBitmap("world/tsx_sea"), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		XmlDocument doc = new XmlDocument(loader.openAssetStream("tile/world/world.tmx"));
		Element mapDef = doc.getRootElement();
		// Map size in tiles as declared by the root element. Both grids and the cache size depend
		// on it.
		width = Integer.parseInt(mapDef.getAttribute("width"));
		height = Integer.parseInt(mapDef.getAttribute("height"));		
		tiles = new String[height][width];
		walkable = new boolean[height][width];
		Element[] layers = doc.getElementsByTag("layer");
		String[] terrain = null;
		String[] mountain = null;
		for (Element layer : layers) {
			switch (layer.getAttribute("name")) {
			case "terrain" :
				// Each layer's data is a comma-separated list of tile codes in row-major order.
				terrain = XmlDocument.getChildText(layer, "data").trim().split(",");
				break;
			case "mountain" :
				mountain = XmlDocument.getChildText(layer, "data").trim().split(",");
				break;
			}
		}
		for (int i = 0, imax = height; i < imax; i++) {
			for (int j = 0, jmax = width; j < jmax; j++) {
				// Row-major index: with width 100, row 2 column 5 reads entry 205.
				int n = i * width + j;
				String t = terrain[n];
				String m = mountain[n];
				// A 5 in the mountain layer overrides the terrain code; any other mountain value
				// leaves the terrain code in place.
				tiles[i][j] = m.equals("5") ? m : t;
				// Only codes 1, 2, 3, 4 and 6 are walkable, so mountain tiles and every code drawn
				// as sea block movement.
				walkable[i][j] = Checks.containsStringQuietly(tiles[i][j], new String[]{"1", "2", "3", "4", "6"}); 
			}			
		}
		Element[] pointers = doc.getElementsByTag("object");
		for (Element ele : pointers) {
			String group = ele.getAttribute("type");
			String name = ele.getAttribute("name");
			// Object coordinates are in 32-pixel units, and y is moved up one tile before
			// dividing. For example, x 160 and y 96 become column 5, row 2.
			int x = Integer.parseInt(ele.getAttribute("x")) / 32;
			int y = (Integer.parseInt(ele.getAttribute("y")) - 32) / 32;
			// Object types other than the four listed are ignored.
			switch (group) {
			case "town" : listener.onTownTile(x, y, name); break;
			case "dungeon" : listener.onDungeonTile(x, y, name); break;
			case "last_shrine" : listener.onArenaTile(x, y); break;
			case "start" : listener.onSpawnTile(x, y); break;
			}
		}
		final Bitmap plain = loader.loadBitmap("world/tsx_plain");
		final Bitmap sea = loader.loadBitmap("world/tsx_sea");
		final Bitmap mtn = loader.loadBitmap("world_mountain");
		final Bitmap desert = loader.loadBitmap("world/tsx_desert");
		final Bitmap grass = loader.loadBitmap("world/tsx_grass");
		final Bitmap forest = loader.loadBitmap("world/tsx_forest");
		final Bitmap ice = loader.loadBitmap("world/tsx_ice");
		// Created only after width and height are set, since getWidth and getHeight size the cache
		// from them.
		tileLayer = new TileCache(new TileCache.TileRenderer() {
			@Override
			public void draw(Canvas g, RectF2 invalidate) {
				for (int i = 0, imax = height; i < imax; i++) {
					// Skips rows and columns lying fully outside the invalidated rectangle, so
					// only affected tiles are redrawn.
					if (i * Layout2.tileSize > invalidate.bottom) continue;
					if (i * Layout2.tileSize + Layout2.tileSize < invalidate.top) continue;
					for (int j = 0, jmax = width; j < jmax; j++) {
						if (j * Layout2.tileSize > invalidate.right) continue;
						if (j * Layout2.tileSize + Layout2.tileSize < invalidate.left) continue;
						String n = tiles[i][j];
						switch (n) {
						case "1" : DrawUtil.drawBitmapAt(g, grass, j, i); break;
						case "2" : DrawUtil.drawBitmapAt(g, plain, j, i); break;
						case "3" : DrawUtil.drawBitmapAt(g, desert, j, i); break;
						case "4" : DrawUtil.drawBitmapAt(g, forest, j, i); break;
						case "5" : DrawUtil.drawBitmapAt(g, mtn, j, i); break;
						case "6" : DrawUtil.drawBitmapAt(g, ice, j, i); break;
						// Any code not listed above falls back to the sea bitmap.
						default : DrawUtil.drawBitmapAt(g, sea, j, i); 
						}					
					}
				}
			}
		}, getWidth(), getHeight());
	}
	
	@Override
	public boolean isPassable(int n, int m) {
		// n is the column and m the row. The outermost ring of tiles is never passable whatever
		// the grid holds, for example column width - 1.
		if (n == 0 || n == width - 1 || m == 0 || m == height - 1) return false;
		return walkable[m][n];
	}

	@Override
	public void clear() {
		// Requires load to have run, since load creates the cache.
		tileLayer.release();
	}
}
