/*
 * Fully restores a target's hit points on a cooldown and shows feedback for it. The feedback is a
 * beam from caster to target on the given field, plus floating "Cure All" text at the target in
 * the session's current location.
 */
package com.briroria.tears.engine.object.skill;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.render.Beam;
import com.briroria.tears.engine.render.EffectFactory;
import com.briroria.tears.engine.settings.Layout2;

public class CureAllSkill {

    private long lastCureTime;

    private GameSession world;
    private Entity caster;
    private int level;
    private long cooldown;

    public CureAllSkill(GameSession world, Entity caster,
                        long cooldown) {
        this.world = world;
        this.caster = caster;
        this.level = level;
        this.cooldown = cooldown;
    }

    /**
     * Returns false and changes nothing while less than cooldown has passed since the last
     * successful cure; true means the target was healed and the effects were added.
     */
    public boolean cure(GameField gameField, Battler target) {
        if (world.now() - lastCureTime < cooldown) {
            return false;
        } else {
            lastCureTime = world.now();

            target.cureHitPointAll();
            gameField.addEffect(new Beam(caster, target, Layout2.colorAccent));
            world.getCurrentLocation().addEffects(
                    EffectFactory.createTexts(world, target.getPosition(),
                            "Cure All"));

            return true;
        }
    }
}
