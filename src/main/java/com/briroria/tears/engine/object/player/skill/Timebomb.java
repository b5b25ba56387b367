/*
 * Active skill that drops a time bomb at the player's position. It places a TimeCounter there, and
 * when the countdown ends it spawns an Explosion on that spot. Depending on the skill's current
 * level, it also spawns extra explosions scattered around it. The countdown length depends on how
 * long ago the directional input was last touched, and the cooldown and magic cost depend on the
 * level the skill is used at.
 */
package com.briroria.tears.engine.object.player.skill;

import com.lantafen.geometry.PointF;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.settings.DirectionInput;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.bullet.Explosion;
import com.briroria.tears.engine.object.npc.bullet.TimeCounter;
import com.briroria.tears.engine.object.player.PlayerCharacter;

import java.util.Arrays;
import java.util.List;

public class Timebomb extends ActiveSkill {

    private static final long serialVersionUID = 1L;

    public Timebomb() {
        this.title = Message.instance().getString(R.string.시한폭탄);
        this.desc = Message.instance().getString(R.string.시한폭탄_설명);
        this.maxLevel = 1;
    }

    @Override
    public long getCoolTime(int usingLevel) {
        // Falls by 500 per level above 1 with a floor of 500: level 1 gives 5000, level 5 gives
        // 3000, and level 10 or higher gives 500.
        return Math.max(5000 - (usingLevel - 1) * 500, 500);
    }

    @Override
    public Runnable getExecute(final GameSession session) {
        return new Runnable() {
            @Override
            public void run() {
                final PlayerCharacter player = session.getPlayer();
                final GameField gameField = player.getCurrentField();
                // Whole thousands elapsed since the last directional touch are doubled and taken
                // from 10, with 2 as the minimum, and integer division drops the remainder. An
                // elapsed 2500 gives 2, so 10 - 4 = 6 ticks, while 4000 or more gives 2.
                final int tickeds = (int) Math.max(10L - (session.now() - DirectionInput.lastTouchTime) / 1000L * 2L, 2L);
                PointF position = player.getPosition();
                // Copies the position so later player movement does not move the bomb. The copy
                // sits in a fixed-size list so the callback below, which can only capture
                // effectively final locals, can still replace the point through set.
                final List<PointF> positions = Arrays.asList(new PointF(position.x, position.y));
                TimeCounter timeCounter = new TimeCounter(session, tickeds, new Runnable() {
                    @Override
                    public void run() {
                        Explosion explosion = new Explosion(session);
                        explosion.init(player.getLevel());
                        explosion.setPosition(positions.get(0));
                        explosion.setOwner(player);
                        gameField.addCreature(explosion);

                        // currentLevel is read when the countdown finishes, not when the bomb is
                        // placed. Level 1 gives -1 and levels 2 and 3 give 0, so no extra blasts,
                        // while level 6 gives 2.
                        int extra = (currentLevel / 2) - 1;
                        for (int i = 0; i < extra; i++) {
                            // The cast applies to the radius before multiplying, so a radius of
                            // 5.7 gives a range of 15.
                            int range = (int) player.getRadius() * 3;
                            PointF nextPos = new PointF(
                                    positions.get(0).x + RandomUtil.randomIntBetween(-range, +range),
                                    positions.get(0).y + RandomUtil.randomIntBetween(-range, +range));
                            explosion = new Explosion(session, i * 10000);
                            explosion.init(player.getLevel());
                            explosion.setPosition(nextPos);
                            explosion.setOwner(player);
                            // Each extra blast is offset from the previous one rather than from
                            // the drop point, so a chain of blasts can drift further away.
                            positions.set(0, nextPos);
                            gameField.addCreature(explosion);
                        }
                    }
                });
                timeCounter.init(player.getLevel());
                // At this moment positions still holds the copied drop point, because it is only
                // replaced inside the callback.
                timeCounter.setPosition(positions.get(0));
                gameField.addCreature(timeCounter);
            }
        };
    }

    @Override
    public float getNeededMagicPoint(int usingLevel) {
        // Adds 30 per level above 1 to a base of 300: level 1 costs 300 and level 5 costs 420.
        return 300f + 0.1f * 300f * (usingLevel - 1);
    }
}
