package com.briroria.tears.engine.object.npc.bullet;

/**
 * marks that this is a bullet.
 */
public interface BulletTrait {
	
}
