/*
 * Story-telling NPC that passes 0xFFFF007F to StoryTeller. It is named by R.string.봉인사_아트로포스 and
 * tells the R.string.봉인사_아트로포스_1 text, both fetched through Message.
 */
package com.briroria.tears.engine.object.npc.resident;

import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.GameSession;

public class SealerAtropos extends StoryTeller
{
	public SealerAtropos(GameSession gameSession)
	{
		super(gameSession, 0xFFFF007F);
	}

	@Override
	public String getName()
	{
		return Message.instance().getString(R.string.봉인사_아트로포스);
	}

	@Override
	public String getStory()
	{
		return Message.instance().getString(R.string.봉인사_아트로포스_1);
	}
}
