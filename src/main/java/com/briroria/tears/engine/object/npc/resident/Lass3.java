/*
 * Lass variant whose bump handler only shows R.string.래스_대사3. It summons nothing and stays on the
 * floor, and unlike Lass it speaks to any hitter, not just a player character.
 */
package com.briroria.tears.engine.object.npc.resident;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;

public class Lass3 extends Lass
{
	public Lass3(GameSession gameSession)
	{
		super(gameSession);
	}
	
	@Override
	public Runnable onHittedAfterAnimation(final GameSession session, final Battler lastHittedBy)
	{
		return new Runnable(){
			@Override
			public void run()
			{
				session.getMenuController().showMessage(getName(),
						Message.instance().getString(R.string.래스_대사3),
						null);
			}
		};
	}
}
