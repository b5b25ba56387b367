/*
 * An aura that heals the battler it hits by a random amount from healMin to healMax and shows the
 * gain as "HP+" text at the aura's position.
 */
package com.briroria.tears.engine.object.npc.bullet;

import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.render.EffectFactory;

public class MagicalAuraHealing extends MagicalAura {

    private int healMin;
    private int healMax;

    public MagicalAuraHealing(GameSession session) {
        super(session);
    }

    /**
     * Use this overload rather than init(int) alone; otherwise both bounds keep their default of
     * zero.
     */
    public void init(int indexPlayer, int healMin, int healMax) {
        super.init(indexPlayer);

        this.healMin = healMin;
        this.healMax = healMax;
    }

    @Override
    public void onHitted(GameSession gameSession, Battler to) {
        super.onHitted(gameSession, to);

        int healPts = RandomUtil.randomIntBetween(healMin, healMax);
        to.setHitPoint(to.getHitPoint() + healPts);
        gameSession.getCurrentLocation().addEffects(EffectFactory.createTexts(
                gameSession, getPosition(), "HP+" + healPts));
    }

}
