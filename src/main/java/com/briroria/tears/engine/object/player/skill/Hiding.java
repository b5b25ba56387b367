/*
 * Grants a fixed 1.5 hiding adjustment whose duration grows with skill level.
 */
package com.briroria.tears.engine.object.player.skill;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class Hiding extends ActiveSkill {
    private static final long serialVersionUID = 1L;

    public Hiding() {
        title = Message.instance().getString(R.string.은신);
        desc = Message.instance().getString(R.string.은신_설명);
        maxLevel = 1;
    }

    @Override
    public long getCoolTime(int level) {
        // 10000 ms at level 1, 300 ms less per level, floored at 7000 from level 11.
        return Math.max(10000 - (level - 1) * 300, 7000);
    }

    @Override
    public Runnable getExecute(final GameSession game) {
        return new Runnable() {

            @Override
            public void run() {
                // 1500 ms per level, so 1500 ms at level 1.
                long time = currentLevel * 1500;
                float amount = 1.5f;
                game.getPlayer().registerHidingAdj(time, amount);

            }
        };
    }

    @Override
    public float getNeededMagicPoint(int level) {
        // 620 at level 1, plus 124 for each further level.
        return 620 + 620 * 0.2f * (level - 1);
    }
}
