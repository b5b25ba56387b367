/*
 * Shows a level-entry panel along the bottom of the screen: a gradient ShadowPanel behind a
 * two-column table. The left column holds the level name and an optional minimum enemy level. The
 * right column holds a scrollable list of destinations with enter and cancel buttons. Nothing is
 * built in the constructor; the first draw after VisUI is loaded creates the stage, and
 * StageContainer registers it for input. Enter passes the selected MenuItem's action to
 * closeScreen, and cancel passes onClose.
 */
package com.briroria.tears.engine.screen.impl;

import com.lantafen.callback.Acceptor;
import com.lantafen.menu.MenuItem;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.briroria.tears.engine.settings.Layout2;
import com.briroria.tears.engine.screen.ScreenManager;
import com.briroria.tears.engine.actors.ShadowPanel;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisList;
import com.kotcrab.vis.ui.widget.VisScrollPane;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.List;

public class LevelDialog extends StageContainer {

	private LevelInfo info;
	private Acceptor<Integer> selectionCallback;
	private Runnable onClose;
	private float padding;
	private float panelHeight;
	private ScreenManager screenManager;
	private boolean built;

	public LevelDialog(ScreenManager context, LevelInfo info, Acceptor<Integer> selectionCallback,
			Runnable onClose) {
		super(context);
		this.screenManager = context;
		this.info = info;
		this.selectionCallback = selectionCallback;
		this.onClose = onClose;
		// Sizes scale with ringRadius: padding is 5 units and the panel 150, so a ringRadius of 2
		// gives 10 px padding and a 300 px panel.
		this.padding = Layout2.ringRadius * 5.0f;
		this.panelHeight = Layout2.ringRadius * 150.0f;
	}

	private void createStage() {
		Stage stage = new Stage(new ScreenViewport());
		addStage(stage);
		ShadowPanel shadowPanel = new ShadowPanel();
		shadowPanel.setBounds(0.0f, 0.0f, stage.getWidth(), panelHeight);
		stage.addActor(shadowPanel);
		buildTables(stage);
	}

	private void buildTables(Stage stage) {
		VisTable byPassTable = new VisTable();
		// byPassTable covers the same area as the shadow panel, so both columns sit on top of it.
		byPassTable.setBounds(0.0f, 0.0f, stage.getWidth(), panelHeight);

		VisTable infoTable = new VisTable();
		infoTable.left().top();
		infoTable.padLeft(padding).padTop(padding).padBottom(padding);
		infoTable.setClip(true);
		VisLabel nameLabel = new VisLabel(info.getName());
		infoTable.add(nameLabel).expandX().fill().padBottom(padding);
		infoTable.row();
		infoTable.addSeparator().padBottom(padding);
		int minEnemyLevel = info.getMinEnemyLevel();
		// The level hint is only shown for a positive level, which fills the {0} placeholder.
		if (minEnemyLevel > 0) {
			infoTable.row();
			VisLabel levelLabel = new VisLabel(screenManager.getFormattedString("이_던전에는_레벨이_{0}이상인_몬스터들이_출현합니다", minEnemyLevel));
			levelLabel.setWrap(true);
			infoTable.add(levelLabel).expandX().fill();
		}

		// Each column takes half of byPassTable's width, resolved at layout time.
		byPassTable.add(infoTable).width(Value.percentWidth(0.5f, byPassTable)).expandY().fill();

		VisTable levelTable = new VisTable();
		levelTable.pad(padding);
		levelTable.setClip(true);

		VisLabel locLabel = new VisLabel(screenManager.getString("이동위치"));
		levelTable.add(locLabel).colspan(2).expandX().fill().padBottom(padding);
		levelTable.row();

		VisList visList = new VisList<>();
		List<MenuItem> items = info.getItems();
		Array listItems = new Array(items.size());
		// The labels are added in the same order as items, so a list index also indexes items in
		// the enter listener.
		for (MenuItem item : items) {
			listItems.add(item.getLabel());
		}
		visList.setItems(listItems);
		// The last entry starts selected.
		visList.setSelectedIndex(visList.getItems().size - 1);
		VisScrollPane scrollPane = new VisScrollPane(visList);
		scrollPane.setScrollingDisabled(true, false);
		// Layout runs first so the pane has measured its content before it is scrolled toward the
		// end of the list, where the selected entry is.
		scrollPane.layout();
		scrollPane.setScrollPercentY(100.0f);
		levelTable.add(scrollPane).colspan(2).expand().fill().padBottom(padding);
		levelTable.row();

		VisTextButton enterTextButton = new VisTextButton(screenManager.getString("진입"));
		enterTextButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				screenManager.closeScreen(
						items.get(visList.getSelectedIndex()).getAction());
			}
		});
		// Only the enter button gets an explicit height of 50 ringRadius units, and the cancel
		// button shares its row.
		levelTable.add(enterTextButton).fill().expandX().height(Layout2.ringRadius * 50.0f);
		VisTextButton cancelTextButton = new VisTextButton(screenManager.getString("취소"));
		cancelTextButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Cancel closes the screen, then runs the close hook.
				screenManager.closeScreen(onClose);
			}
		});
		levelTable.add(cancelTextButton).fill().expandX().padLeft(padding);
		byPassTable.add(levelTable).width(Value.percentWidth(0.5f, byPassTable)).expandY().fill();

		stage.addActor(byPassTable);
	}

	@Override
	public void draw() {
		// the stage is built lazily once VisUI has been loaded
		if (!built && VisUI.isLoaded()) {
			built = true;
			createStage();
		}
		super.draw();
	}
	
}
