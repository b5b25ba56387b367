/*
 * Dash attack: registers an attack adjustment of up to 1000 ms and moves the player forward two
 * tiles. The attack adjustment is unregistered from the movement's callback.
 */
package com.briroria.tears.engine.object.player.skill;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.movement.ForwardMovement;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.settings.Layout2;

public class HardRush extends ActiveSkill {
    private static final long serialVersionUID = 1L;

    public HardRush() {
        title = Message.instance().getString(R.string.하드러쉬);
        desc = Message.instance().getString(R.string.하드러쉬_설명);
        maxLevel = 1;
    }

    @Override
    public long getCoolTime(int level) {
        // 12000 ms at level 1, 1000 ms less per level, floored at 5000 from level 8.
        return Math.max(12000 - (level - 1) * 1000, 5000);
    }

    @Override
    public Runnable getExecute(final GameSession game) {
        return new Runnable() {

            @Override
            public void run() {
                final PlayerCharacter player = game.getPlayer();
                // The amount is skill level + 1, so 2 at level 1.
                player.registerAttackPointAdj(1000, currentLevel + 1, false);
                // The dash covers two tiles (half a tile times 4).
                float distance = (Layout2.tileSize / 2f) * 4f;

                // Replaces the player's current action with the forward movement. The last
                // argument is where the attack adjustment gets removed, in addition to its own
                // 1000 ms expiry.
                player.setAction(new ForwardMovement(player, player.getCurrentField(), distance, 4f, new Runnable() {

                    @Override
                    public void run() {
                        player.unregisterAttackPointAdj();
                    }
                }));

            }
        };
    }

    @Override
    public float getNeededMagicPoint(int level) {
        // 640 at level 1, plus 64 for each further level.
        return 640 + 640 * 0.1f * (level - 1);
    }
}
