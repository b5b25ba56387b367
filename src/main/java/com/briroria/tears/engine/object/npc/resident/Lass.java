/*
 * Resident named from R.string.래스, with a null job label. When a player character bumps it, a
 * chain of messages runs, and each step starts when the previous message is dismissed. The chain
 * is its first line, then a KingCaveRhino summoned onto the current floor at Lass's level, then a
 * summon notice and a parting line, and finally Lass leaves the floor. Unlike Resident, it is not
 * saved to the town, and other hitters get a Runnable that does nothing.
 */
package com.briroria.tears.engine.object.npc.resident;

import com.lantafen.geometry.GeoMath;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Tag;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.monster.KingCaveRhino;
import com.briroria.tears.engine.object.player.PlayerCharacter;

import java.util.ArrayList;
import java.util.List;

public class Lass extends Resident implements Tag
{
	public Lass(GameSession gameSession)
	{
		super(gameSession, 0xFF03592B);
	}

	@Override
	public String getJobName()
	{
		return null;
	}
	
	@Override
	public String getName()
	{
		return Message.instance().getString(R.string.래스);
	}
	
	@Override
	public Runnable onHittedAfterAnimation(final GameSession session, final Battler lastHittedBy)
	{
		// The floor is read when the handler is built, not when it runs. It requires the player's
		// field to be a Dungeon, since the cast throws otherwise. Both the summon and the removal
		// use this floor.
		final DungeonFloor floor = ((Dungeon)session.getPlayer().getCurrentField()).getCurrentFloor();
		return new Runnable(){
			@Override
			public void run()
			{
				if (lastHittedBy instanceof PlayerCharacter)
				{
					session.getMenuController().showMessage(getName(),
							Message.instance().getString(R.string.래스_대사1),
							new Runnable(){
								public void run()
								{
									final List<Npc> monsters = new ArrayList<Npc>();
									KingCaveRhino rhino = new KingCaveRhino(session);
									// The rhino's monitor is held across init, placement and
									// turning, so code locking the same object sees the rhino only
									// after all three steps.
									synchronized(rhino)
									{
										rhino.init(getLevel());
										monsters.add(rhino);
										floor.placeNpcs(session, monsters);
										// Sets the rhino's heading to the player's heading plus
										// TAU / 2, half a turn.
										rhino.setDegree(GeoMath.addAngle(session.getPlayer().getDegree(), GeoMath.TAU / 2));
									}
									
									session.getMenuController().showMessage(
											Message.instance().getString(R.string._1_은_2_를소환했습니다, 
													getName(),
													rhino.getName()), 
											new Runnable(){
												public void run()
												{
													session.getMenuController().showMessage(getName(),
															Message.instance().getString(R.string.나를쫓지마),
															new Runnable(){
																public void run()
																{
																	floor.removeNpc(Lass.this);
																	session.getMenuController().showMessage(Message.instance().getString(R.string._1_은도망쳤습니다, getName()), null);
																}
															});
												}
											});
								}
							});
				}
			}
		};
	}
}
