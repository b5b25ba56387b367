/*
 * An area object that stays inert until its start time, then grows over a fixed number of frames
 * and removes itself by setting its hit point to zero. onMove advances frameCurrent, getBounds
 * inflates the base bounds in proportion to it, and draw fades the outline by it, so all three
 * depend on the same counter. Subclasses set the growth through getBoundsRatio and the look
 * through executeDraw.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.NoWillObject;

import java.util.List;

public abstract class Bomb extends NoWillObject implements BulletTrait {

    private long activeFrom;
    private int frameTotal = 20;
    private int frameCurrent = 0;

    public Bomb(GameSession gameSession) {
        this(gameSession, 0);
    }

    public Bomb(GameSession gameSession, long activeFrom) {
        super(gameSession);

        // The delay is turned into an absolute session time here, once; with the default 0 the
        // bomb is active from construction.
        this.activeFrom = gameSession.now()+activeFrom;
    }

    @Override
    public void init(int i) {
        super.init(i);

        setMaxHitPoint(1f);
        cureHitPointAll();
    }

    @Override
    public float getAttackPoint() {
        return GameFormulas.getMonsterAttackPoint(getLevel());
    }

    @Override
    public float getDefencePoint() {
        return 0;
    }

    @Override
    public List<Npc> onMove(GameSession gameSession, GameField gameField, Battler player) {

        // Before activeFrom nothing advances. After that, each move adds one frame, and the first
        // move made at frame 20 sets the hit point to zero.
        if(gameSession.now() >= activeFrom){
            if(frameCurrent >= frameTotal) {
                setHitPoint(0f);
            } else {
                frameCurrent++;
            }
        }

        return null;
    }

    @Override
    public void onHitted(GameSession gameSession, Battler to) {
    }

    @Override
    public Runnable onHittedAfterAnimation(GameSession gameSession, Battler to) {
        return null;
    }

    @Override
    public void onDefeated(GameField gameField, GameSession gameSession) {
    }

    @Override
    public boolean isUnpushable(Battler attacker) {
        return true;
    }

    @Override
    public RectF2 getBounds() {
        RectF2 o = super.getBounds();
        // Example: with ratio 3, width 10 and frameCurrent 10, the inflate amount is 10*3/20*10 =
        // 15. At frame 0 the bounds are unchanged.
        return GeoMath.inflate(o, o.width() * getBoundsRatio() / frameTotal * frameCurrent);
    }

    protected float getBoundsRatio() {
        return 3f;
    }

    @Override
    public void draw(Canvas canvas) {

        if(getSession().now() > activeFrom){
            // At frame 5 the alpha is 255/20*15 = 191.25, which is cast to 191; at frame 20 it
            // reaches 0.
            int alpha = (int)(255f/frameTotal*(frameTotal-frameCurrent));
            executeDraw(canvas, alpha);
        }

    }

    public abstract void executeDraw(Canvas canvas, int alpha);

    @Override
    public float getDirectionPoints(double degree, PointF position) {
        return 1f;
    }

    @Override
    public float getRadius() {
        // A zero radius before activation gives a pending bomb no size.
        if(getSession().now() < activeFrom) {
            return 0f;
        }

        return super.getRadius();
    }

}
