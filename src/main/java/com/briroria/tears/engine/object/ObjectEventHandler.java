package com.briroria.tears.engine.object;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.player.PlayerCharacter;

/**
 * Hooks for hit lookup, traps, walkable tiles, the player's steps, the view's offset and shift,
 * and the player's entering and leaving.
 */
public interface ObjectEventHandler
{

  Entity findHitObject(Entity object);

  void removeTrap(Trap trap);

  boolean isWalkableTile(PointF pos);

  boolean canStepBy(PlayerCharacter plc, PointF pos);

  Trap getTrap(Entity object);

  void shift(float up, float left);

  void onEnter();

  void onLeave();
  
  PointF getViewOffset();
}
