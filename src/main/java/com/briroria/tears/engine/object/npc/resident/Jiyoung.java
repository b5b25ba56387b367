/*
 * Resident that works in the Runnable returned for after the hit animation. When a player
 * character bumps it, it raises the player's current active skill by one level if the explored
 * count has reached the next threshold. Otherwise it says how far the player still has to go.
 */
package com.briroria.tears.engine.object.npc.resident;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Tag;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.player.skill.ActiveSkill;

public class Jiyoung extends Resident implements Tag
{
	public Jiyoung(GameSession gameSession)
	{
		super(gameSession, 0xFFFF007F);
	}
	
	@Override
	public String getJobName()
	{
		return Message.instance().getString(R.string.지영);
	}

	@Override
	public Runnable onHittedAfterAnimation(final GameSession session, final Battler lastHittedBy)
	{
		return new Runnable(){
			@Override
			public void run()
			{
				ActiveSkill currentSkill = session.getPlayer().getCurrentSkill();
				if (currentSkill == null)
				{
					return;
				}
				if (!(lastHittedBy instanceof PlayerCharacter))
				{
					return;
				}
				
				int skillLevel = currentSkill.maxLevel;
				int currentSectionNumber = 0;
				// If reading the explored count throws, the count stays 0 and no level can be
				// granted.
				try
				{
					currentSectionNumber = session.getEvents().getExplored(session.getWorld().getDungeonOfSorrow());
				}
				catch (Exception e)
				{
					// 무시
				}
				
				boolean dialogueShowed = false;
				int[] newSkillStartExplore = new int[]{ 2,  5, 10, 20, 30, 40, 50, 60, };
				// The eight thresholds allow levels 2 to 9. A skill already at maxLevel 9 or
				// higher gets the 지영_대사3 reply instead.
				if (skillLevel < (newSkillStartExplore.length + 1))
				{
					for (int i = 0; i < newSkillStartExplore.length; i++)
					{
						if (currentSectionNumber >= newSkillStartExplore[i])
						{
							// Only one level is granted per bump. With maxLevel 1 and 60 explored,
							// i = 0 raises it to 2 and the loop breaks. With maxLevel 3 and 7
							// explored, no threshold qualifies.
							if (skillLevel < (i + 2))
							{
								currentSkill.maxLevel++;
								currentSkill.currentLevel++;
								dialogueShowed = true;
								session.getMenuController().showMessage(getName(),
										Message.instance().getString(R.string.지영_대사2, currentSkill.title),
										null);
								break;
							}
						}
					}
					
					if (!dialogueShowed)
					{
						// This is the threshold for the next level, shown plus one. For example,
						// maxLevel 3 reads index 2, value 10, and the message shows 11.
						int nextUnlockAreaNumber = newSkillStartExplore[skillLevel - 1];
						session.getMenuController().showMessage(getName(),
								Message.instance().getString(R.string.지영_대사1, nextUnlockAreaNumber + 1, currentSkill.title),
								null);
					}
				}
				else
				{
					session.getMenuController().showMessage(getName(),
							Message.instance().getString(R.string.지영_대사3, currentSkill.title),
							null);
				}
			}
		};
	}
	
}
