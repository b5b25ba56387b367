package com.briroria.tears.engine;

/**
 * Per-tick work; TickGate runs it only in debug mode.
 */
public interface Tickable
{
	public void update();
}
