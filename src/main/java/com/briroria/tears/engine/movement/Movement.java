/*
 * Contract for a movement that is stepped once per update until finished.
 */
package com.briroria.tears.engine.movement;

public interface Movement {
    boolean isFinished();
    void update();
}
