/*
 * A magical field that, on each battler it hits, registers an attack adjustment with factor 2 and
 * a defence adjustment with factor 0.5.
 */
package com.briroria.tears.engine.object.npc.bullet;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;

public class BerserkerField extends MagicalField {

    public BerserkerField(GameSession gameSession, float boundsRatio) {
        super(gameSession, boundsRatio);
    }

    @Override
    public void onHitted(GameSession gameSession, Battler to) {
        to.registerAttackPointAdj(10000L, 2f, false);
        to.registerDefencePointAdj(10000L, 0.5f);
    }

}
