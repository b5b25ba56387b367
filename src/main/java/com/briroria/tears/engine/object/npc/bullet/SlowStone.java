/*
 * A Stone that moves at 1.1 times the default speed instead of 1.4.
 */
package com.briroria.tears.engine.object.npc.bullet;

import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;

public class SlowStone extends Stone {

    public SlowStone(GameSession gameSession) {
        super(gameSession);
    }

    @Override
    public void init(int index) {
        super.init(index);

        // This must follow super.init, which sets Stone's 1.4 speed first.
        setSpeed(GameFormulas.getDefaultSpeed() * 1.1f);
    }

}
