/*
 * Holds the serialized counts of six kinds of town residents and the rules for changing them.
 * Decreases clamp at 0, increases add one, and setters store a value as given. joinResident and
 * saveResident map a Resident's class to one counter and then report it through the session's menu
 * controller; saving also records a life-saving event. BuildingInfo.canBuild and the building
 * actions read and change these counts.
 */
package com.briroria.tears.engine.object.town;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.npc.resident.Artist;
import com.briroria.tears.engine.object.npc.resident.Crock;
import com.briroria.tears.engine.object.npc.resident.Engineer;
import com.briroria.tears.engine.object.npc.resident.Girl;
import com.briroria.tears.engine.object.npc.resident.Merchant;
import com.briroria.tears.engine.object.npc.resident.Resident;
import com.briroria.tears.engine.object.npc.resident.Spinebasher;

import java.io.Serializable;

/**
 * 마을 주민 정보
 */
public class TownState implements Serializable {
	
	/**
	 * Fixed serial version, so saved states with this value stay loadable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 예술가 */
	public void decreaseResidentArtist(int count) {
		// Clamps at 0 rather than going negative: 2 minus 5 leaves 0. The same rule holds in every
		// decrease method below.
		residentArtistCount -= count;
		if (residentArtistCount < 0)
			residentArtistCount = 0;
	}
	
	/** 폐인 */
	public void decreaseResidentCrock(int count) {
		residentCrockCount -= count;
		if (residentCrockCount < 0)
			residentCrockCount = 0;
	}

	/** 기술자 */
	public void decreaseResidentEngineer(int count) {
		residentEngineerCount -= count;
		if (residentEngineerCount < 0)
			residentEngineerCount = 0;
	}
	
	/** 소녀 */
	public void decreaseResidentGirl(int count) {
		residentGirlCount -= count;
		if (residentGirlCount < 0)
			residentGirlCount = 0;
	}
	
	/** 상인 */
	public void decreaseResidentMerchant(int count) {
		residentMerchantCount -= count;
		if (residentMerchantCount < 0)
			residentMerchantCount = 0;
	}

	/** 건달 */
	public void decreaseResidentSpinebasher(int count) {
		// MerchantSchool uses this to consume a spinebasher; the clamp keeps a count of 0 from
		// going negative.
		residentSpinebasherCount -= count;
		if (residentSpinebasherCount < 0)
			residentSpinebasherCount = 0;
	}

	/** 예술가 */
	public int getResidentArtistCount() {
		return residentArtistCount;
	}

	/** 폐인 */
	public int getResidentCrockCount() {
		// Crock count has no matching need in BuildingInfo; it grows from failed training in
		// MerchantSchool.
		return residentCrockCount;
	}

	/** 기술자 */
	public int getResidentEngineerCount() {
		return residentEngineerCount;
	}

	/** 소녀 */
	public int getResidentGirlCount() {
		return residentGirlCount;
	}

	/** 상인 */
	public int getResidentMerchantCount() {
		return residentMerchantCount;
	}

	/** 건달 */
	public int getResidentSpinebasherCount() {
		return residentSpinebasherCount;
	}

	/** 예술가 */
	public void increaseResidentArtist() {
		// No upper bound is enforced; each call adds exactly one.
		residentArtistCount++;
	}
	
	/** 폐인 */
	public void increaseResidentCrock() {
		residentCrockCount++;
	}

	/** 기술자 */
	public void increaseResidentEngineer() {
		residentEngineerCount++;
	}
	
	/** 소녀 */
	public void increaseResidentGirl() {
		residentGirlCount++;
	}
	
	/** 상인 */
	public void increaseResidentMerchant() {
		residentMerchantCount++;
	}

	/** 건달 */
	public void increaseResidentSpinebasher() {
		residentSpinebasherCount++;
	}

	/** 주민을 마을에 합류시킨다 */
	public void joinResident(GameSession session, Resident resident) {
		// 합류	
		if (resident instanceof Spinebasher) {
			// Checks run in a fixed order and the first match wins, so a class matching several
			// kinds is counted once, under the earliest. A resident of none of the six kinds adds
			// no count but still gets the join message.
			increaseResidentSpinebasher();
		} else if (resident instanceof Artist) {
			increaseResidentArtist();
		} else if (resident instanceof Girl) {
			increaseResidentGirl();
		} else if (resident instanceof Merchant) {
			increaseResidentMerchant();
		} else if (resident instanceof Engineer) {
			increaseResidentEngineer();
		} else if (resident instanceof Crock) {
			increaseResidentCrock();
		}
		session.getMenuController().showMessage(Message.instance().getString(R.string._1_이당신의마을에합류했습니다, resident.getName()));
	}

	/** 마을로 구출 */
	public void saveResident(GameSession session, Resident resident) {
		// 합류	
		if (resident instanceof Spinebasher) {
			// Same mapping as joinResident; the counts change before the event and message below.
			increaseResidentSpinebasher();
		} else if (resident instanceof Artist) {
			increaseResidentArtist();
		} else if (resident instanceof Girl) {
			increaseResidentGirl();
		} else if (resident instanceof Merchant) {
			increaseResidentMerchant();
		} else if (resident instanceof Engineer) {
			increaseResidentEngineer();
		} else if (resident instanceof Crock) {
			increaseResidentCrock();
		}
		// This is the only difference from joinResident: the rescue is also passed to the
		// session's events.
		session.getEvents().increaseLifeSavingCount(session, resident);
		session.getMenuController().showMessage(Message.instance().getString(R.string._1_는마을로돌아갔다, resident.getName()));
	}
	
	/** 예술가 */
	public void setResidentArtistCount(int residentArtistCount) {
		// Unlike the decrease methods, the setters do not clamp, so a negative value passes
		// through.
		this.residentArtistCount = residentArtistCount;
	}

	/** 폐인 */
	public void setResidentCrockCount(int residentCrockCount) {
		this.residentCrockCount = residentCrockCount;
	}

	/** 기술자 */
	public void setResidentEngineerCount(int residentEngineerCount) {
		this.residentEngineerCount = residentEngineerCount;
	}

	/** 소녀 */
	public void setResidentGirlCount(int residentGirlCount) {
		this.residentGirlCount = residentGirlCount;
	}

	/** 상인 */
	public void setResidentMerchantCount(int residentMerchantCount) {
		this.residentMerchantCount = residentMerchantCount;
	}
	
	/** 건달 */
	public void setResidentSpinebasherCount(int residentSpinebasherCount) {
		this.residentSpinebasherCount = residentSpinebasherCount;
	}
	
	/** 예술가 */
	private int residentArtistCount;
	/** 폐인 */
	private int residentCrockCount;
	/** 기술자 */
	private int residentEngineerCount;
	/** 소녀 */
	private int residentGirlCount;
	/** 상인 */
	private int residentMerchantCount;
	/** 건달 */
	private int residentSpinebasherCount;
	
}
