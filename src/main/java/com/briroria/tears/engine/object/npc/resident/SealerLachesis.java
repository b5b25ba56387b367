/*
 * A StoryTeller that passes its own color to its superclass and reads both its name and its story
 * from string resources through Message.
 */
package com.briroria.tears.engine.object.npc.resident;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class SealerLachesis extends StoryTeller{

	public SealerLachesis(GameSession session) {
		super(session, 0xffff007f);
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.봉인사_라케시스);
	}

	@Override
	public String getStory() {
		return Message.instance().getString(R.string.봉인사_라케시스_1);
	}

}
