package com.briroria.tears.engine.object;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.player.PlayerCharacter;

/**
 * Hooks for visual lookup, traps, point tests, player interaction, view shifting, and the
 * player's entering and leaving.
 */
public interface ObjectEventHandler
{

  Entity resolveVisual(Entity object);

  void attachTrap(Trap trap);

  boolean containsPoint(PointF pos);

  boolean acceptsInteraction(PlayerCharacter plc, PointF pos);

  Trap getTrap(Entity object);

  void shift(float up, float left);

  void onEnter();

  void onLeave();
  
  PointF getPosition2();
}
