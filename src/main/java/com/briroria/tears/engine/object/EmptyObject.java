/*
 * Provides a GameField whose queries return only null, zero, false, 10 or a zero offset, and whose
 * action, drawing, scrolling and lifecycle hooks do nothing. Its only state is the session handed
 * to the parent constructor. Every list and lookup result is null rather than an empty list or
 * object, so callers reading creatures, entities, buildables, hit objects, traps or targets from
 * it must check for null first.
 */
package com.briroria.tears.engine.object;

import android.graphics.Canvas;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.town.Building;
import com.briroria.tears.engine.object.town.BuildingInfo;

import java.util.List;

/**
 * 아무 동작도 하지 않고 기본값만 돌려주는 빈 {@link GameField} 구현입니다.
 */
public class EmptyObject extends GameField
{
  /**
   * Passes the session straight to GameField; this class keeps no fields of its own.
   */
  public EmptyObject(GameSession state)
  {
    super(state);
  }
  
  @Override
  public int countBuildings(Class<? extends Building> type) {
    return 0;
  }

  @Override
  public PointF computeViewOffset(float x, float y, float scale) {
    // Builds a new zero point on every call, so a caller that changes the returned point does not
    // change later results.
    return new PointF(0, 0);
  }

  @Override
  public Entity findHitObject(Entity object) {
    return null;
  }
  
  @Override
  public Battler findTarget(Monster source, List<Battler> entities) {
    // Returns null whatever the candidate list holds, even when it is non-empty.
    return null;
  }

  @Override
  public float getWidth() {
    // Width and height are both a fixed 10, not derived from tiles or content.
    return 10;
  }

  @Override
  public List<BuildingInfo> getBuildables(GameSession state) {
    // Null rather than an empty list, so callers that iterate the result must test it first.
    return null;
  }
  
  @Override
  public void zoomAt(float x, float y, float scale, float rotation) {
    
  }
  
  @Override
  public void drawWorld(Canvas canvas, float width, float height, PointF realPosition, float rotation) {
    
  }
  
  @Override
  public void removeTrap(Trap trap) {
    
  }

  @Override
  public void addCreature(Npc creature) {
  }
  
  @Override
  protected void onLastMonsterDefeated(Monster monster) {
    
  }
  
  @Override
  public void destroyBuilding(Building building) {
    
  }
  
  @Override
  public void placeTownObject(BuildingInfo objectInfo, PointF position) {
    
  }

  @Override
  public void refresh(boolean scale, boolean position) {
    
  }

  @Override
  public boolean isWalkableTile(PointF pos) {
    // Every position is reported as unwalkable, which matches canStepBy refusing every step.
    return false;
  }

  @Override
  public boolean canStepBy(PlayerCharacter plc, PointF pos) {
    return false;
  }

  @Override
  public float getHeight() {
    return 10;
  }

  @Override
  public Trap getTrap(Entity object) {
    return null;
  }
  
  @Override
  public void scrollBy(float service, float popup) {
    
  }
  
  @Override
  public void removeCreature(Npc creature) {
    
  }
  @Override
  public void spawnCreatures(List<Npc> creatures) {
    
  }
  
  @Override
  public void sync(boolean scale, boolean position) {
  }
  
  @Override
  public void handleTap(float x, float y) {
    
  }
  
  @Override
  public void shift(float up, float left) {
    
  }
  
  @Override
  public void draw(Canvas canvas) {
    
  }
  
  @Override
  public List<Npc> getCreatures() {
    return null;
  }
  
  @Override
  protected boolean isScoring() {
    return false;
  }
  
  @Override
  protected void onPlayerLevelUp() {
    
  }

  @Override
  protected boolean isPeaceful() {
    return false;
  }

  @Override
  public List<Battler> getEntities()
  {
    return null;
  }

  @Override
  protected boolean canRevive() {
    return false;
  }

  @Override
  protected boolean openDoorsNearPlayer() {
    // Reports the action as taken, so no action menu opens, while isScoring, isPeaceful and
    // canRevive are all false.
    return true;
  }

  @Override
  public int getBackgroundColor() {
    return 0;
  }

  @Override
  public void onEnter() {
    
  }

  @Override
  public void onLeave() {
    
  }
  
  @Override
  public PointF getViewOffset() {
    // Same fresh zero point as computeViewOffset, so both offsets always agree.
    return new PointF(0, 0);
  }

}
