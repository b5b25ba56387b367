/*
 * Creates an Explosion a short distance in front of the target along its facing angle, and is
 * usable only in a TownWorld or Dungeon. The distance is the target's radius times a factor chosen
 * by the item's state.
 */
package com.briroria.tears.engine.effect;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.npc.bullet.Explosion;
import com.briroria.tears.engine.object.world.TownWorld;

public class ExplosionEffect implements Effect {
	private static final long serialVersionUID = 1L;

	@Override
	public String describe(GameSession session, Item item) {
		return Message.instance().getString(R.string.폭발);
	}
	
	protected float getDistRatio(Item item) {
		// Blessed gives 5, cursed 3, otherwise 4; the method is protected so subclasses can change
		// the spacing.
		return item.isBlessed() ? 5f : item.isCursed() ? 3 : 4;
	}

	@Override
	public boolean isAvail(GameSession session, Item item) {
		GameField field = session.getPlayer().getCurrentField(); 
		return field instanceof TownWorld || field instanceof Dungeon;
	}

	@Override
	public void onExecute(GameSession session, Item item, Battler target,
			Battler user) {
		Explosion explosion = new Explosion(session);
		explosion.init(target.getLevel());
		float dist = target.getRadius() * getDistRatio(item);
		// A new PointF is built, so the offsets below change only this point and not the object
		// that getPosition returns.
		PointF p = new PointF(target.getPosition().x, target.getPosition().y);
		// Example: a radius of 10 with a plain item gives a dist of 40, placing the explosion 40
		// units out along the facing direction.
		p.x += GeoMath.cos(target.getDegree()) * dist;
		p.y += GeoMath.sin(target.getDegree()) * dist;
		explosion.setPosition(p);
		session.getPlayer().getCurrentField().addCreature(explosion);
	}
}
