/*
 * A MagicalSeal whose field hook builds a new UnderdogField with a 10f argument on every call. The
 * parent's onMove then initialises, positions and returns it each time it drops; the rest is the
 * id and the name.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.npc.bullet.MagicalField;
import com.briroria.tears.engine.object.npc.bullet.UnderdogField;

public class MagicalSealAttackPointDown extends MagicalSeal {
	public MagicalSealAttackPointDown(GameSession session) {
		super(session);
	}

	@Override
	public String getId() {
		return "PDE0";
	}

	@Override
	MagicalField getMagicalField() {
		return new UnderdogField(getSession(), 10f);
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.APD필드생성기);
	}
}
