/*
 * A Bear variant with its own id, speed adjustment and colour, whose attacks poison the player.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;

public class PoisonBear extends Bear {
	public PoisonBear(GameSession currentState) {
		super(currentState);
	}

	@Override
	public String getId() {
		return "PBE0b";
	}
	
	@Override
	protected float getInitialSpeedAdj() {
		return 0.6f;
	}

	@Override
	protected int getInitialTextColor() {
		return 0xFFFF0000;
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.독곰);
	}
	
	@Override
	public void onAttack(Battler receiver, float aniPercent, GameSession currentState) {
		// Only the player is poisoned, and only once the attack animation has passed 0%. Hits on
		// other battlers do nothing in this method.
		if (aniPercent > 0.0f && receiver == currentState.getPlayer()) {
			receiver.registerPoison(currentState, true); //중독 발생시킨다
		}
	}
}
