/*
 * Abstract Thrown subclass that other projectiles name as an attack-intent target class.
 */
package com.briroria.tears.engine.object.npc.bullet;

import com.briroria.tears.engine.GameSession;

public abstract class Bullet extends Thrown {

    public Bullet(GameSession gameSession) {
        super(gameSession);
    }

}
