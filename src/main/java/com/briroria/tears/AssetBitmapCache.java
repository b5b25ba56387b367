/*
 * Loads PNG tiles and raw or XML streams from the app's assets for the engine's ResourceLoader,
 * keeping decoded bitmaps in one in-memory map for the life of the object. Scaled tiles are keyed
 * by id plus size and unscaled asset bitmaps by the bare id, so both kinds share the map. Nothing
 * is evicted. A failed load is logged and returns null without being cached, so it is tried again
 * on the next request.
 */
package com.briroria.tears;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.engine.resource.ResourceLoader;
import com.briroria.tears.engine.settings.Layout2;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetBitmapCache extends ResourceLoader {
    private Context con;
    
    /**
     * Entries are never removed, so each cached bitmap stays referenced as long as this loader
     * does.
     */
    private Map<String, Bitmap> bitmapCache;
    
    public AssetBitmapCache(Context con) {
        this.con = con;
        
        this.bitmapCache = new HashMap<String, Bitmap>();
    }
    
    public Bitmap loadScaledTile(String tileId, int scale) {
        // The size is part of the key, so tile grass at 32 and at 48 becomes grass_32 and
        // grass_48, two separate entries.
        String key = tileId + "_" + scale;
        
        Bitmap b = this.bitmapCache.get(key);
        
        if (b == null) {
            try (InputStream in = con.getAssets().open("tile/" + tileId + ".png")) {
                
                Bitmap original = BitmapFactory.decodeStream(in);
                
                Bitmap scaled = Bitmap.createScaledBitmap(original, scale, scale, false);
                
                // createScaledBitmap returns the source itself when the size already matches
                if (scaled != original) {
                    original.recycle();
                }
                
                if (scaled != null) {
                    this.bitmapCache.put(key, scaled);
                    
                    b = scaled;
                }
            }
            catch (Exception e) {
                ErrorLog.log(e);
            }
        }
        
        return b;
    }
    
    @Override
    public InputStream openStream(String key) {
        InputStream stream = null;
        
        try {
            // Keys come without an extension and .xml is appended. On failure the error is logged
            // and null is returned, so callers must check for null and must close any stream they
            // receive.
            stream = this.con.getAssets().open(key + ".xml");
        }
        catch (Exception e) {
            ErrorLog.log(e);
        }
        
        return stream;
    }
    
    @Override
    public InputStream openAssetStream(String key) {
        InputStream stream = null;
        
        try {
            // Unlike openStream, the key is used as a full asset path with no extension added.
            stream = this.con.getAssets().open(key);
        }
        catch (Exception e) {
            ErrorLog.log(e);
        }
        
        return stream;
    }
    
    @Override
    public Bitmap loadBitmap(String resId) {
        // Tiles are scaled to a square of tileSize, truncated to int.
        return this.loadScaledTile(resId, (int) Layout2.tileSize);
    }
    
    @Override
    public Bitmap loadAssetBitmap(String resId) {
        // Looks up the bare id, unlike loadScaledTile, and caches the bitmap at its decoded size.
        Bitmap b = this.bitmapCache.get(resId);
        
        if (b == null) {
            try (InputStream in = con.getAssets().open("tile/" + resId + ".png")) {
                
                b = BitmapFactory.decodeStream(in);
                
                if (b != null) {
                    this.bitmapCache.put(resId, b);
                }
            }
            catch (Exception e) {
                ErrorLog.log(e);
            }
        }
        
        return b;
    }
}
