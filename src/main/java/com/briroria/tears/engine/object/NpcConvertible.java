package com.briroria.tears.engine.object;

import com.briroria.tears.engine.object.npc.Npc;

/**
 * Npc 객체를 손쉽게 얻는 기능을 가지고 있을 수 있는 인터페이스를 정의합니다.
 * @see Npc
 */
public interface NpcConvertible
{
  /**
   * 이 객체에 해당하는 Npc 오브젝트를 얻습니다.
   */
  Npc toNPC();
}
