/*
 * Defines the area-expansion entry for the build menu, whose cost grows with the current town
 * grid: a third of the tile count in girls and three gold per tile.
 */
package com.briroria.tears.engine.object.town;

import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.GameSession;

public class AreaExpansion extends BuildingInfo {

    public AreaExpansion(GameSession session) {
        Town town = session.getTown();
        int tx = town.getTileWidth();
        int ty = town.getTileHeight();
        // Both costs use the current tile count, so each expansion costs more than the last. A 3×3
        // town needs 9/3 = 3 girls and 27 gold; a 5×5 town needs 25/3 = 8 girls (integer division)
        // and 75 gold.
        int girlNeed = (tx * ty) / 3;
        int goldNeed = tx * ty * 3;

        setName(Message.instance().getString(R.string.영역확장));
        setDescription(Message.instance().getString(R.string.영역확장_설명));
        setGirlNeed(girlNeed);
        setGold(goldNeed);
    }

}
