package com.briroria.tears.engine.event;

import com.briroria.tears.engine.settings.Layout2;

import java.io.Serializable;

public class EnemyWaveEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean activated;
    private int level;
    private long lastEvented;

    /**
     * Activates once more than Layout2.enemyWaveIntervalMillis has passed since the last
     * doneDeactivate. lastEvented starts at 0, so the first check activates for any later time.
     * Stays active until doneDeactivate.
     */
    public boolean checkAndActivate(long currentTime) {
        if (activated) {
            return activated;
        }
        activated = (currentTime - lastEvented) > Layout2.enemyWaveIntervalMillis;
        return activated;
    }

    public void doneDeactivate(long currentTime) {
        lastEvented = currentTime;
        activated = false;
    }

    /**
     * Ignores currentTime and the interval.
     */
    public boolean forceActivate(long currentTime) {
        if (activated) {
            return activated;
        }
        activated = true;
        return activated;
    }

    /**
     * The level only rises; lower values are ignored.
     */
    public void increaseLevelTo(int level) {
        if (level > this.level) {
            this.level = level;
        }
    }

    public boolean isActivated() {
        return activated;
    }
}
