/*
 * An Explosion drawn in black that drops Npc from its attack intents, so it still targets bullets
 * and player characters.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Color;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.npc.Npc;

public class DarkExplosion extends Explosion {

    public DarkExplosion(GameSession gameSession, long activeFrom) {
        super(gameSession, activeFrom);

        removeAttackIntentTo(Npc.class);
    }

    @Override
    int getColor(int alpha) {
        return Color.argb(alpha, 0x00, 0x00, 0x00);
    }

}
