/*
 * SandDragon reuses all of BeastDragon's part wiring, movement forwarding and defeat handling, and
 * changes only the explosion count, id, name and reward. Its initSubParts fills the same parts
 * list with four SandDragonArm parts instead of two, and each part is initialised at the dragon's
 * level.
 */
package com.briroria.tears.engine.object.npc.monster.dragon;

import com.lantafen.geometry.GeoMath;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.monster.part.SandDragonArm;

import java.util.List;

public class SandDragon extends BeastDragon {
	public SandDragon(GameSession currentState) {
		super(currentState);
	}

	@Override
	public int getExplosionCount() {
		return 3;
	}
	
	@Override 
	public String getId()
	{
		return "N8";
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.샌드드래곤);
	}

	@Override
	protected Item getRewardItem()
	{
		return cs.getItemService().newItem("바리사다");
	}

	@Override
	public List<Npc> initSubParts()
	{
		// Fore arms sit at ±TAU/5 (±72 degrees) and hind arms at ±TAU/3 (±120 degrees); the hind
		// pair uses the opposite sign for left and right.
		SandDragonArm leftForeArm = new SandDragonArm(cs, this, GeoMath.TAU/5*-1);
		leftForeArm.init(getLevel());
		parts.add(leftForeArm);
		SandDragonArm rightForeArm = new SandDragonArm(cs, this, GeoMath.TAU/5);
		rightForeArm.init(getLevel());
		parts.add(rightForeArm);
		SandDragonArm leftHindArm = new SandDragonArm(cs, this, GeoMath.TAU/3);
		leftHindArm.init(getLevel());
		parts.add(leftHindArm);
		SandDragonArm rightHindArm = new SandDragonArm(cs, this, GeoMath.TAU/3*-1);
		rightHindArm.init(getLevel());
		parts.add(rightHindArm);

		// Returns every stored part as an Npc, in the order they were added: the two fore arms,
		// then the two hind arms.
		return getPartsAsNPC();
	}
}
