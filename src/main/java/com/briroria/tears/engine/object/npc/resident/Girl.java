/*
 * Resident drawn with the 0xFFFF007F body color; its job label, appended to its name by
 * Resident.getName, is the R.string.아가씨 text.
 */
package com.briroria.tears.engine.object.npc.resident;

import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.GameSession;

public class Girl extends Resident
{
	public Girl(GameSession gameSession)
	{
		super(gameSession, 0xFFFF007F);
	}

	@Override
	public String getJobName()
	{
		return Message.instance().getString(R.string.아가씨);
	}

}
