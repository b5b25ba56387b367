/*
 * Hero variant that only sets a black body, its name and two speech lines picked at random; its
 * movement, combat and stats come unchanged from Hero.
 */
package com.briroria.tears.engine.object.npc.hero.grade1;

import android.graphics.Color;

import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.npc.hero.Hero;

public class MartialArtist extends Hero {

	@Override
	protected int getBodyColor() {
		return Color.BLACK;
	}

	public MartialArtist(GameSession session) {
		super(session);
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.무술가);
	}
	
	@Override
	public String getSpeechForPlayer() {
		int[] candidates = { R.string.무술가_대사1, R.string.무술가_대사2 };
		return Message.instance().getString(candidates[RandomUtil.randomInt(0, candidates.length)]);
	}

}
