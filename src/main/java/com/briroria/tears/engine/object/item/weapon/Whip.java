/*
 * Spawns a whip impact in front of the invoker, then a chain of further segments. Each segment
 * bends randomly left or right from the previous one. The chain length comes from the player's
 * whip mastery. Every segment gets its owner, level init, facing and position, in that order, then
 * goes onto the player's current field.
 */
package com.briroria.tears.engine.object.item.weapon;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.npc.bullet.WeaponImpact;
import com.briroria.tears.engine.object.npc.bullet.WhipWeaponImpact;

public class Whip extends Weapon {
    private static final long serialVersionUID = 1L;

    @Override
    public void onInvoked(GameSession game, Battler invoker, Battler enemy) {
        super.onInvoked(game, invoker, enemy);

        // 전방에 채찍이 생성된다
        // 채찍이 생성될 때마다 좌우 무작위 방향으로 채찍이 이어진다

        int whipMasteryLvl = 0;

        // prepare

        if (invoker == game.getPlayer()) {
            // Any invoker other than the player keeps level 0, which still gives a chain of 2
            // extra segments.
            whipMasteryLvl = game.getPlayer().getSkills().whipMasteryForm.currentLevel;
        }

        // spawn position for weapon

        WeaponImpact impact = new WhipWeaponImpact(game, invoker, whipMasteryLvl);
        impact.setOwner(invoker);
        impact.init(invoker.getLevel());
        impact.setDegree(invoker.getDegree());

        PointF spawnPoint;
        // The first segment is placed the same way as the axe: between the invoker and the target,
        // or two radii ahead when there is no target.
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

        game.getPlayer().getCurrentField().addCreature(impact);

        // spawn additional whips

        int spawnCount = (whipMasteryLvl + 1) * 2;

        // spawnCount is (level + 1) * 2, so mastery 1 adds 4 segments after the first.
        for (int i = 0; i < spawnCount; i++) {
            // Position and radius are read before impact is reassigned, so each segment grows from
            // the last one, not from the first.
            PointF prevPos = impact.getPosition();
            float radius = impact.getRadius();

            // A roll of 1 or 2 picks the bend direction with even odds.
            boolean isRight = (RandomUtil.randomIntBetween(1, 2) == 1);
            // The bend is 10 to 30 degrees off the previous segment's facing, so turns add up
            // along the chain.
            double randomAngle = Math.toRadians(RandomUtil.randomIntBetween(10, 30));
            double nextAngle = isRight ?
                    GeoMath.addAngle(impact.getDegree(), randomAngle) :
                    GeoMath.subtractAngle(impact.getDegree(), randomAngle);

            impact = new WhipWeaponImpact(game, invoker, whipMasteryLvl);
            impact.setOwner(invoker);
            impact.init(invoker.getLevel());
            impact.setDegree(nextAngle);
            // Each step is six of the previous segment's radii along the new heading; radius 5
            // gives 30 units per link.
            impact.setPosition(new PointF(
                    prevPos.x + (float) (GeoMath.cos(impact.getDegree()) * radius * 6.0),
                    prevPos.y + (float) (radius * GeoMath.sin(impact.getDegree()) * 6.0)
            ));

            game.getPlayer().getCurrentField().addCreature(impact);
        }
    }
}
