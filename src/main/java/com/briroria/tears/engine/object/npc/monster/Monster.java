/*
 * Abstract base for hostile NPCs. The constructor marks player characters and heroes as attack
 * targets, level formulas supply attack and defence, and the default move simply approaches the
 * target. Boss subclasses call one of the onBossDefeatedDefault overloads from onDefeated. These
 * register the clear for the current dungeon floor, re-run that floor's onEnter and queue item
 * drops through asyncDropItem.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.tool.Checks;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.hero.Hero;
import com.briroria.tears.engine.object.player.PlayerCharacter;

import java.util.ArrayList;
import java.util.List;

/**
 * 적
 */
public abstract class Monster extends Npc {
	/** 이름 있는 몬스터의 텍스트 기본 색상, 보라색 */
	public static final int COLOR_FOR_NAMED = 0xFFC127C4; 
	
	public Monster(GameSession currentState) {
		super(currentState);
		this.addAttackIntentTo(PlayerCharacter.class);
		this.addAttackIntentTo(Hero.class);
	}
	
	@Override
	public int getApproachType() {
		return 1;
	}

	/**
	 * 레벨에 따른 공격력
	 * @return
	 */
	@Override
	public float getAttackPoint(){
		return GameFormulas.getMonsterAttackPoint(getLevel());
	}
	/**
	 * 레벨에 따른 방어력
	 * @return
	 */
	@Override
	public float getDefencePoint(){
		return GameFormulas.getMonsterDefencePoint(getLevel());
	}
	public abstract String getId();

	/**
	 * 보스 클리어를 기록하고, 슬픔던전이면 아이템을 떨어뜨린다
	 */
	public void onBossDefeatedDefault(GameField field, GameSession currentState) {
		// Outside a Dungeon this overload does nothing at all, including dropping no items.
		if (field instanceof Dungeon) {
			Dungeon d = (Dungeon) field;
			DungeonFloor dungeon = d.getCurrentFloor();
			int floorLevel = dungeon.getFloorIndex();
			currentState.getEvents().registBossClear(d.getId(), floorLevel);
			dungeon.onEnter();
	
			// 슬픔던전에서 아이템 드롭
			if (d.getId().equals("dungeon_of_sorrow")) {
				List<Item> list = new ArrayList<Item>();
				{ // 랜덤 효과가 붙은 장비 아이템
					Item item = currentState.getItemService()
							.newRandomEquipableItemWithRandomEffects(3, 1);
					if (item != null)
						list.add(item);
				}
				{ // 감정된 큰깨달음의 책
					Item item = currentState.getItemService().newItemWithIdentify("큰깨달음의책");
					if (item != null)
						list.add(item);
				}
				asyncDropItem(currentState, list);
			}
		}
	}
	/**
	 * Wraps a single, possibly null, item in a list and defers to the list overload.
	 */
	public void onBossDefeatedDefault(GameField field, GameSession currentState, Item item) {
		List<Item> list = new ArrayList<Item>();
		if (item != null)
			list.add(item);
		onBossDefeatedDefault(field, currentState, list);
	}
	/**
	 * Unlike the two-argument overload, this one drops items on any field; only the clear
	 * registration needs a Dungeon.
	 */
	public void onBossDefeatedDefault(GameField field, GameSession currentState, List<Item> list) {
		if (field instanceof Dungeon) {
			Dungeon d = (Dungeon) field;
			DungeonFloor dungeon = d.getCurrentFloor();
			int floorLevel = dungeon.getFloorIndex();
			currentState.getEvents().registBossClear(d.getId(), floorLevel);
			dungeon.onEnter();
		}
			
		// 기본은 매직포탈스크롤 드롭 (축복+감정)
		List<Item> list2 = new ArrayList<Item>();
		// A blessed, identified portal scroll always comes first in the drop. The caller's items
		// are appended after it only when the list passes Checks.isNotEmpty.
		list2.add(currentState.getItemService().newItem("매직포탈스크롤").bless().identify());
		if (Checks.isNotEmpty(list))
			list2.addAll(list);
		asyncDropItem(currentState, list2);
	}
	@Override
	public void onDefeated(GameField field, GameSession currentState) {}
	@Override
	public List<Npc> onMove(GameSession currentState, GameField field, Battler target) {
		// Returns null, which the subclasses here also return on turns where they spawn no new
		// NPCs.
		approachTo(field, target, 0f);
		return null;
	}
	@Override
	public void onHitted(GameSession currentState, Battler hitter) {}
	@Override
	public Runnable onHittedAfterAnimation(GameSession currentState, Battler hitter) {
		return null;
	}
}
