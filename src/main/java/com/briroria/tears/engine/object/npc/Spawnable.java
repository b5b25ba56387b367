package com.briroria.tears.engine.object.npc;

// Marker interface.
public interface Spawnable {
}
