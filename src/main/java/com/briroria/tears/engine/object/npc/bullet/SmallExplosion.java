/*
 * An Explosion whose bounds grow by a ratio of 1 instead of 1.5, keeping the same timing and
 * targets.
 */
package com.briroria.tears.engine.object.npc.bullet;

import com.briroria.tears.engine.GameSession;

public class SmallExplosion extends Explosion {

    public SmallExplosion(GameSession gameSession) {
        this(gameSession, 0);
    }

    public SmallExplosion(GameSession gameSession, long activeFrom) {
        super(gameSession, activeFrom);
    }

    @Override
    protected float getBoundsRatio() {
        return 1f;
    }

}
