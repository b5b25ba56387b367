/*
 * A magical field whose only effect is to register a 1.5 speed adjustment on each battler it hits.
 */
package com.briroria.tears.engine.object.npc.bullet;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;

public class AccelerationField extends MagicalField {

    public AccelerationField(GameSession gameSession, float boundsRatio) {
        super(gameSession, boundsRatio);
    }

    @Override
    public void onHitted(GameSession gameSession, Battler to) {
        // Same call shape as HasteField, which passes 1.2 instead of 1.5.
        to.registerSpeedAdj(10000L, 1.5f, false);
    }

}
