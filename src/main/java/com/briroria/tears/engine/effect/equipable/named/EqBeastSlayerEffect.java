/*
 * Passive effect that never triggers in play: isAvail always returns false and onExecute does
 * nothing. Its only action is onGrant, which copies the subclass's getAdj() multiplier onto a
 * Weapon's beast-slay adjustment and leaves other items unchanged.
 */
package com.briroria.tears.engine.effect.equipable.named;

import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.effect.PassiveEffect;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.item.weapon.Weapon;

public abstract class EqBeastSlayerEffect implements PassiveEffect {

    private static final long serialVersionUID = 1L;
    @Override
    public boolean isAvail(GameSession session, Item item) {
        return false;
    }

    @Override
    public void onExecute(GameSession session, Item item, Battler subject, Battler object) {
    }

    @Override
    public void onGrant(Item item) {
        if (item instanceof Weapon) {
            ((Weapon) item).setBeastSlayAdj(getAdj());
        }
    }

    @Override
    public String describe(GameSession session, Item item) {
        // The multiplier is shown as a whole percentage, so 1.5f becomes "150"; the int cast drops
        // any fraction of a percent.
        return Message.instance().getString(R.string.패시브_비스트슬레이어x퍼센트, "" + (int) (getAdj() * 100));
    }

    /**
     * onGrant and describe both read this value, so what the weapon receives and what the text
     * shows stay the same.
     */
    protected abstract float getAdj();
}
