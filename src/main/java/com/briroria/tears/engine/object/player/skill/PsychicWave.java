/*
 * Spawns a barrier owned by the player at the player's position and adds it to the current field.
 */
package com.briroria.tears.engine.object.player.skill;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.npc.bullet.Barrier;
import com.briroria.tears.engine.object.player.PlayerCharacter;

public class PsychicWave extends ActiveSkill {
    private static final long serialVersionUID = 1L;

    public PsychicWave() {
        title = Message.instance().getString(R.string.사자후);
        desc = Message.instance().getString(R.string.사자후_설명);
        maxLevel = 1;
    }

    @Override
    public long getCoolTime(int level) {
        // 5000 ms at level 1, 500 ms less per level down to the 500 floor from level 10.
        return Math.max(5000 - (level - 1) * 500, 500);
    }

    @Override
    public Runnable getExecute(final GameSession game) {
        return new Runnable() {

            @Override
            public void run() {
                PlayerCharacter player = game.getPlayer();
                Barrier barrier = new Barrier(game);
                barrier.setOwner(player);
                // Strength multiplies player level by skill level instead of adding them. Skill
                // level 1 therefore gives exactly the player's level, for example 7 for a level-7
                // player.
                barrier.init(player.getLevel() * currentLevel);
                barrier.setPosition(player.getPosition());
                synchronized (barrier) {
                    player.getCurrentField().addCreature(barrier);
                }

            }
        };
    }

    @Override
    public float getNeededMagicPoint(int level) {
        // 300 at level 1, plus 30 for each further level.
        return 300 + 300 * 0.1f * (level - 1);
    }
}
