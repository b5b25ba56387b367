/*
 * A Resident that passes its own fixed color to its superclass and reads its job name from a
 * string resource through Message.
 */
package com.briroria.tears.engine.object.npc.resident;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class Spinebasher extends Resident{

	public Spinebasher(GameSession session) {
		super(session, 0xffc9a22a);
	}

	@Override
	public String getJobName() {
		return Message.instance().getString(R.string.건달);
	}

}
