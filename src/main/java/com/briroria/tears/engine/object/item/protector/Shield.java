/*
 * A protector that, while worn, makes the battler attack bullets. The intent toward the Bullet
 * class is added on equip and removed on take-off.
 */
package com.briroria.tears.engine.object.item.protector;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.npc.bullet.Bullet;

public class Shield extends Protector {

	private static final long serialVersionUID = 1L;

	@Override
	public String getKindName() {
		return Message.instance().getString(R.string.방패);
	}

	/**
	 * Adds an attack intent toward Bullet; onTakeOff must undo it, so the two calls have to stay
	 * paired.
	 */
	@Override
	public void onEquip(GameSession session, Battler battler) {
		battler.addAttackIntentTo(Bullet.class);
	}

	/**
	 * Removes the intent added in onEquip. Skipping this would leave the battler targeting bullets
	 * after the shield is gone.
	 */
	@Override
	public void onTakeOff(GameSession session, Battler battler) {
		battler.removeAttackIntentTo(Bullet.class);
	}

}
