package com.briroria.tears.engine.object.player;

import java.io.Serializable;

/**
 * One timed adjust of PlayerTemporaryAdjusts: its amount, active until the game time toTime.
 */
public class TemporaryStateAdj implements Serializable {
    private static final long serialVersionUID = 1L;
    float amount;
    long toTime;
}
