/*
 * Abstract source of streams and bitmaps, with one pair of methods for resource paths and another
 * pair for asset paths.
 */
package com.briroria.tears.engine.resource;

import android.graphics.Bitmap;

import java.io.InputStream;

public abstract class ResourceLoader {
	public abstract InputStream openStream(String resourcePath);
	
	public abstract Bitmap loadBitmap(String resourcePath);
	
	public abstract InputStream openAssetStream(String resourcePath);
	
	public abstract Bitmap loadAssetBitmap(String resourcePath);
}
