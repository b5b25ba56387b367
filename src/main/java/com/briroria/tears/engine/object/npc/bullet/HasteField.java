/*
 * A magical field that registers a 1.2 speed adjustment on each battler it hits, a smaller factor
 * than AccelerationField's 1.5.
 */
package com.briroria.tears.engine.object.npc.bullet;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;

public class HasteField extends MagicalField {

    public HasteField(GameSession gameSession, float boundsRatio) {
        super(gameSession, boundsRatio);
    }

    @Override
    public void onHitted(GameSession gameSession, Battler to) {
        to.registerSpeedAdj(10000L, 1.2f, false);
    }

}
