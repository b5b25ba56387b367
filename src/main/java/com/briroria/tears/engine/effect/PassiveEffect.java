/*
 * Extends Effect with an onGrant hook that receives the item concerned.
 */
package com.briroria.tears.engine.effect;

import com.briroria.tears.engine.object.item.Item;

public interface PassiveEffect extends Effect
{
    public void onGrant(Item item);
}
