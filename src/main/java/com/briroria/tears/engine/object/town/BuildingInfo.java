package com.briroria.tears.engine.object.town;

import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.player.PlayerCharacter;

/**
 * 지을 수 있는 건물
 */
public class BuildingInfo {
	
	/** 설명 */
	public String getDescription() {
		return description;
	}

	/** 짓는데 필요한 건달 */
	public void setSpinebasherNeed(int spinebasherNeed) {
		this.spinebasherNeed = spinebasherNeed;
	}

	/** 짓는데 필요한 골드 */
	public void setGold(long gold) {
		this.gold = gold;
	}

	public void setBuildingClass(
			Class<? extends Building> buildingClass) {
		this.buildingClass = buildingClass;
	}

	/** 설명 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 짓기 가능한지 체크
	 */
	public boolean canBuild(GameField location, TownState town, PlayerCharacter player) {
		// Gold and town level come from the player's current session, not from the town argument.
		GameSession session = player.getSession();
		// Needs left unset stay 0 and always pass. maxCount 0 means no cap; otherwise the current
		// count must be below it, e.g. cap 2 with 2 built fails.
		return town.getResidentSpinebasherCount() >= getSpinebasherNeed()
				&& town.getResidentArtistCount() >= getArtistNeed()
				&& town.getResidentMerchantCount() >= getMerchantNeed()
				&& town.getResidentEngineerCount() >= getEngineerNeed()
				&& town.getResidentGirlCount() >= getGirlNeed()
				&& session.getGold() >= getGold()
				&& session.getTown().getTownLevel() >= getLevel()
				&& (getMaxCount() == 0 || getMaxCount() > location.countBuildings(getBuildingClass()));
	}

	/** 이름 */
	public String getName() {
		return name;
	}

	/** 이름 */
	public void setName(String name) {
		this.name = name;
	}

	/** 짓는데 필요한 상인 */
	public void setMerchantNeed(int merchantNeed) {
		this.merchantNeed = merchantNeed;
	}

	public Class<? extends Building> getBuildingClass() {
		return buildingClass;
	}

	/** 짓는데 필요한 기술자 */
	public void setEngineerNeed(int engineerNeed) {
		this.engineerNeed = engineerNeed;
	}

	/** 짓는데 필요한 건달 */
	public int getSpinebasherNeed() {
		return spinebasherNeed;
	}

	/** 짓는데 필요한 예술가 */
	public void setArtistNeed(int artistNeed) {
		this.artistNeed = artistNeed;
	}

	/** 짓는데 필요한 예술가 */
	public int getArtistNeed() {
		return artistNeed;
	}

	/** 짓는데 필요한 소녀 */
	public void setGirlNeed(int girlNeed) {
		this.girlNeed = girlNeed;
	}

	/** 짓는데 필요한 상인 */
	public int getMerchantNeed() {
		return merchantNeed;
	}

	/** 짓는데 필요한 마을 레벨 */
	public void setLevel(int level) {
		this.level = level;
	}

	/** 짓는데 필요한 기술자 */
	public int getEngineerNeed() {
		return engineerNeed;
	}

	/** 건설 가능 최대 갯수. 0은 무한. */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/** 짓는데 필요한 소녀 */
	public int getGirlNeed() {
		return girlNeed;
	}

	/** 짓는데 필요한 골드 */
	public long getGold() {
		return gold;
	}

	/** 짓는데 필요한 마을 레벨 */
	public int getLevel() {
		return level;
	}

	/** 건설 가능 최대 갯수. 0은 무한. */
	public int getMaxCount() {
		return maxCount;
	}
	
	/** 이름 */
	private String name;
	
	/** 설명 */
	private String description;
	
	/** 짓는데 필요한 골드 */
	private long gold;
	
	/** 짓는데 필요한 건달 */
	private int spinebasherNeed;
	
	/** 짓는데 필요한 예술가 */
	private int artistNeed;
	
	/** 짓는데 필요한 상인 */
	private int merchantNeed;
	
	/** 짓는데 필요한 기술자 */
	private int engineerNeed;
	
	/** 짓는데 필요한 소녀 */
	private int girlNeed;
	
	/** 짓는데 필요한 마을 레벨 */
	private int level;
	
	/**
	 * canBuild counts buildings of this class at the location to enforce maxCount.
	 */
	private Class<? extends Building> buildingClass;
	
	/** 건설 가능 최대 갯수. 0은 무한. */
	private int maxCount;
	
}
