/*
 * Serves internal files from app assets; exists() is false for an asset folder here, unlike
 * libGDX's backend, which also checks the folder listing.
 */
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for libGDX's Android backend: an internal file, read from the app's assets. */
public class AndroidFileHandle extends FileHandle {
    private final AssetManager assets;

    AndroidFileHandle(AssetManager assets, String path) {
        super(path, FileType.Internal);
        this.assets = assets;
    }

    @Override
    public FileHandle child(String name) {
        return new AndroidFileHandle(assets, path().isEmpty() ? name : new File(file, name).getPath());
    }

    @Override
    public FileHandle sibling(String name) {
        return new AndroidFileHandle(assets, new File(file.getParent(), name).getPath());
    }

    @Override
    public FileHandle parent() {
        File parent = file.getParentFile();
        return new AndroidFileHandle(assets, parent == null ? "" : parent.getPath());
    }

    @Override
    public InputStream read() {
        try {
            return assets.open(path());
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + file + " (Internal)", e);
        }
    }

    @Override
    public boolean exists() {
        try {
            assets.open(path()).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
