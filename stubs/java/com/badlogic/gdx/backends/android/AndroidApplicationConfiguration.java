package com.badlogic.gdx.backends.android;

/** Stand-in for libGDX's Android backend: the surface settings GameFragment sets (no surface is made). */
public class AndroidApplicationConfiguration {
    public int r = 8, g = 8, b = 8, a = 0;
    public int depth = 16, stencil = 0;
}
