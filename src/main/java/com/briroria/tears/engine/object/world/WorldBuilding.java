package com.briroria.tears.engine.object.world;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.town.Town;
import com.briroria.tears.engine.object.town.UserBuilding;

/**
 * 월드 전투 가능하도록 개선된 건물
 */
public abstract class WorldBuilding extends UserBuilding {
	/**
	 * Buildings are Java-serialized; changing this value makes previously saved buildings fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;
				
	/**
	 * 몬스터 공격시 반응
	 * @param session GameSession
	 * @param town Current Town 
	 * @param enemy Attacking enemy
	 * @return True if the building reacted to the enemy
	 */
	public abstract boolean responseToEnemy(GameSession session, Town town, Npc enemy);	
}
