package com.badlogic.gdx.backends.android;

import android.view.View;

import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

/** Stand-in for libGDX's Android backend: graphics of the plain view that AndroidFragmentApplication shows; its size is the view's. */
public class AndroidGraphics extends MockGraphics {
    private final View view;

    AndroidGraphics(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @Override public int getWidth() { return view.getWidth(); }
    @Override public int getHeight() { return view.getHeight(); }
    @Override public int getBackBufferWidth() { return view.getWidth(); }
    @Override public int getBackBufferHeight() { return view.getHeight(); }
}
