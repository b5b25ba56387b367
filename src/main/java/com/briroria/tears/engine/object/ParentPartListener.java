/*
 * Listener receiving a parent part's degree and position deltas as they change, plus
 * onParentPartDepeated.
 */
package com.briroria.tears.engine.object;

import com.lantafen.geometry.PointF;

public interface ParentPartListener extends NpcConvertible
{
  void onParentPartDegreeChange(double deltaDegree);
  void onParentPartDepeated();
  void onParentPartPositionChange(PointF deltaPosition);
}
