package com.briroria.tears.engine.object.item;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;

/**
 * Item used on a single target through onConsume; each subclass defines the effect.
 */
public abstract class ConsumableItem extends Item {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 사용 행위를 실제로 실행한다.
	 * @param session
	 * @param target 	사용 대상 말체
	 */
	public abstract void onConsume(GameSession session, Battler target);
}
