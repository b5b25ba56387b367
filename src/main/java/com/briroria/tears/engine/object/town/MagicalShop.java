/*
 * A magic shop that sells a small random stock of items for gold. refreshStock fills the transient
 * goods list with five randomly chosen items at random prices, and construction calls it once. The
 * buy action builds a submenu from the current goods; each entry charges its price, gives the item
 * to the player and removes it from stock. An empty stock shows a sold-out dialog instead.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.item.ItemService;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.ArrayList;
import java.util.List;

public class MagicalShop extends UserBuilding {
	
	/**
	 * One offer: the item instance handed over on purchase and its price in gold.
	 */
	public static final class Goods {
		public Item item;
		public int price;
	}
	
	private static final long serialVersionUID = 1L;
	
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.마법상점));
		BUILDABLE.setDescription(Message.instance().getString(R.string.마법상점_설명));
		BUILDABLE.setMerchantNeed(1);
		BUILDABLE.setGold(3);
		BUILDABLE.setLevel(2);
		BUILDABLE.setBuildingClass(MagicalShop.class);
		BUILDABLE.setMaxCount(3);
	}
	
	private static final int LOOK_COLOR = 0xFFFF9CFC;
	public static final String LOOK = "M";
	
	private transient String name;
	
	private long lastIdentifyScrollBuyTime;
	
	/**
	 * Transient, so the stock is not saved with the building; only refreshStock recreates it.
	 */
	private transient List<Goods> goods;

	@Override
	public void draw(Canvas buffer, GameSession session) {
		DrawUtil.drawTextButton(buffer, getBounds(), Message.instance().getString(R.string.마법상점), LOOK_COLOR);
	}

	@Override
	public List<MenuItem> getActions(final GameSession session) {
		List<MenuItem> list=null;
		// Outside a town the method returns null and no buy action exists.
		if (session.getPlayer().getCurrentField() instanceof Town) {
			final PlayerCharacter player = session.getPlayer();
			list = new ArrayList<>();			
			list.add(new MenuItem(Message.instance().getString(R.string.구입), new Runnable() {
				public void run() {
					if (Checks.isEmpty(goods)) {
						session.getMenuController().showDialog(Message.instance().getString(R.string.상인), 
								Message.instance().getString(R.string.마법상점_매진되었습니다), null);
					} else {
						List<MenuItem> list = new ArrayList<>();				
						// The submenu is a snapshot of goods at the moment Buy is chosen.
						for (int i=0, size=goods.size(); i<size; i++) {
							final Goods good=goods.get(i);
							list.add(new MenuItem(good.item.getKnownName() + " - " + good.price + "gold",
									new Runnable() {
								public void run() {
									// Prices are checked against getGold(); having exactly
									// the price is enough.
									if (session.getGold() < good.price) {
										session.getMenuController().showMessage(Message.instance().getString(R.string.골드가부족합니다));
									} else {
										session.reduceGold(good.price);
										player.obtainItem(session, good.item);
										// Goods does not override equals, so remove drops this
										// exact offer even when another offer holds the same item
										// key and price.
										goods.remove(good);
									}
								}
							}));
						}
						session.getMenuController().showMenu(Message.instance().getString(R.string.구입), list);
					}
				}
			}));
		}
		return list;
	}
	
	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name=Message.instance().getString(R.string.마법상점);
		}
		return name;
	}

	@Override
	public boolean onConstructed(GameSession session, GameField field) {
		refreshStock(session);
		
		return true;
	}

	@Override
	public void onDestructed(GameSession session, GameField field) {}
	
	public void refreshStock(GameSession session) {
		ItemService is = session.getItemService();
		// Creates the list on first use; later calls reuse and clear it, discarding any unsold
		// offers.
		if (goods==null) {
			goods=new ArrayList<>();
		}
		goods.clear();
		String[] items={"매직포탈스크롤", "텔레포트스크롤", "감정스크롤",				
				"축복스크롤", "해독포션",
				"힐링포션_특","마력회복포션_특"};
		// The five picks are independent, so the same item key can appear more than once.
		for (int i=0; i<5; i++) {
			String next=items[RandomUtil.randomInt(0, items.length)];
			Goods good=new Goods();
			good.item=is.newItem(next);
			// A draw of 2 gives a price of 20 gold.
			good.price=RandomUtil.randomIntBetween(1, 3)*10;
			goods.add(good);
		}
	}
}
