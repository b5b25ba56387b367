/*
 * Sprint: adds a level-scaled bonus on top of the player's current speed adjustment for a timed
 * period.
 */
package com.briroria.tears.engine.object.player.skill;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.render.BurstEffects;

public class DeadRun extends ActiveSkill {
    private static final long serialVersionUID = 1L;

    public DeadRun() {
        title = Message.instance().getString(R.string.질주);
        desc = Message.instance().getString(R.string.질주_설명);
        maxLevel = 1;
    }

    @Override
    public long getCoolTime(int level) {
        // From level 8 the formula falls below 300 (5000 - 7 * 700 = 100), so the floor applies.
        return Math.max(5000 - (level - 1) * 700, 300);
    }

    @Override
    public Runnable getExecute(final GameSession game) {
        return new Runnable() {

            @Override
            public void run() {
                // The bonus builds on the current adjustment rather than on a base of 1. At level
                // 1 it adds 0.2, so a current value of 1 becomes 1.2.
                float speed = (game.getPlayer().getSpeedAdj() + ((currentLevel - 1) * 0.2f + 1) * 0.2f);
                // 5000 ms at level 1, plus 1000 ms for each further level.
                long time = (long) (5000 * ((currentLevel - 1) * 0.2f + 1));
                game.getPlayer().registerSpeedAdj(time, speed, false);
                BurstEffects.spawnYellowBurst(game.getPlayer());

            }
        };
    }

    @Override
    public float getNeededMagicPoint(int level) {
        return 230 + 230 * 0.1f * (level - 1);
    }
}
