/*
 * Base for skills the player triggers. execute stamps the start of a cooldown and then runs the
 * effect supplied by the subclass. getRemainCoolTime and isReady report how long until the skill
 * can run again, using the level-specific cool time the subclass defines. execute does not check
 * readiness or magic points itself.
 */
package com.briroria.tears.engine.object.player.skill;

import com.briroria.tears.engine.GameSession;

public abstract class ActiveSkill extends Skill {
    private static final long serialVersionUID = 1L;
    /**
     * Transient, so a restored skill starts with ready false and lastExecute 0, and its cooldown
     * is measured from game time 0.
     */
    private transient boolean ready;
    private transient long lastExecute;

    public void execute(GameSession game) {
        // The cooldown is stamped before the effect runs, so it starts even if the Runnable
        // throws.
        ready = false;
        lastExecute = game.now();
        getExecute(game).run();
    }

    public long getCoolTime() {
        return getCoolTime(currentLevel);
    }

    public abstract long getCoolTime(int level);

    protected abstract Runnable getExecute(GameSession game);

    public float getNeededMagicPoint() {
        return getNeededMagicPoint(currentLevel);
    }

    public abstract float getNeededMagicPoint(int level);

    public long getRemainCoolTime(GameSession game) {

        long ret = 0;
        // Once the full cool time has passed, ready latches to true and stays that way without
        // recomputing until the next execute.
        if (ready == false) {
            long passed = game.now() - lastExecute;
            long needTime = getCoolTime();
            if (passed >= needTime)
                ready = true;
            else {
                ret = needTime - passed;
            }
        }

        return ret;
    }

    public boolean isReady(GameSession game) {
        return getRemainCoolTime(game) == 0;
    }
}
