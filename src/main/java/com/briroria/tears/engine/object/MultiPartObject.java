package com.briroria.tears.engine.object;

import com.briroria.tears.engine.object.npc.Npc;

import java.util.List;

/**
 * 상태가 연결돼있는 여러 개체로 쪼개지는 객체를 정의합니다.
 */
public interface MultiPartObject extends NpcConvertible
{
  /**
   * Returns the Npcs this object splits into, whose state stays linked to it.
   */
  List<Npc> initSubParts();
}
