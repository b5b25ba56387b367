/*
 * Stacks four layers in one relative layout: the game's drawing view, the message log, a touch
 * input view and an overlay fragment container. Later children are drawn above earlier ones. The
 * caller's callback runs once every layer is added. update forwards game changes to the touch
 * input view.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.briroria.tears.androidplatform.GameLoop;
import com.briroria.tears.androidplatform.ui.GameFragment;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.settings.Layout2;

@SuppressLint("ViewConstructor")
public class GameLayout extends RelativeLayout {
	TouchInputView battleView;
	GameFragment overlayFragment;

	public GameLayout(FragmentActivity activity, MessageLogView messageLogView,
			final GameLoop gameLoop, Runnable onStartCreateView) {
		super(activity);

		/**
		 * 직접 화면 그려주는 녀석 설정
		 */
		{

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			View face = gameLoop.createView(activity);
			addView(face, params);
		}
		/**
		 * 메시지 로그 설정
		 */
		{
			// Sets the shared static Layout2.messageLogHeight as a side effect, then uses it as the
			// message log height.
			Layout2.messageLogHeight = Layout2.scale(29);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) Layout2.messageLogHeight);
			addView(messageLogView, params);
		}
		/**
		 * 인터페이스 설정
		 */
		{
			battleView = new TouchInputView(activity, gameLoop.getEngine());
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(battleView, params);
		}

		// 오버레이 프래그먼트 컨테이너
		{
			FrameLayout container = new FrameLayout(activity);
			// 37 is the fallback id before API 17, where View.generateViewId does not exist; the
			// fragment transaction needs this container id to attach to.
			int id = 37;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				id = View.generateViewId();
			}
			container.setId(id);
			// The container is added last, so the overlay fragment's views sit above the game and
			// touch input layers.
			addView(container, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

			overlayFragment = new GameFragment(gameLoop, null, false, true);
			transaction.add(id,
					overlayFragment,
					GameFragment.class.getName());
			// commit only schedules the transaction, so the fragment's view is created later, not
			// before this constructor returns.
			transaction.commit();
		}

		// This runs after every child view is added and the fragment transaction is committed,
		// though the fragment may not be attached yet.
		onStartCreateView.run();
	}

	public void update(GameField gameField, boolean uiOnly) {
		if (battleView != null) {
			battleView.onGameChanged(gameField, uiOnly);
		}
	}

	public GameFragment getOverLayerFragment() {
		return overlayFragment;
	}
}
