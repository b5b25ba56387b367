/*
 * Defence skill: each use registers a timed defence adjustment on the player and spawns a yellow
 * burst.
 */
package com.briroria.tears.engine.object.player.skill;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.render.BurstEffects;

public class Aegis extends ActiveSkill {
    private static final long serialVersionUID = 1L;

    public Aegis() {
        title = Message.instance().getString(R.string.이지스);
        desc = Message.instance().getString(R.string.이지스_설명);
        maxLevel = 1;
    }

    @Override
    public long getCoolTime(int level) {
        // 20000 ms at level 1, falling 500 ms per level to the 8000 floor, which is reached at
        // level 25.
        return Math.max(20000 - (level - 1) * 500, 8000);
    }

    @Override
    public Runnable getExecute(final GameSession game) {

        return new Runnable() {

            @Override
            public void run() {
                // At level 1 this lasts 2000 + 1000 * 1 = 3000 ms with amount 2^1 = 2. Each
                // further level adds 300 ms and doubles the amount.
                long time = (long) (2000 + 1000 * (1 + (currentLevel - 1) * 0.3f));
                float amount = (float) Math.pow(2, currentLevel);

                game.getPlayer().registerDefencePointAdj(time, amount, false);
                BurstEffects.spawnYellowBurst(game.getPlayer());

            }
        };
    }

    @Override
    public float getNeededMagicPoint(int level) {
        // 400 at level 1, plus 160 for each further level.
        return 400 + 400 * 0.4f * (level - 1);
    }
}
