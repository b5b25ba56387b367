package com.briroria.tears.engine.object.item;

import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.effect.Effect;
import com.briroria.tears.engine.effect.PassiveEffect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class Item implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/** 일반 아이템 종류 */
	public static String TYPE_NORMAL = "normal";
	/** 이벤트 아이템 종류 */
	public static String TYPE_EVENT = "event";
	/** 특정 이름을 갖는 아이템 종류 */
	public static String TYPE_NAMED = "named";
	
	/** 이 아이템의 종류 */
	private String type;
	/** 아이템의 이름 */
	private String name;
	/** 아이템의 레어리티 */
	private int rarity;
	
	/** 단단함 */
	private float solidity;
	/** 레벨 제한 */
	private int levelLimit;

	/** 물리적 공격력에 대한 보정치 */
	private float attackAdj;
	/** 물리적 방어력에 대한 보정치 */
	private float defenceAdj;

	/** 내구도 */
	private int durability;

	/** 축복 상태. 양수이면 축복, 음수이면 저주 */
	private int bless;

	/** 피해량 */
	private int damaged;

	private List<Effect> effects = new ArrayList<Effect>();
	
	/** 알려지지 않은 상태일 때의 이 아이템의 가명 */
	private String falseName;
	
	/** 감정이 이루어졌는지 여부 */
	private boolean identified;
	/** 이 아이템의 이름을 알고 있는지 여부 */
	private boolean known;
	
	/**
	 * When set, the known flag is read from and written to origin, and the local known field is
	 * ignored. All items sharing one origin therefore become known or unknown together.
	 */
	private Item origin;
	
	/**
	 * 이펙트를 추가한다.
	 * @param effect 추가될 이펙트
	 */
	public void addEffect(Effect effect) {
		effects.add(effect);
		if (effect instanceof PassiveEffect) {
			((PassiveEffect)effect).onGrant(this);
		}
	}

	/**
	 * 축복한다. 저주받은 상태이면 저주를 해제한다.
	 */
	public Item bless() {
		// Moves one step toward blessed. Any negative value goes to 0, 0 goes to 1, and a value
		// already above 0 stays, e.g. -3 -> 0 -> 1.
		if (isCursed()) {
			setBless(0);
		} else if (!isBlessed()) {
			setBless(1);
		}
		return this;
	}
	
	/**
	 * 저주한다. 축복받은 상태이면 축복을 해제한다.
	 */
	public Item curse() {
		// Mirror of bless. Any positive value goes to 0, 0 goes to -1, and a negative value stays,
		// e.g. 2 -> 0 -> -1.
		if (isBlessed()) {
			setBless(0);
		} else if (!isCursed()) {
			setBless(-1);
		}
		return this;
	}
	
	/**
	 * 감정과 이름을 잊는다.
	 * @return
	 */
	public Item forget() {
		// known goes through setKnown, so forgetting one copy also clears known on the shared
		// origin.
		identified = false;
		setKnown(false);
		return this;
	}
	
	/**
	 * 축복과 저주가 적용된 공격력 보정치를 반환한다.
	 * @return
	 */
	public float getAttackAdj() {
		// Blessed adds 10% and cursed removes 10%, e.g. 5.0 gives 5.5 or 4.5. A negative value
		// moves the other way: -5.0 blessed gives -5.5.
		float adj = attackAdj;
		if (isBlessed()) {
			adj *= 1.1f;
		} else if (isCursed()) {
			adj *= 0.9f;
		}
		return adj;
	}
	
	public int getBless() {
		return bless;
	}
	
	public int getDamaged() {
		return damaged;
	}
	
	/**
	 * 축복과 저주가 적용된 방어력 보정치를 반환한다.
	 * @return
	 */
	public float getDefenceAdj() {
		// Same 10% scaling as getAttackAdj.
		float adj = defenceAdj;
		if (isBlessed()) {
			adj *= 1.1f;
		} else if (isCursed()) {
			adj *= 0.9f;
		}
		return adj;
	}
	
	public int getDurability() {
		return durability;
	}
	
	/**
	 * 이펙트 개수를 파악한다.
	 * @return
	 */
	public int getEffectCount() {
		return effects.size();
	}
	
	/**
	 * Returns the live list. Effects added through it skip the PassiveEffect onGrant call that
	 * addEffect makes.
	 */
	public List<Effect> getEffects() {
		return effects;
	}
	
	public String getFalseName() {
		return falseName;
	}
	
	/**
	 * 아이템에 어울리는 아이템 명을 반환한다.<br/>
	 * 해당 아이템이 어떤 종류의 아이템인지 설명해주는 기본적인 이름이어야하는 곳에서 사용된다.
	 * @return
	 */
	public abstract String getKindName();
	
	/**
	 * 알고 있는 정보(인지, 감정, 축복/저주)에 따라 수식된 이름을 반환한다.
	 * @return
	 */
	public String getKnownName() {
		// An unknown item shows its falseName. identified is checked only once the item is known,
		// so blessed or cursed state never shows on an unidentified item.
		String itemName = isKnown() ? getName() : getFalseName();
		return isKnown() ? 
			identified ? 
				isCursed() ? 	Message.instance().getString(R.string.저주받은x, itemName) : 
				isBlessed() ? 	Message.instance().getString(R.string.축복받은x, itemName) : 
								Message.instance().getString(R.string.평범한x, itemName) :
			Message.instance().getString(R.string.감정되지않은x, itemName) :
		Message.instance().getString(R.string.알려지지않은x, itemName);
	}
	public int getLevelLimit() {
		return levelLimit;
	}
	public String getName() {
		return name;
	}
	public Item getOrigin() {
		return origin;
	}
	public int getRarity() {
		return rarity;
	}
	public float getSolidity() {
		return solidity;
	}
	public String getType() {
		return type;
	}
	
	/**
	 * 아이템을 감정한다.
	 */
	public Item identify() {
		// Like forget, this sets known on the origin when one is present.
		identified = true;
		setKnown(true);
		return this;
	}
	
	public boolean isBlessed() {
		return getBless() > 0;
	}
	
	public boolean isCursed() {
		return getBless() < 0;
	}
	
	public boolean isIdentified() {
		return identified;
	}
	
	/**
	 * 이 아이템을 알고 있는지 여부를 반환한다. 원본 아이템이 있으면 원본의 값을 따른다.
	 * @return
	 */
	public boolean isKnown() {
		Item origin = getOrigin();
		if (origin == null) {
			return known;
		} else {
			return origin.isKnown();
		}
	}
	
	public void setAttackAdj(float attackAdj) {
		this.attackAdj = attackAdj;
	}
	public void setBless(int bless) {
		this.bless = bless;
	}
	
	public void setDamaged(int damaged) {
		this.damaged = damaged;
	}
	
	public void setDefenceAdj(float defenceAdj) {
		this.defenceAdj = defenceAdj;
	}
	public void setDurability(int durability) {
		this.durability = durability;
	}
	public void setFalseName(String falseName) {
		this.falseName = falseName;
	}
	
	/**
	 * 이 아이템에 대한 정보를 아는지 여부를 설정한다. 원본 아이템이 있으면 원본에 설정한다.
	 * @param known
	 */
	public void setKnown(boolean known) {
		Item origin = getOrigin();
		if (origin == null) {
			this.known = known;
		} else {
			origin.setKnown(known);
		}
		
	}
	
	public void setLevelLimit(int levelLimit) {
		this.levelLimit = levelLimit;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setOrigin(Item origin) {
		this.origin = origin;
	}
	
	/**
	 * 레어도를 설정한다.
	 * @param rarity
	 */
	public void setRarity(int rarity) {
		this.rarity = rarity;
	}
	
	public void setSolidity(float solidity) {
		this.solidity = solidity;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public String toString() {
		return getKnownName();
	}

}
