/*
 * Story-telling NPC that passes 0xFFFF007F to StoryTeller. Its name comes from R.string.이둔 and its
 * story text from R.string.이둔_1, both fetched through Message.
 */
package com.briroria.tears.engine.object.npc.resident;

import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.GameSession;

public class Idun extends StoryTeller
{
	public Idun(GameSession gameSession)
	{
		super(gameSession, 0xFFFF007F);
	}
	
	@Override
	public String getName()
	{
		return Message.instance().getString(R.string.이둔);
	}

	@Override
	public String getStory()
	{
		return Message.instance().getString(R.string.이둔_1);
	}
}
