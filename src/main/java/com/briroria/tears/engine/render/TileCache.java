/*
 * Splits a large drawing area into square tiles four times Layout2.tileSize on a side and keeps
 * one bitmap per tile, rendered through a TileRenderer. drawTiles asks getVisibleTiles for the
 * tiles that meet the view rect. In-view tiles without a bitmap get one rendered on a background
 * thread, out-of-view tiles have their bitmap recycled, and only tiles that already have a bitmap
 * are drawn. Tile bitmaps pass between the drawing thread and the render threads through volatile
 * fields, and release frees every bitmap not being rendered.
 */
package com.briroria.tears.engine.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lantafen.android.util.RectConverter;
import com.lantafen.geometry.RectF2;
import com.briroria.tears.engine.settings.Layout2;

import java.util.ArrayList;
import java.util.List;

/**
 * 큰 이미지를 타일로 나눠 그리는 캐시
 */
public class TileCache {

    /**
     * tileSize is read once, when the class loads.
     */
    private final static float tileSize = Layout2.tileSize * 4f;
    private TileRenderer renderer;
    private List<Tile> tiles;
    private Tile cachedTile;
    private float width;
    private float height;

    public TileCache(TileRenderer renderer, float width, float height) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;

        tiles = new ArrayList<Tile>();

        // x and y are ints, so x += tileSize truncates: with a step of 250.5, columns start at 0,
        // 250 and 500. Edge tiles are clipped to the area: width 1000 with step 256 gives columns
        // at 0, 256, 512 and 768, and the last one ends at 1000 instead of 1024.
        for (int y = 0; y < height; y += tileSize) {
            for (int x = 0; x < width; x += tileSize) {
                Tile tile = new Tile();
                // Every tile starts at scale 1, so getBounds returns a copy equal to bounds.
                tile.scale = 1f;
                tile.bounds = new RectF2(x,
                        y,
                        (int) Math.min(x + tileSize, width),
                        (int) Math.min(y + tileSize, height));
                tiles.add(tile);
            }
        }
    }

    private Bitmap renderTile(float scale, float left, float top, int width, int height) {
        // RGB_565 has no alpha channel, so tiles are opaque and use two bytes per pixel.
        Bitmap buffer = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(buffer);

        canvas.save();
        // At scale 1 with left 256, the translate moves area x 256 to pixel 0 of the buffer, and
        // the renderer is told which region of the area the buffer covers.
        canvas.translate(-left * scale, -top * scale);
        if (scale != 1) {
            canvas.scale(scale, scale);
        }
        renderer.draw(canvas, new RectF2(left / scale, top / scale, (width + left) / scale, (height + top) / scale));
        canvas.restore();

        return buffer;
    }

    public List<Tile> getVisibleTiles(float left, float top, float canvasWidth, float canvasHeight, float scale) {
        RectF2 region = new RectF2(left, top, left + canvasWidth, top + canvasHeight);
        List<Tile> visibleTiles = new ArrayList<Tile>();

        for (Tile tile : tiles) {
            if (RectF2.intersects(region, tile.getBounds())) {
                if (tile.bitmap == null) {
                    // render missing tiles in the background; they show up on a later frame
                    if (!tile.rendering) {
                        // rendering is set before the thread starts, so later frames do not start
                        // a second render of the same tile.
                        tile.rendering = true;
                        new Thread() {
                            @Override
                            public void run() {
                                RectF2 bounds = tile.bounds;
                                tile.bitmap = renderTile(tile.scale, bounds.left, bounds.top, (int) bounds.width(), (int) bounds.height());
                                tile.rendering = false;
                            }
                        }.start();
                    }
                } else {
                    visibleTiles.add(tile);
                }
            } else {
                // Bitmaps of tiles that left the view are recycled to free memory, except while a
                // render is in progress. The field is cleared before recycle, so no later frame
                // draws a recycled bitmap.
                if (tile.bitmap != null && !tile.rendering) {
                    Bitmap bitmap = tile.bitmap;
                    tile.bitmap = null;
                    bitmap.recycle();
                }
            }
        }

        return visibleTiles;
    }

    public void release() {
        if (cachedTile != null) {
            Bitmap bitmap = cachedTile.bitmap;
            cachedTile = null;
            bitmap.recycle();
        }
        for (Tile tile : tiles) {
            // Tiles in the middle of a render are skipped, since their thread assigns the bitmap
            // afterwards.
            if (tile.bitmap != null && !tile.rendering) {
                Bitmap bitmap = tile.bitmap;
                tile.bitmap = null;
                bitmap.recycle();
            }
        }
    }

    public void drawTiles(Canvas canvas, float left, float top, float canvasWidth, float canvasHeight, float scale) {
        List<Tile> tiles = getVisibleTiles(left, top, canvasWidth, canvasHeight, scale);
        for (Tile visible : tiles) {
            // Each tile's whole bitmap is stretched into its bounds. Tiles still rendering are
            // absent from the list, so their area stays undrawn this frame.
            canvas.drawBitmap(visible.bitmap,
                    new Rect(0, 0, visible.bitmap.getWidth(), visible.bitmap.getHeight()),
                    RectConverter.toRectF(visible.getBounds()), null);
        }
    }

    public static class Tile {
        /**
         * volatile, so the bitmap and flag written by a render thread are seen by the drawing
         * thread.
         */
        private volatile boolean rendering;
        public RectF2 bounds;
        public volatile Bitmap bitmap;
        public float scale;

        public RectF2 getBounds() {
            return new RectF2(bounds.left / scale, bounds.top / scale, bounds.right / scale, bounds.bottom / scale);
        }
    }

    /**
     * draw receives a canvas already translated to the tile, plus the region, in area coordinates,
     * that it should fill.
     */
    public interface TileRenderer {
        void draw(Canvas canvas, RectF2 region);
    }
}
