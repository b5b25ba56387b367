/*
 * Shows the player's inventory as an expandable list, with one group per ItemGroup, one row per
 * item and a tap-to-open action bar inside each row. Groups are loaded only by refresh, which
 * rereads the inventory and rebinds the list. getChildView fills a row from its item: an equip
 * marker, a coloured name, and stats and effects for identified equipment. A tap on the row builds
 * entries to use, enhance, equip or unequip, discard or cancel. Most actions change state through
 * GameSession and then close the bar and refresh; using an item may instead close the whole panel
 * through ItemPanel's close callback.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lantafen.android.util.DisplayUtil;
import com.lantafen.android.ui.MenuView;
import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.effect.Effect;
import com.briroria.tears.engine.object.item.ConsumableItem;
import com.briroria.tears.engine.object.item.EquipableItem;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.item.ItemGroup;
import com.briroria.tears.engine.object.item.protector.Protector;
import com.briroria.tears.engine.object.item.weapon.Weapon;
import com.briroria.tears.engine.settings.Layout2;
import com.briroria.tearsfull.R;

import java.util.ArrayList;
import java.util.List;

class ItemListAdapter extends BaseExpandableListAdapter {
    private GameSession game;
    private ItemPanel itemView;
    private TearsMainActivity activity;
    /**
     * Null until refresh runs, and every count and lookup below reads it.
     */
    private List<ItemGroup<? extends Item>> groups;

    public ItemListAdapter(TearsMainActivity activity, GameSession game, ItemPanel itemView){
        this.activity = activity;
        this.itemView = itemView;
        this.game = game;
    }


    public Item getChildItem(int groupPosition, int childPosition){
        ItemGroup<? extends Item> group = getItemGroup(groupPosition);
        return group.get(childPosition);
    }

    public ItemGroup<? extends Item> getItemGroup(int groupPosition){
        return this.groups.get(groupPosition);
    }

    public void refresh(){
        this.groups = this.game.getPlayer().getInventory().getAllItemList();
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id; for example, group 2 child 5 gives 2005. Ids stay
        // distinct only while each group has fewer than 1000 children.
        return (groupPosition * 1000) + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int
            childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Context context = parent.getContext();

        View result;
        // A new row is inflated from the item layout and its text sizes are set once. Recycled
        // rows keep those sizes and are only refilled.
        if(convertView == null){
            result = View.inflate(context, R.layout.item, null);

            UiHelper.applyBodyTextSize((TextView) result.findViewById(R.id.state));
            UiHelper.applyBodyTextSize((TextView) result.findViewById(R.id.title));
            UiHelper.applyTitleTextSize((TextView)result.findViewById(R.id.additionalDesc));
        }else{
            result = convertView;
        }

        final Item item = getChildItem(groupPosition,childPosition);

        {//장착여부
            TextView equipState = (TextView) result.findViewById(R.id.state);
            // The marker appears only for equipment that is currently worn. Otherwise it is hidden
            // with GONE, so it takes no space in a reused row.
            if(item instanceof EquipableItem && game.getPlayer().getEquipment().isEquiped((EquipableItem) item)){
                equipState.setText(Html.fromHtml("<font color='yellow'>[E]</font> "));
                equipState.setVisibility(View.VISIBLE);
            }else{
                equipState.setText("");
                equipState.setVisibility(View.GONE);
            }
        }

        {//아이템 이름
            TextView nameView = (TextView) result.findViewById(R.id.title);
            String name = item.getKnownName();

            // Named equipment gets the orange colour first. Other equipment is green only when it
            // has effects and is identified, and everything else keeps the plain name.
            if(item instanceof EquipableItem && Item.TYPE_NAMED.equals(item.getType())){
                name = String.format("<font color='#ffb36d'>%s</font>", name);
            }else if(item instanceof EquipableItem && Checks.isNotEmpty(item.getEffects()) && item.isIdentified()){
                name = String.format("<font color='green'>%s</font>", name);
            }

            nameView.setText(Html.fromHtml(name));
        }

        {//추가설명
            TextView desc = (TextView) result.findViewById(R.id.additionalDesc);
            // Stats are shown only for identified equipment. Other items hide the line, so a
            // recycled row does not keep the previous item's stats.
            if(item instanceof EquipableItem && item.isIdentified()){
                StringBuffer result2 = new StringBuffer();
                result2.append("☆" + item.getRarity() + " ");
                if(item instanceof Weapon && item.getAttackAdj() != 0){
                    // Adjustments are fractions shown as whole percents and truncated by the int
                    // cast; for example, 0.155 shows as 15%.
                    result2.append(context.getString(com.briroria.tears.R.string.약_공격) + " " + (int)(item.getAttackAdj() * 100) + "% ");
                }
                if(item instanceof Protector && item.getDefenceAdj() != 0){
                    result2.append(context.getString(com.briroria.tears.R.string.약_방어) + " " + (int)(item.getDefenceAdj() * 100) + "% ");
                }
                result2.append(context.getString(com.briroria.tears.R.string.약_견고) + " " + (int)(item.getSolidity() * 100) + "% ");
                // Remaining durability is the total minus damage, shown as remaining over total.
                // For example, 80 with 30 damage gives 50/80.
                result2.append(context.getString(com.briroria.tears.R.string.약_내구) + " " + (item.getDurability() - item.getDamaged()) + "/" + item.getDurability() + " ");


                List<Effect> effects = item.getEffects();
                if(Checks.isNotEmpty(effects)){
                    result2.append("<br>");
                    // Writes one line per effect, with a br between entries but none after the
                    // last.
                    for(int i = 0; i < effects.size(); i ++){
                        result2.append("+ " + effects.get(i).describe(game, item));
                        if(i < effects.size() - 1){result2.append("<br>");}
                    }
                }

                desc.setText(Html.fromHtml(result2.toString()));
                desc.setVisibility(View.VISIBLE);
            }else{
                desc.setText("");
                desc.setVisibility(View.GONE);
            }
        }

        final ViewGroup menu = (ViewGroup) result.findViewById(R.id.menu);
        // Returning true consumes every touch on the action bar, so it does not fall through to
        // the row underneath.
        menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        final Runnable closeMenu = new Runnable() {
            @Override
            public void run() {
                menu.setVisibility(View.GONE);
                menu.removeAllViews();
            }
        };
        // Runs at every bind so a reused row never shows an action bar left open for a different
        // item.
        closeMenu.run();

        final View menuBtn = result.findViewById(R.id.btn);
        View ctnrInner = result.findViewById(R.id.ctnrInner);
        // The entries are built at tap time, so their labels and grey state reflect the current
        // equipment and aether.
        ctnrInner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MenuItem> action = new ArrayList<>();

                if(item instanceof ConsumableItem){
                    action.add(new MenuItem(context.getString(com.briroria.tears.R.string.사용), new Runnable() {
                        @Override
                        public void run() {
                            // The bar closes first. Then either the panel's close callback runs or
                            // the list refreshes, and only after that is the item consumed.
                            closeMenu.run();
                            Runnable onClose = itemView.getOnClose();
                            if(onClose != null){
                                onClose.run();
                            }else{
                                refresh();
                            }
                            game.getPlayer().consumeItem((ConsumableItem) item, game);
                        }
                    }));
                } else if(item instanceof EquipableItem){
                    final EquipableItem item1 = (EquipableItem) item;
                    int effectCount = item1.getEffectCount();

                    // Enhancing is offered only for identified gear whose effect count is below
                    // both its rarity and Layout2.maxItemEffects.
                    if(item1.isIdentified() && effectCount < item1.getRarity() && effectCount < Layout2.maxItemEffects){
                        MenuItem enhance = new MenuItem(context.getString(com.briroria.tears.R.string.강화), new Runnable() {
                            @Override
                            public void run() {
                                // The cost grows by 5 aether per existing effect, so an item with
                                // 2 effects costs 15. It is recomputed here because effects may
                                // have changed since the bar opened.
                                long ethorRquire = (item1.getEffectCount() + 1) * 5;
                                if(game.getPlayer().getAether() >= ethorRquire){
                                    game.getPlayer().reduceAether(ethorRquire);
                                    game.getItemService().addRandomEffectsToItem(item1, 1);
                                    refresh();
                                }else{
                                    // Without enough aether only a dialog appears; nothing is
                                    // charged and the bar stays open.
                                    game.getMenuController().showDialog(Message.instance().getString(com.briroria.tears.R.string.알림),
                                            Message.instance().getString(com.briroria.tears.R.string.이장비를강화하기위해서x에테르가필요합니다, ethorRquire),
                                            null);
                                }

                            }
                        });
                        // Uses the same cost formula as the click handler, only to grey the entry
                        // when aether is short. The entry stays clickable, and the handler does
                        // its own check.
                        effectCount = effectCount + 1;
                        if(game.getPlayer().getAether() < (effectCount * 5)){
                            //에테르 부족임을 알림
                            enhance.setState(Color.GRAY);
                        }
                        action.add(enhance);
                    }

                    // The label follows the current equipped state, and toggle flips that state in
                    // either direction.
                    action.add(new MenuItem(context.getString(
                            game.getPlayer().getEquipment().isEquiped(item1) ?
                                    com.briroria.tears.R.string.장비해제 :
                                    com.briroria.tears.R.string.장비),
                            new Runnable() {
                                @Override
                                public void run() {
                                    game.getPlayer().getEquipment().toggle(game, game.getPlayer(), item1);
                                    closeMenu.run();
                                    refresh();
                                }}));
                }

                //아이템 버리기 추가
                action.add(new MenuItem(Message.instance().getString(com.briroria.tears.R.string.버리기), new Runnable() {
                    @Override
                    public void run() {
                        // Worn equipment cannot be discarded; the player gets a message and the
                        // item stays in the inventory.
                        boolean isEquiped = item instanceof EquipableItem ? game.getPlayer().getEquipment().isEquiped((EquipableItem)item) : false;
                        if(isEquiped){
                            activity.showStringResource(com.briroria.tears.R.string.장비하고있는아이템은버릴수없습니다);
                        }else{
                            game.getPlayer().getInventory().remove(item);
                            activity.showText(com.briroria.tears.R.string.x를버렸습니다, item.getKnownName());

                            closeMenu.run();
                            refresh();
                        }
                    }
                }));


                // Cancel reuses closeMenu directly, so it only hides and empties the bar.
                action.add(new MenuItem(context.getString(com.briroria.tears.R.string.취소), closeMenu));

                // The entries become a single text view joined by the separator. That view fills
                // the bar and is right-aligned.
                TextView menuContent = MenuView.createMenu(context, action, "  |  ");
                UiHelper.applyBodyTextSize(menuContent);
                menuContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                ViewGroup.LayoutParams menuLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                menu.addView(menuContent, menuLayout);
                menu.setVisibility(View.VISIBLE);
            }
        });

        return result;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getItemGroup(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getItemGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        View result;
        // Group headers are plain white text views. Their left padding is four times the 10dp used
        // on the other sides.
        if(convertView == null){
            TextView group = new TextView(context);
            group.setTextColor(Color.WHITE);
            UiHelper.applyBodyTextSize(group);
            int padding2 = DisplayUtil.toPixels(context, 10);
            group.setPadding(padding2 * 4, padding2, padding2, padding2);
            result = group;
        }else{
            result = convertView;
        }

        ItemGroup<? extends Item> group = getItemGroup(groupPosition);
        TextView title = (TextView) result;
        title.setText(group.getName());
        return result;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not stable, since positions can shift when refresh reloads the inventory.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable. Taps are handled instead by the listener on each row's inner
        // container.
        return false;
    }
}
