/*
 * A projectile that moves at 1.4 times the default speed, deals no damage and is used up by its
 * first hit. It is drawn as a filled accent-coloured dot inside a ring three times its radius.
 * Both paints are static, set once in the static block and shared by every instance. Subclasses
 * add their effect in onHitted after calling super.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.settings.Layout2;

public class MagicalAura extends Thrown {

    private final static Paint paintForBounds;
    private final static Paint paintForStroke;

    public MagicalAura(GameSession gameSession) {
        super(gameSession);

    }

    @Override
    protected float getSizeAdj() {
        return 0.3f;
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
        canvas.drawCircle(position.x, position.y, radius * 3, paintForStroke);
    }

    @Override
    public String getName() {
        return null;
    }

    static {
        paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintForBounds.setColor(Layout2.colorAccent);
        paintForStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintForStroke.setColor(Layout2.colorAccent);
        paintForStroke.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onHitted(GameSession gameSession, Battler to) {
        // Setting the hit point to zero ends the aura after a single contact, and
        // MagicalAuraHealing keeps this by calling super first.
        setHitPoint(0f);
    }

    @Override
    public float getAttackPoint() {
        return 0;
    }

}
