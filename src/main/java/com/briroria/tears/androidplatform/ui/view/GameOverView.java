/*
 * Linear layout holding ranking and restart callbacks set by its owner; the protected constructor
 * limits creation to subclasses and this package.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.widget.LinearLayout;

public class GameOverView extends LinearLayout {
	private Runnable onRanking;
	private Runnable onRestart;

	public void setOnRanking(Runnable onRanking) {
		this.onRanking = onRanking;
	}

	public void setOnRestart(Runnable onRestart) {
		this.onRestart = onRestart;
	}

	protected GameOverView() {
		super(null);
	}
}
