/*
 * Spawns one axe impact in front of the invoker, then pairs of extra axe impacts fanned out to its
 * left and right. The number of pairs grows with the player's axe mastery level. Each impact is
 * created, given its owner, initialized with the invoker's level, turned to the invoker's facing
 * and placed, in that order. It is then added to the player's current field.
 */
package com.briroria.tears.engine.object.item.weapon;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.npc.bullet.AxeWeaponImpact;
import com.briroria.tears.engine.object.npc.bullet.WeaponImpact;

public class Axe extends Weapon {
    private static final long serialVersionUID = 1L;

    @Override
    public void onInvoked(GameSession game, Battler invoker, Battler enemy) {
        super.onInvoked(game, invoker, enemy);

        // 전방에 도끼가 생성된다
        // 주변의 좌우로 도끼가 추가된다

        int axeMasteryLevel = 0;

        // prepare

        if (invoker == game.getPlayer()) {
            // Only the player has a mastery level here; any other invoker keeps level 0 and still
            // gets one pair of side axes.
            axeMasteryLevel = game.getPlayer().getSkills().axeMasteryForm.currentLevel;
        }

        // The mastery level passed to each AxeWeaponImpact is the same one that sets how many side
        // axes spawn below.
        WeaponImpact impact = new AxeWeaponImpact(game, invoker, axeMasteryLevel);
        impact.setOwner(invoker);
        impact.init(invoker.getLevel());
        // The facing must be set before the spawn point is computed, since the offset below reads
        // impact.getDegree().
        impact.setDegree(invoker.getDegree());

        // spawn position for weapon

        PointF spawnPoint;
        // With a target, the axe lands between the two battlers, pushed half the invoker's radius
        // along its facing; without one, it lands two radii straight ahead.
        if (enemy != null) {
            PointF mid = GeoMath.midpoint(invoker.getPosition(), enemy.getPosition());
            spawnPoint = new PointF(
                    mid.x + (float) (GeoMath.cos(impact.getDegree()) * (invoker.getRadius() / 2.0f)),
                    mid.y + (float) (GeoMath.sin(impact.getDegree()) * (invoker.getRadius() / 2.0f))
            );
        } else {
            spawnPoint = new PointF(
                    invoker.getPosition().x + (float) (GeoMath.cos(impact.getDegree()) * (invoker.getRadius() * 2.0f)),
                    invoker.getPosition().y + (float) (GeoMath.sin(impact.getDegree()) * (invoker.getRadius() * 2.0f))
            );
        }
        impact.setPosition(spawnPoint);

        // Impacts always go onto the player's current field, whoever the invoker is.
        game.getPlayer().getCurrentField().addCreature(impact);

        // spawn additional axes

        PointF impactStart = impact.getPosition();
        double radius = impact.getRadius();
        // The side angles start a quarter turn left and right of the first axe's facing.
        double leftNext = GeoMath.subtractAngle(impact.getDegree(), GeoMath.TAU / 4.0);
        double rightNext = GeoMath.addAngle(impact.getDegree(), GeoMath.TAU / 4.0);

        // The loop runs axeMasteryLevel + 1 times, so level 0 adds 2 side axes and level 2 adds 6.
        for (int i = 0; i <= axeMasteryLevel; i++) {
            // Each pass swings both side angles a further TAU/72 away from the facing, so outer
            // axes bend slightly backward.
            leftNext = GeoMath.subtractAngle(leftNext, (GeoMath.TAU / 36.0f) / 2.0f);
            rightNext = GeoMath.addAngle(rightNext, (GeoMath.TAU / 36.0f) / 2.0f);

            WeaponImpact axeLeft = new AxeWeaponImpact(game, invoker, axeMasteryLevel);
            axeLeft.setOwner(invoker);
            axeLeft.init(invoker.getLevel());
            // Side axes face the invoker's direction, not the angle they were offset along.
            axeLeft.setDegree(invoker.getDegree());

            // The distance from the first axe is radius * 3 * (i + 1); with radius 10 that gives
            // 30, 60 and 90 for i = 0, 1 and 2.
            axeLeft.setPosition(new PointF(
                    impactStart.x + (float) (GeoMath.cos(leftNext) * radius * 3.0f * (i+1)),
                    impactStart.y + (float) (GeoMath.sin(leftNext) * radius * 3.0f * (i+1))
            ));

            game.getPlayer().getCurrentField().addCreature(axeLeft);

            WeaponImpact axeRight = new AxeWeaponImpact(game, invoker, axeMasteryLevel);
            axeRight.setOwner(invoker);
            axeRight.init(invoker.getLevel());
            axeRight.setDegree(invoker.getDegree());

            axeRight.setPosition(new PointF(
                    impactStart.x + (float) (GeoMath.cos(rightNext) * radius * 3.0f * (i+1)),
                    impactStart.y + (float) (GeoMath.sin(rightNext) * radius * 3.0f * (i+1))
            ));

            game.getPlayer().getCurrentField().addCreature(axeRight);
        }
    }
}
