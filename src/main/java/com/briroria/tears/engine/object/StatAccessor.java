package com.briroria.tears.engine.object;

/**
 * 스테이터스 접근을 위한 인터페이스를 정의합니다.<p>
 * 
 * 이 인터페이스를 통해 캐릭터 스테이터스에 공통된 클래스에서 플레이어/NPC 객체에 스테이터스 접근이 가능해집니다.
 * @see Battler
 */
public interface StatAccessor
{
  /**
   * 이 객체의 남은 스테이터스 포인트를 얻습니다.
   */
  int getStatusPoint();
  
  /**
   * 이 객체의 남은 스테이터스 포인트를 부여합니다.
   */
  void setStatusPoint(int statusPoint);

  /**
   * The stat getters and setters share Battler's signatures.
   */
  void resetStatus();

  /**
   * 이 객체의 민첩 값을 얻습니다.
   */
  int getAgility();
  /**
   * 이 객체의 회피 값을 얻습니다.
   */
  int getDodge();
  /**
   * 이 객체의 지능 값을 얻습니다.
   */
  int getIntelligence();
  /**
   * 이 객체의 체력 값을 얻습니다.
   */
  int getStamina();
  /**
   * 이 객체의 힘 값을 얻습니다.
   */
  int getStrength();

  /**
   * 이 객체의 민첩 값을 부여합니다.
   */
  void setAgility(int agility);
  /**
   * 이 객체의 회피 값을 부여합니다.
   */
  void setDodge(int dodge);
  /**
   * 이 객체의 지능 값을 부여합니다.
   */
  void setIntelligence(int intelligence);
  /**
   * 이 객체의 체력 값을 부여합니다.
   */
  void setStamina(int stamina);
  /**
   * 이 객체의 힘 값을 부여합니다.
   */
  void setStrength(int strength);
}
