/*
 * Defeat record for one monster, which Events stores by monsterId and counts up in breakCount.
 */
package com.briroria.tears.engine.event;

import java.io.Serializable;

public class EnemyBreak implements Serializable {
	private static final long serialVersionUID = 1L;

	public String monsterId;
	public String monsterClassName;
	public String monsterDisplayName;
	public int breakCount;
}
