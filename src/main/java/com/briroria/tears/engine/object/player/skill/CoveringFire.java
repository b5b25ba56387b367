/*
 * Fires one extra player bullet from the player's head point along the player's facing, with its
 * strength set from player level plus skill level.
 */
package com.briroria.tears.engine.object.player.skill;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.npc.bullet.PlayerBullet;
import com.briroria.tears.engine.object.player.PlayerCharacter;

public class CoveringFire extends ActiveSkill {
    private static final long serialVersionUID = 1L;

    public CoveringFire() {
        title = Message.instance().getString(R.string.엄호사격);
        desc = Message.instance().getString(R.string.엄호사격_설명);
        maxLevel = 1;
    }

    @Override
    public long getCoolTime(int level) {
        // 5000 ms at level 1, 500 ms less per level, floored at 1000 from level 9.
        return Math.max(5000 - (level - 1) * 500, 1000);
    }

    @Override
    public Runnable getExecute(final GameSession game) {
        return new Runnable() {

            @Override
            public void run() {

                PlayerCharacter player = game.getPlayer();

                PlayerBullet bullet = new PlayerBullet(game);
                // A level-7 player with skill level 1 gives init(8).
                bullet.init(player.getLevel() + currentLevel);
                bullet.setPosition(player.getHeadPoint());
                bullet.setDegree(player.getDegree());
                bullet.setOwner(player);
                // The value passed is 1000 at level 1 and grows linearly with skill level.
                bullet.setAffectedFor(currentLevel * 1000);

                synchronized (bullet) {
                    player.getCurrentField().addCreature(bullet);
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
