/*
 * Shows a table in which the player spreads unspent status points over strength, stamina, agility,
 * dodge and intelligence before committing them. Until applyStatPoints runs, points move only
 * between freePoints and the five per-stat bonus counters in this view, and the StatAccessor is
 * not changed. Each plus or minus button moves one point and then calls refreshValues, which
 * redraws every label from the stats and the counters. The apply row exists only when a callback
 * is given; pressing it commits the points first and then runs that callback.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lantafen.android.util.DisplayUtil;
import com.briroria.tears.R;
import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.settings.Layout2;
import com.briroria.tears.engine.object.StatAccessor;

/**
 * 스테이터스 분배 화면
 */
public class StatAllocationView extends TableLayout {

	/**
	 * Points not yet assigned, starting at the stat's status point count. Each button moves
	 * exactly one point between this field and one bonus, so until the points are applied,
	 * freePoints plus the five bonuses always equals that starting count.
	 */
	private int freePoints;
	/**
	 * Pending additions per stat. They never go negative because the minus buttons stop at zero,
	 * and applyStatPoints sets them back to zero.
	 */
	private int strengthBonus;
	private int staminaBonus;
	private int agilityBonus;
	private int dodgeBonus;
	private int intelligenceBonus;

	/**
	 * Value views are kept as fields so refreshValues can rewrite them after every click.
	 */
	private TextView remainingPointsView;
	private TextView strengthView;
	private TextView strengthBonusView;
	private TextView staminaView;
	private TextView staminaBonusView;
	private TextView agilityView;
	private TextView agilityBonusView;
	private TextView dodgeView;
	private TextView dodgeBonusView;
	private TextView intelligenceView;
	private TextView intelligenceBonusView;

	/**
	 * 스테이터스 할당 화면을 생성합니다.
	 *
	 * @param context      화면을 생성하는 컨텍스트
	 * @param stats        컨트롤할 스테이터스
	 * @param onApplyStats 변경된 스테이터스를 적용시키고, view를 처리할
	 *                     callback (null이면 적용 버튼이 없음)
	 */
	public StatAllocationView(Context context, final StatAccessor stats, final Runnable onApplyStats) {
		super(context);
		final Message message = Message.instance();
		freePoints = stats.getStatusPoint();
		strengthBonus = 0;
		staminaBonus = 0;
		agilityBonus = 0;
		dodgeBonus = 0;
		intelligenceBonus = 0;

		// One 5 dp inset, converted to pixels. It is reused for the table padding and for the
		// horizontal padding of the value cells.
		int nPadding = DisplayUtil.dpToPx(context, 5.0F);
		setPadding(nPadding, nPadding, nPadding, nPadding);

		// Column 3 is the empty 1x1 spacer in each stat row, after the label, value and bonus
		// cells. Stretching it pushes the plus and minus buttons to the right edge.
		setColumnStretchable(3, true);

		//---------------------------------------------
		// 포인트 컨트롤 영역
		//---------------------------------------------
		TableLayout.LayoutParams linearLayoutParam;
		final TableRow pointRow = new TableRow(context);
		linearLayoutParam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(pointRow, linearLayoutParam);

		// 남은 포인트 표시
		remainingPointsView = new TextView(context);
		remainingPointsView.setTextColor(Layout2.statTextColor);
		UiHelper.applyBodyTextSize(remainingPointsView);
		TableRow.LayoutParams tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Span 6 covers all six columns of a stat row: label, value, bonus, spacer, plus and
		// minus.
		tableLayoutParam.span = 6;
		pointRow.addView(remainingPointsView, tableLayoutParam);

		//---------------------------------------------
		// STR 컨트롤 영역
		//---------------------------------------------
		final TableRow strengthRow = new TableRow(context);
		linearLayoutParam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(strengthRow, linearLayoutParam);

		// "힘" 말머리
		final TextView strengthLabel = new TextView(context);
		UiHelper.applyBodyTextSize(strengthLabel);
		// The label text is resolved through Message. The apply button text, by contrast, is set
		// straight from the resource id.
		strengthLabel.setText(message.getString(R.string.힘));
		strengthLabel.setTextColor(Layout2.statTextColor);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		strengthRow.addView(strengthLabel, tableLayoutParam);

		// 현재 힘과 배분 포인트 표시
		strengthView = new TextView(context);
		strengthView.setTextColor(Layout2.statTextColor);
		strengthView.setPadding(nPadding, 0, nPadding, 0);
		UiHelper.applyBodyTextSize(strengthView);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		strengthRow.addView(strengthView, tableLayoutParam);
		strengthBonusView = new TextView(context);
		strengthBonusView.setTextColor(Layout2.statTextColor);
		strengthBonusView.setPadding(nPadding, 0, nPadding, 0);
		UiHelper.applyBodyTextSize(strengthBonusView);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		strengthRow.addView(strengthBonusView, tableLayoutParam);

		// Spacer cell in column 3. It holds no content and exists only to be stretched.
		View v = new View(context);
        strengthRow.addView(v, new TableRow.LayoutParams(1,1));

        // 포인트 할당 버튼
		Button button = new Button(context);
		button.setText("+");
		setButtonStyle(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Allocation stops at zero free points, so freePoints never goes negative. For
				// example, with 1 point left, the first press moves it to strength and a second
				// press does nothing.
				if (freePoints <= 0) {
					return;
				}

				--freePoints;
				++strengthBonus;
				// Redraws every row, not just this one, because the remaining-points line has
				// changed as well.
				refreshValues(stats);
			}
		});
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		strengthRow.addView(button, tableLayoutParam);

		// 포인트 회수 버튼
		button = new Button(context);
		button.setText("-");
		setButtonStyle(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only points added in this session can be taken back; this never lowers the
				// stat's stored value.
				if (strengthBonus <= 0) {
					return;
				}

				--strengthBonus;
				++freePoints;
				refreshValues(stats);
			}
		});
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		strengthRow.addView(button, tableLayoutParam);

		//---------------------------------------------
		// STA 컨트롤 영역
		//---------------------------------------------
		final TableRow staminaRow = new TableRow(context);
		linearLayoutParam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(staminaRow, linearLayoutParam);

		// "체력" 말머리
		final TextView staminaLabel = new TextView(context);
		UiHelper.applyBodyTextSize(staminaLabel);
		staminaLabel.setText(message.getString(R.string.체력));
		staminaLabel.setTextColor(Layout2.statTextColor);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		staminaRow.addView(staminaLabel, tableLayoutParam);

		// 현재 체력과 배분 포인트 표시
		staminaView = new TextView(context);
		staminaView.setTextColor(Layout2.statTextColor);
		staminaView.setPadding(nPadding, 0, nPadding, 0);
		UiHelper.applyBodyTextSize(staminaView);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		staminaRow.addView(staminaView, tableLayoutParam);
		staminaBonusView = new TextView(context);
		staminaBonusView.setTextColor(Layout2.statTextColor);
		staminaBonusView.setPadding(nPadding, 0, nPadding, 0);
		UiHelper.applyBodyTextSize(staminaBonusView);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		staminaRow.addView(staminaBonusView, tableLayoutParam);

		v = new View(context);
        staminaRow.addView(v, new TableRow.LayoutParams(1,1));

        // 포인트 할당 버튼
		button = new Button(context);
		button.setText("+");
		setButtonStyle(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same one-point transfer as the strength row, this time into staminaBonus.
				if (freePoints <= 0) {
					return;
				}

				--freePoints;
				++staminaBonus;
				refreshValues(stats);
			}
		});
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		staminaRow.addView(button, tableLayoutParam);

		// 포인트 회수 버튼
		button = new Button(context);
		button.setText("-");
		setButtonStyle(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stamina minus button can only return points it received, stopping when
				// staminaBonus reaches 0.
				if (staminaBonus <= 0) {
					return;
				}

				--staminaBonus;
				++freePoints;
				refreshValues(stats);
			}
		});
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		staminaRow.addView(button, tableLayoutParam);

		//---------------------------------------------
		// AGI 컨트롤 영역
		//---------------------------------------------
		final TableRow agilityRow = new TableRow(context);
		linearLayoutParam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(agilityRow, linearLayoutParam);

		// "민첩" 말머리
		final TextView agilityLabel = new TextView(context);
		UiHelper.applyBodyTextSize(agilityLabel);
		agilityLabel.setText(message.getString(R.string.민첩));
		agilityLabel.setTextColor(Layout2.statTextColor);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agilityRow.addView(agilityLabel, tableLayoutParam);

		// 현재 민첩과 배분 포인트 표시
		agilityView = new TextView(context);
		agilityView.setTextColor(Layout2.statTextColor);
		agilityView.setPadding(nPadding, 0, nPadding, 0);
		UiHelper.applyBodyTextSize(agilityView);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agilityRow.addView(agilityView, tableLayoutParam);
		agilityBonusView = new TextView(context);
		agilityBonusView.setTextColor(Layout2.statTextColor);
		agilityBonusView.setPadding(nPadding, 0, nPadding, 0);
		UiHelper.applyBodyTextSize(agilityBonusView);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agilityRow.addView(agilityBonusView, tableLayoutParam);

		v = new View(context);
        agilityRow.addView(v, new TableRow.LayoutParams(1,1));

        // 포인트 할당 버튼
		button = new Button(context);
		button.setText("+");
		setButtonStyle(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One free point moves into agilityBonus, guarded by the same zero check.
				if (freePoints <= 0) {
					return;
				}

				--freePoints;
				++agilityBonus;
				refreshValues(stats);
			}
		});
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agilityRow.addView(button, tableLayoutParam);

		// 포인트 회수 버튼
		button = new Button(context);
		button.setText("-");
		setButtonStyle(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at zero, so agilityBonus stays non-negative.
				if (agilityBonus <= 0) {
					return;
				}

				--agilityBonus;
				++freePoints;
				refreshValues(stats);
			}
		});
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agilityRow.addView(button, tableLayoutParam);

		//---------------------------------------------
		// 회피 컨트롤 영역
		//---------------------------------------------
		final TableRow dodgeRow = new TableRow(context);
		linearLayoutParam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(dodgeRow, linearLayoutParam);

		// "회피" 말머리
		final TextView dodgeLabel = new TextView(context);
		UiHelper.applyBodyTextSize(dodgeLabel);
		dodgeLabel.setText(message.getString(R.string.회피));
		dodgeLabel.setTextColor(Layout2.statTextColor);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dodgeRow.addView(dodgeLabel, tableLayoutParam);

		// 현재 회피와 배분 포인트 표시
		dodgeView = new TextView(context);
		dodgeView.setTextColor(Layout2.statTextColor);
		dodgeView.setPadding(nPadding, 0, nPadding, 0);
		UiHelper.applyBodyTextSize(dodgeView);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dodgeRow.addView(dodgeView, tableLayoutParam);
		dodgeBonusView = new TextView(context);
		dodgeBonusView.setTextColor(Layout2.statTextColor);
		dodgeBonusView.setPadding(nPadding, 0, nPadding, 0);
		UiHelper.applyBodyTextSize(dodgeBonusView);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dodgeRow.addView(dodgeBonusView, tableLayoutParam);

		v = new View(context);
        dodgeRow.addView(v, new TableRow.LayoutParams(1,1));

        // 포인트 할당 버튼
		button = new Button(context);
		button.setText("+");
		setButtonStyle(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One free point moves into dodgeBonus when any remain.
				if (freePoints <= 0) {
					return;
				}

				--freePoints;
				++dodgeBonus;
				refreshValues(stats);
			}
		});
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dodgeRow.addView(button, tableLayoutParam);

		// 포인트 회수 버튼
		button = new Button(context);
		button.setText("-");
		setButtonStyle(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns a dodge point to the free pool only if one was assigned here.
				if (dodgeBonus <= 0) {
					return;
				}

				--dodgeBonus;
				++freePoints;
				refreshValues(stats);
			}
		});
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dodgeRow.addView(button, tableLayoutParam);

		//---------------------------------------------
		// INT 컨트롤 영역
		//---------------------------------------------
		final TableRow intelligenceRow = new TableRow(context);
		linearLayoutParam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(intelligenceRow, linearLayoutParam);

		// "지능" 말머리
		final TextView intelligenceLabel = new TextView(context);
		UiHelper.applyBodyTextSize(intelligenceLabel);
		intelligenceLabel.setText(message.getString(R.string.지능));
		intelligenceLabel.setTextColor(Layout2.statTextColor);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		intelligenceRow.addView(intelligenceLabel, tableLayoutParam);

		// 현재 지능과 배분 포인트 표시
		intelligenceView = new TextView(context);
		intelligenceView.setTextColor(Layout2.statTextColor);
		intelligenceView.setPadding(nPadding, 0, nPadding, 0);
		UiHelper.applyBodyTextSize(intelligenceView);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		intelligenceRow.addView(intelligenceView, tableLayoutParam);
		intelligenceBonusView = new TextView(context);
		intelligenceBonusView.setTextColor(Layout2.statTextColor);
		intelligenceBonusView.setPadding(nPadding, 0, nPadding, 0);
		UiHelper.applyBodyTextSize(intelligenceBonusView);
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		intelligenceRow.addView(intelligenceBonusView, tableLayoutParam);

		v = new View(context);
        intelligenceRow.addView(v, new TableRow.LayoutParams(1,1));

        // 포인트 할당 버튼
		button = new Button(context);
		button.setText("+");
		setButtonStyle(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One free point moves into intelligenceBonus when any remain.
				if (freePoints <= 0) {
					return;
				}

				--freePoints;
				++intelligenceBonus;
				refreshValues(stats);
			}
		});
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		intelligenceRow.addView(button, tableLayoutParam);

		// 포인트 회수 버튼
		button = new Button(context);
		button.setText("-");
		setButtonStyle(button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at zero, so intelligenceBonus stays non-negative.
				if (intelligenceBonus <= 0) {
					return;
				}

				--intelligenceBonus;
				++freePoints;
				refreshValues(stats);
			}
		});
		tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		intelligenceRow.addView(button, tableLayoutParam);

		//---------------------------------------------
		// 적용 버튼 영역 (callback이 있는 경우에만)
		//---------------------------------------------
		if (null != onApplyStats) {
			final TableRow applyRow = new TableRow(context);
			linearLayoutParam = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(applyRow, linearLayoutParam);

			// 보너스 스테이터스 적용
			button = new Button(context);
			button.setText(R.string.스테이터스적용);
			setButtonStyle(button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Commits first, so the callback sees the updated StatAccessor when it runs.
					applyStatPoints(stats);
					onApplyStats.run();
				}
			});
			tableLayoutParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Spans all six columns, like the remaining-points row.
			tableLayoutParam.span = 6;
			applyRow.addView(button, tableLayoutParam);
		}

		// 표시 초기화
		refreshValues(stats);
	}

	/**
	 * 현재 스테이터스의 값을 표시한다.
	 * @param stats 전투 능력치
	 */
	private void refreshValues(StatAccessor stats) {
		// The remaining-points text is built from a localized format with freePoints as its
		// argument and is parsed as HTML, so the resource can carry markup.
		remainingPointsView.setText(Html.fromHtml(Message.instance().getString(R.string.남은스테이터스포인트_1_,
				freePoints)));
		// Base values come from stats and leave out pending bonuses, which are shown in the next
		// cell.
		strengthView.setText("" + stats.getStrength());
		// A zero bonus prints as plain "+0". Any other value is wrapped in a yellow font tag and
		// rendered through Html.fromHtml, so a strengthBonus of 2 shows as a yellow "+2".
		strengthBonusView.setText((0 == strengthBonus) ? ("+" + strengthBonus) : Html
				.fromHtml("<font color='yellow'>+" + strengthBonus + "</font>"));
		staminaView.setText("" + stats.getStamina());
		staminaBonusView.setText((0 == staminaBonus) ? ("+" + staminaBonus) : Html
				.fromHtml("<font color='yellow'>+" + staminaBonus + "</font>"));
		agilityView.setText("" + stats.getAgility());
		agilityBonusView.setText((0 == agilityBonus) ? ("+" + agilityBonus) : Html
				.fromHtml("<font color='yellow'>+" + agilityBonus + "</font>"));
		dodgeView.setText("" + stats.getDodge());
		dodgeBonusView.setText((0 == dodgeBonus) ? ("+" + dodgeBonus) : Html
				.fromHtml("<font color='yellow'>+" + dodgeBonus + "</font>"));
		intelligenceView.setText("" + stats.getIntelligence());
		intelligenceBonusView.setText((0 == intelligenceBonus) ? ("+" + intelligenceBonus) : Html
				.fromHtml("<font color='yellow'>+" + intelligenceBonus + "</font>"));
	}

	/**
	 * 버튼에 기본 스타일을 적용합니다.
	 */
	private void setButtonStyle(Button button) {
		// The drawable comes from a different package's R class. applyPaperBackground is called
		// after it, so whatever that call sets is applied last.
		button.setBackgroundResource(com.briroria.tearsfull.R.drawable.menubutton_background);
		UiHelper.applyPaperBackground(button);
	}

	/**
	 * Writes the pending bonuses into the StatAccessor and clears them. For example, with status
	 * point 5 and strength 10, pressing strength plus twice leaves freePoints 3 and strengthBonus
	 * 2. This method then sets status point 3 and strength 12, and resets strengthBonus to 0.
	 */
	public void applyStatPoints(final StatAccessor stat) {
		// If no points were assigned, nothing is written; an apply with all bonuses at zero only
		// redraws.
		if (0 < strengthBonus + staminaBonus + agilityBonus + dodgeBonus
				+ intelligenceBonus) {
			// 스텟 적용
			stat.setStatusPoint(freePoints);
			stat.setStrength(stat.getStrength() + strengthBonus);
			// Each bonus is zeroed right after it is added, so a second apply cannot add it twice.
			strengthBonus = 0;
			stat.setStamina(stat.getStamina() + staminaBonus);
			staminaBonus = 0;
			stat.setAgility(stat.getAgility() + agilityBonus);
			agilityBonus = 0;
			stat.setDodge(stat.getDodge() + dodgeBonus);
			dodgeBonus = 0;
			stat.setIntelligence(stat.getIntelligence() + intelligenceBonus);
			intelligenceBonus = 0;

			// Called only after all five stat values have been updated.
			stat.resetStatus();
		}

		// 포인트 및 값 새로고침
		refreshValues(stat);
	}
}
