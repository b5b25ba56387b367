/*
 * Keeps the player's running tallies: defeat counts per monster, the deepest floor explored in
 * each dungeon, cleared boss floors, residents saved, the highest town level defended, and a flags
 * object. registDefeated, registExplored and increaseLifeSavingCount each pass points to
 * increaseScore. increaseScore caps the total at Integer.MAX_VALUE and, when a viewport exists,
 * adds a ScoreText animation to the player's current field. The getDesc methods turn the maps into
 * text lines separated by "<br>".
 */
package com.briroria.tears.engine.event;

import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.render.ScoreText;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.npc.resident.Resident;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** 게임 전반적으로 일어난 일들 트래킹하는 곳.
 */
public class Events implements Serializable {

	private static final long serialVersionUID = 1L;
	private EventFlags flags;
	/**
	 * Goes up together with a breakCount in registDefeated, so it equals the sum of all breakCount
	 * values.
	 */
	private int defeatTotalCount;
	private Map<String, EnemyBreak> enemyBreakMap;
	private Map<String, Integer> explored; // This is a KV. K is the dungeon key and its V is Integer indicating which floor last explored.
	public Map<String, Set<Integer>> bossCleared; // Boss key to the set of cleared floors.
	private int lifeSavingCount; // Resident save count.
	private int defendedTownLevel;
    private int score;

	public Events() {
		flags = new EventFlags();
		defeatTotalCount = 0;
		enemyBreakMap = new HashMap<String, EnemyBreak>();
		explored = new HashMap<String, Integer>();
		bossCleared = new HashMap<String, Set<Integer>>();
		lifeSavingCount = 0;
		defendedTownLevel = 0;
        score = 0;
	}

    private Integer getExplored(String key) {
        return explored.get(key);
    }

    public int getDefeatTotalCount() {
        return defeatTotalCount;
    }

	/**
	 * Uses the same id key as registDefeated and returns 0 for a monster that has never been
	 * defeated.
	 */
	public int getDefeated(Monster monster) {
		EnemyBreak bb = enemyBreakMap.get(monster.getId());
		if (bb == null) {
			return 0;
		} else {
			return bb.breakCount;
		}
	}

    public int getDefendedTownLevel() {
        return defendedTownLevel;
    }

	public String getDescForDefeated() {
		StringBuffer sb = new StringBuffer();
		String k;
		EnemyBreak bb;
		// HashMap iteration order is unspecified, so the lines come out in no fixed order.
		Iterator<String> iter = enemyBreakMap.keySet().iterator();
		while (iter.hasNext()) {
			k = iter.next();
			bb = enemyBreakMap.get(k);
			if (bb != null)
				sb.append(bb.monsterDisplayName + " - " + bb.breakCount + "<br>");
		}
		return sb.toString();
	}

	public String getDescForExplored() {
		StringBuffer sb = new StringBuffer();
		String k;
		Iterator<String> iter = explored.keySet().iterator();
		while (iter.hasNext()) {
			k = iter.next();
			// The stored floor is shown plus one, so a stored 0 displays as floor 1.
			sb.append(Message.instance().getString(R.string._1_던전_2_층, k, explored.get(k) + 1) + "<br>");
		}
		return sb.toString();
    }

    public Collection<EnemyBreak> getEnemyBreakValues() {
        return enemyBreakMap.values();
    }

    /**
     * Keyed by getDungeonName(), the same key registExplored and resetExplored use.
     */
    public Integer getExplored(Dungeon dungeon) {
        return getExplored(dungeon.getDungeonName());
    }

    public EventFlags getFlags() {
        return flags;
    }

    public int getLifeSavingCount() {
        return lifeSavingCount;
    }

    public int getMainDungeonExploredForDisplay() {
        // Finds a value only if the looked-up name equals the main dungeon's getDungeonName(). If
        // nothing is stored it returns 0; otherwise it applies the same plus-one display offset.
        Integer explored = getExplored(Message.instance().lookupMessage("슬픔의던전"));
        if (explored != null) {
            return explored + 1;
        } else {
            return 0;
        }
    }

    /** 플레이어가 받은 총 점수를 갖고온다.
     */
    public int getScore() {
        return score;
    }

	public void increaseLifeSavingCount(GameSession gameSession, Resident resident) {
		++lifeSavingCount;
        increaseScore(gameSession, resident.getLevel());
	}

    public void increaseScore(GameSession gameSession, int score) {
        // The check subtracts instead of adding so the sum cannot overflow. For example, with
        // score at MAX-5 and an input of 10, MAX-10 <= MAX-5 holds, so the score is capped at MAX.
        if (Integer.MAX_VALUE - score <= this.score) {
            this.score = Integer.MAX_VALUE;
        } else {
            this.score += score;
        }
        // Without a viewport the score still changes, but no ScoreText is added.
        if (gameSession.getViewport() != null) {
            gameSession.getPlayer().getCurrentField().addAnimation(new ScoreText(gameSession.getViewport(), this.score, this));
        }
    }

	public boolean isBossCleared(String bossName, int floor) {
		Set<Integer> cleared = bossCleared.get(bossName);

		if (cleared == null) {
			return false;
		} else {
			return cleared.contains(floor);
		}
	}

	public void registBossClear(String bossName, int floor) {
		Set<Integer> cleared = bossCleared.get(bossName);

		// On the first clear for a boss, a TreeSet is created, so its floors stay sorted.
		if (cleared == null) {
			// 미등록.
			cleared = new TreeSet<Integer>();
			bossCleared.put(bossName, cleared);
		}

		if (!cleared.contains(floor)) {
			// Set 특성상 여러 번 같은 거 쑤셔넣더라도 오류 없기 하다마는.. 귀찮쥬?
			cleared.add(floor);
		}
	}

	public void registDefeated(Monster monster, GameSession gameSession) {
		String id = monster.getId();
		// When the id is blank, the code shows a message and records nothing: no count and no
		// score.
		if (Checks.isBlank(id)) {
			gameSession.getMenuController().showMessage("ID를 찾을 수 없습니다. : " + monster.getName());
		} else {
			EnemyBreak bb = enemyBreakMap.get(id);
			if (bb == null) {
				bb = new EnemyBreak();
				bb.monsterId = id;
				bb.monsterClassName = monster.getClass().getName();
				bb.monsterDisplayName = monster.getName();
				enemyBreakMap.put(id, bb);
			}
			++bb.breakCount;
            // Each defeat adds the monster's level to the score.
            this.increaseScore(gameSession, monster.getLevel());
			++defeatTotalCount;
		}
	}

	public void registExplored(GameSession gameSession, Dungeon dungeon, int floor) {
		Integer lastExplored = explored.get(dungeon.getDungeonName());
		// Only a new deepest floor is recorded and scored, worth (floor+1)*10. Reaching floor 4
		// first gives 50, and a later visit to floor 2 gives nothing.
		if (lastExplored == null || floor > lastExplored) {
			explored.put(dungeon.getDungeonName(), floor);
            this.increaseScore(gameSession, (floor + 1) * 10);
		}
	}

    public void registerDefendedTownLevel(int level) {
        // Keeps only the highest level; lower or equal levels are ignored.
        if (level > defendedTownLevel) {
            defendedTownLevel = level;
        }
    }

    public void resetExplored(GameSession gameSession, Dungeon dungeon) {
        // Once the entry is removed, the next registExplored for any floor counts as new and
        // scores again.
        explored.remove(dungeon.getDungeonName());
    }

    public void resetScore() {
        // Clears only the score; defeat, exploration and rescue counts are left as they are.
        score = 0;
    }
}
