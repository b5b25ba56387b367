/*
 * A grey projectile aimed at player characters, heroes, monsters and residents that can pass
 * through several hits, losing damage with each one. hitCount is raised in onHitted and drives
 * both the damage decay in getAttackPoint and the removal limit, which rises with level.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.npc.hero.Hero;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.npc.resident.Resident;
import com.briroria.tears.engine.object.player.PlayerCharacter;

public class Stone extends Bullet {

    private final static Paint paintForBounds;

    private int hitCount;

    public Stone(GameSession gameSession) {
        super(gameSession);

        addAttackIntentTo(PlayerCharacter.class);
        addAttackIntentTo(Hero.class);
        addAttackIntentTo(Monster.class);
        addAttackIntentTo(Resident.class);
    }

    @Override
    protected float getSizeAdj() {
        return 0.4f;
    }

    @Override
    public void init(int index) {
        super.init(index);

        setSpeed(GameFormulas.getDefaultSpeed() * 1.4f);
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = getRadius();
        PointF position = getPosition();
        canvas.drawCircle(position.x, position.y, radius, paintForBounds);
    }

    @Override
    public float getAttackPoint() {
        // The base is 80% of the monster attack, multiplied by another 0.8 for each counted hit;
        // after 2 hits the factor is 0.8^3 = 0.512.
        float attackPoint = GameFormulas.getMonsterAttackPoint(getLevel()) * 0.8f;
        for (int i = 0; i < hitCount; i++) {
            attackPoint *= 0.8f;
        }
        return attackPoint;
    }

    @Override
    public String getName() {
        return null;
    }

    static {
        paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintForBounds.setColor(0xFFDDDDDD);
    }

    @Override
    public void onHitted(GameSession gameSession, Battler to) {
        super.onHitted(gameSession, to);
        hitCount ++;
        // Integer division: level 23 gives 5 + 2 = 7, so the stone is removed on its eighth hit.
        int hitMax = 5 + (getLevel() / 10);
        if(hitCount > hitMax) {
            setHitPoint(0f);
        }
    }

}
