/*
 * Lass variant whose bump handler follows the same sequence as Lass. For a player character it
 * shows R.string.래스_대사1 and summons a KingCaveRhino at its own level onto the current floor,
 * turned half a turn from the player's heading. It then announces the summon and a parting line
 * and removes itself from that floor. Other hitters get a Runnable that does nothing, and the
 * resident is never saved to the town.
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
import com.briroria.tears.engine.object.npc.monster.KingCaveRhino;
import com.briroria.tears.engine.object.player.PlayerCharacter;

import java.util.ArrayList;
import java.util.List;

public class Lass1 extends Lass
{
	public Lass1(GameSession gameSession)
	{
		super(gameSession);
	}
	
	@Override
	public Runnable onHittedAfterAnimation(final GameSession session, final Battler lastHittedBy)
	{
		// The floor is captured when the handler is created. The player's current field must be a
		// Dungeon, or the cast throws.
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
									// Holding the rhino's monitor keeps init, placement and
									// turning together for any code that locks the same object.
									synchronized(rhino)
									{
										rhino.init(getLevel());
										monsters.add(rhino);
										floor.placeNpcs(session, monsters);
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
															Message.instance().getString(R.string.나를쫓지마), new Runnable(){
																public void run()
																{
																	// Lass1.this names the resident itself, not the
																	// enclosing anonymous Runnable, so the resident is
																	// what gets removed.
																	floor.removeNpc(Lass1.this);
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
