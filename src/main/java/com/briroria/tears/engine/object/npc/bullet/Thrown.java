/*
 * A base for one-hit-point projectiles that move straight along getDegree at getSpeed on each
 * onMove and end by setting their hit point to zero. onMove first enforces an optional lifetime,
 * then asks the field for the moved bounds. If the move is blocked, the projectile vanishes, or
 * bounces when setReflect(true) was called. The lifetime clock starts at the first move, not at
 * creation.
 */
package com.briroria.tears.engine.object.npc.bullet;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.NoWillObject;

import java.util.List;

public abstract class Thrown extends NoWillObject implements BulletTrait {

    /**
     * The lifetime is in the units of gameSession.now(); the default of 0 means no limit.
     */
    private long affectedFor;
    /**
     * Zero doubles as "not started", and the value is filled on the first move once a lifetime is
     * set.
     */
    private long startAt;
    private boolean reflect;

    public Thrown(GameSession gameSession) {
        super(gameSession);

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

        if(affectedFor > 0){
            if(startAt == 0){
                startAt = gameSession.now();
            }

            // The comparison is strict: with affectedFor 500 the projectile ends once elapsed
            // reaches 501, and it still moves in that frame.
            if (gameSession.now() - startAt > affectedFor) {
                setHitPoint(0f);
            }
        }

        RectF2 playerBounds = getBounds();
        double degree = getDegree();
        float speed = getSpeed();
        float dx, dy;
        dx = (float)GeoMath.cos(degree) * speed;
        dy = speed * (float)GeoMath.sin(degree);
        RectF2 whereTo = gameField.tryMoveBounds(playerBounds, dx, dy);

        // A null from tryMoveBounds is treated as a blocked move.
        if(whereTo==null) {
            if(!reflect) {
                setHitPoint(0f);
            } else {
                double degreeWhereTo = degree;

                // アタリ
                if(degree % (Math.PI/2) == 0) {
                    // Exact multiples of π/2 are axis-aligned, so the projectile simply reverses;
                    // 0 becomes π.
                    degreeWhereTo = GeoMath.addAngle(degree, Math.PI);
                } else {
                    // For other angles, the four edge neighbours of the current tile are checked:
                    // indices 0 and 1 are x-1 and x+1, and indices 2 and 3 are y-1 and y+1.
                    PointF ptCurrentOld = getTileFromPosition();
                    PointF[] ptCurrents = new PointF[]{
                            new PointF(ptCurrentOld.x - 1, ptCurrentOld.y),
                            new PointF(ptCurrentOld.x + 1, ptCurrentOld.y),
                            new PointF(ptCurrentOld.x, ptCurrentOld.y - 1),
                            new PointF(ptCurrentOld.x, ptCurrentOld.y + 1),
                    };
                    int indexMax = -1;
                    // lengthMax holds the shortest distance found so far, so the loop picks the
                    // unwalkable neighbour whose tile position is nearest the bounds centre.
                    float lengthMax = Float.MAX_VALUE;
                    // フィールド外の隣接タイルのうち最も近いもの
                    for (int i=0; i<ptCurrents.length; i++){
                        PointF ptCurrent = ptCurrents[i];
                        if(!gameField.isWalkableTile(ptCurrent)) {
                            PointF ptCurrentFrom = Entity.calcuratePositionFromTile(ptCurrent);
                            float length = GeoMath.distance(playerBounds.centerX(), playerBounds.centerY(),
                                    ptCurrentFrom.x, ptCurrentFrom.y);

                            if(length < lengthMax){
                                lengthMax = length;
                                indexMax = i;
                            }
                        }
                    }
                    if(indexMax > -1) {
                        // 入射
                        double degreeIn = degree;
                        // A blocking tile beside on x uses GeoMath.triangleWave on the incoming
                        // angle, and one on y uses GeoMath.negate.
                        if (indexMax < 2) {
                            degreeWhereTo = GeoMath.triangleWave(degreeIn);
                        } else {
                            degreeWhereTo = GeoMath.negate(degreeIn);
                        }
                    }
                }

                // If no blocked neighbour was found, or the new angle equals the old one, the
                // projectile is removed instead of bouncing.
                if(degreeWhereTo != degree) {
                    setDegree(degreeWhereTo);
                } else {
                    setHitPoint(0f);
                }
            }
        } else {
            setPosition(new PointF(whereTo.centerX(), whereTo.centerY()));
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


    /**
     * @param affectedFor 影響する時間
     */
    public void setAffectedFor(long affectedFor) {
        this.affectedFor = affectedFor;
    }

    /**
     * @param reflect trueを設定すると、壁にあたらせても消えずに跳ね返ります
     */
    public void setReflect(boolean reflect) {
        this.reflect = reflect;
    }

}
