package com.briroria.tears.engine.object.item;

import com.lantafen.tool.Checks;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.effect.Effect;
import com.briroria.tears.engine.object.Battler;

import java.util.List;

/**
 * 장비되는 아이템.
 */
public abstract class EquipableItem extends Item {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 아이템이 어떤 행위를 통해 행사될 때 실행되는 메서드. 
	 * 사용 가능한 상태인 Effect가 있으면 해당 Effect를 실행한다.
	 * @param session
	 * @param user 이 장비를 갖고 행사한 주체
	 * @param target 행동 대상
	 */
	public void onInvoked(GameSession session, Battler user, Battler target) {
		// This is the item's own effect list, so adding an effect from inside onExecute would end
		// the loop with a ConcurrentModificationException.
		List<Effect> effects = getEffects();
		if (Checks.isNotEmpty(effects)) {
			// Each effect is checked on its own. One that is unavailable is skipped, and the rest
			// still run.
			for (Effect effect : effects)
				if (effect.isAvail(session, this))
					effect.onExecute(session, this, user, target);
		}
	}

	/**
	 * 아이템을 장비한다.
	 * @param session
	 * @param usingActor 장비하는 말체
	 */
	public abstract void onEquip(GameSession session, Battler usingActor);

	/**
	 * 아이템을 장비해제한다.
	 * @param session
	 * @param usingActor 해제하는 말체
	 */
	public abstract void onTakeOff(GameSession session, Battler usingActor);

}
