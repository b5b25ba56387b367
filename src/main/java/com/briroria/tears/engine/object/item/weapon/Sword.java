/*
 * Spawns a short line of sword impacts through a point ahead of the invoker, along a random angle
 * and its opposite. The blade count is random, and the player's sword mastery raises its range.
 * All impacts are collected first and added to the player's field in one spawnCreatures call.
 */
package com.briroria.tears.engine.object.item.weapon;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.SwordWeaponImpact;
import com.briroria.tears.engine.object.npc.bullet.WeaponImpact;
import com.briroria.tears.engine.settings.Layout2;

import java.util.ArrayList;
import java.util.List;

public class Sword extends Weapon {
    private static final long serialVersionUID = 1L;

    @Override
    public void onInvoked(GameSession game, Battler invoker, Battler enemy) {
        // The random angle is independent of the invoker's facing; only the anchor point below
        // uses the facing.
        super.onInvoked(game, invoker, enemy);

//		 Random angle

        double angeY = GeoMath.toRadians(RandomUtil.randomIntBetween(1, 180));

        // The anchor sits 1.5 invoker radii ahead along the current facing.
        double degree = invoker.getDegree();
        float x = invoker.getPosition().x + (float) (GeoMath.cos(degree) * invoker.getRadius() * 1.5);
        float y = invoker.getPosition().y + (float) (GeoMath.sin(degree) * invoker.getRadius() * 1.5);
        PointF position = new PointF(x, y);

//		 prepare

        int swordMasteryLevel = 0;

        if (invoker == game.getPlayer()) {
            swordMasteryLevel = game.getPlayer().getSkills().swordMasteryForm.currentLevel;
        }

        float size = Layout2.halfTileSize / 2.0f;

        // Integer division keeps the lower bound small. Mastery 4 gives 4 to 9 blades, and mastery
        // 0 gives 2 to 5.
        int randomSword = (RandomUtil.randomIntBetween(2 + swordMasteryLevel / 2, 5 + swordMasteryLevel));

        // Spawn along the random angle

        List<Npc> impacts = new ArrayList<>();
        for (int i = 0; i < randomSword; i++) {
            // Sword impacts are built with mastery 0 whatever the player's level.
            WeaponImpact impact = new SwordWeaponImpact(game, invoker, 0);
            impact.setOwner(invoker);
            impact.init(invoker.getLevel());
            // The facing grows by 0.1 per blade while the position angle grows by 0.05, so each
            // blade turns twice as fast as the line curves.
            impact.setDegree(i * 0.05f * 2.0f + angeY);
            // Blade 0 sits on the anchor itself, and each later blade sits one more size step out.
            float x1 =
                    position.x + (float) (GeoMath.cos(i * 0.05f + angeY) * size * i);
            float y1 =
                    position.y + (float) (GeoMath.sin(i * 0.05f + angeY) * size * i);
            impact.setPosition(new PointF(x1, y1));
            impacts.add(impact);
        }

        // A half turn gives the opposite direction for the second arm of the line.
        double plusAngle = GeoMath.addAngle(angeY, GeoMath.TAU / 2.0);

        // Spawn along the opposite angle

        for (int i = 1; i < randomSword; i++) { // 동일한 위치를 제외하기 위해 1부터 시작
            WeaponImpact impact = new SwordWeaponImpact(game, invoker, 0);
            impact.setOwner(invoker);
            impact.init(invoker.getLevel());
            impact.setDegree(i * 0.05f * 2.0f + plusAngle);
            float x1 =
                    position.x + (float) (GeoMath.cos(i * 0.05f + plusAngle) * size * i);
            float y1 =
                    position.y + (float) (GeoMath.sin(i * 0.05f + plusAngle) * size * i);
            impact.setPosition(new PointF(x1, y1));
            impacts.add(impact);
        }

        game.getPlayer().getCurrentField().spawnCreatures(impacts);
    }
}
