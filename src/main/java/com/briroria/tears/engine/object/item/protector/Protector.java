/*
 * Base class for wearable protective items. Equipping and taking off do nothing by default, so
 * only subclasses that override them, such as Shield, change the battler.
 */
package com.briroria.tears.engine.object.item.protector;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.EquipableItem;

public abstract class Protector extends EquipableItem {

	private static final long serialVersionUID = 1L;

	@Override
	public void onEquip(GameSession session, Battler battler) {
	}

	@Override
	public void onTakeOff(GameSession session, Battler battler) {
	}

}
