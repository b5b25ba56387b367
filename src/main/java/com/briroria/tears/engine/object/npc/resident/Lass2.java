/*
 * Lass variant that, when bumped by a player character, speaks R.string.래스_대사2 and summons a Mist
 * instead of a rhino. After each dismissed message the next step runs. The Mist is set to Lass2's
 * level, placed on the current floor and turned half a turn from the player's heading. A summon
 * notice and a parting line follow, and then Lass2 leaves the floor. Other hitters get a Runnable
 * that does nothing.
 */
package com.briroria.tears.engine.object.npc.resident;

import com.lantafen.geometry.GeoMath;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.monster.Mist;
import com.briroria.tears.engine.object.player.PlayerCharacter;

import java.util.ArrayList;
import java.util.List;

public class Lass2 extends Lass
{
	public Lass2(GameSession gameSession)
	{
		super(gameSession);
	}
	
	@Override
	public Runnable onHittedAfterAnimation(final GameSession session, final Battler lastHittedBy)
	{
		// The floor is taken when the handler is created, and the player's field must be a Dungeon
		// or the cast throws. This floor receives the Mist and loses Lass2.
		final DungeonFloor floor = ((Dungeon)session.getPlayer().getCurrentField()).getCurrentFloor();
		return new Runnable(){
			@Override
			public void run()
			{
				if (lastHittedBy instanceof PlayerCharacter)
				{
					session.getMenuController().showMessage(getName(),
							Message.instance().getString(R.string.래스_대사2),
							new Runnable(){
								public void run()
								{
									final List<Npc> monsters = new ArrayList<Npc>();
									Mist mist = new Mist(session);
									// Init, placement and turning all happen while the Mist's own
									// monitor is held.
									synchronized(mist)
									{
										mist.init(getLevel());
										monsters.add(mist);
										floor.placeNpcs(session, monsters);
										mist.setDegree(GeoMath.addAngle(session.getPlayer().getDegree(), GeoMath.TAU / 2));
									}
									
									session.getMenuController().showMessage(
											Message.instance().getString(R.string._1_은_2_를소환했습니다, 
													getName(),
													mist.getName()), 
											new Runnable(){
												public void run()
												{
													session.getMenuController().showMessage(getName(),
															Message.instance().getString(R.string.나를쫓지마), new Runnable(){
																public void run()
																{
																	floor.removeNpc(Lass2.this);
																	session.getMenuController().showMessage(
																			Message.instance().getString(R.string._1_은도망쳤습니다, getName()), 
																			null);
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
