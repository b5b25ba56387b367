/*
 * Resident drawn with the 0xFFC9A22A body color; its job label, appended to its name by
 * Resident.getName, is the R.string.예술가 text.
 */
package com.briroria.tears.engine.object.npc.resident;

import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.GameSession;

public class Artist extends Resident
{
	public Artist(GameSession gameSession)
	{
		super(gameSession, 0xFFC9A22A);
	}

	@Override
	public String getJobName()
	{
		return Message.instance().getString(R.string.예술가);
	}

}
