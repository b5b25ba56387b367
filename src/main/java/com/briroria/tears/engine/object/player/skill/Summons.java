/*
 * Active skill that summons an undead ally. When run inside a special dungeon, it creates an
 * Undead at the player's level, registers it with the session as a hero, places it on a free tile
 * near the player and adds it to the dungeon. Cooldown and magic cost are computed from the level
 * the skill is used at.
 */
package com.briroria.tears.engine.object.player.skill;

import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.npc.hero.Undead;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.lantafen.geometry.PointF;

public class Summons extends ActiveSkill {

    private static final long serialVersionUID = 1L;

    public Summons() {
        this.title = Message.instance().getString(R.string.소환);
        this.desc = Message.instance().getString(R.string.소환_설명);
        this.maxLevel = 1;
    }

    @Override
    public long getCoolTime(int usingLevel) {
        // Drops by 300 per level above 1 and never goes below 13000: level 1 gives 20000, level 10
        // gives 17300, and from level 25 on the floor of 13000 applies.
        return Math.max(20000 - (usingLevel - 1) * 300, 13000);
    }

    @Override
    public Runnable getExecute(final GameSession session) {
        return new Runnable() {
            @Override
            public void run() {
                // Has no effect anywhere but inside a dungeon, and also when isSpecial
                // returns false.
                if (session.getCurrentLocation() instanceof Dungeon) {
                    Dungeon dungeon = (Dungeon) session.getCurrentLocation();
                    if (dungeon.isSpecial()) {
                        Undead undead = new Undead(session);
                        undead.init(session.getPlayer().getLevel());
                        // The undead is registered as a hero before it is placed, and it joins the
                        // dungeon only after its position is set.
                        session.addHero(undead);
                        PlayerCharacter hero = session.getPlayer();
                        DungeonFloor dungeonFloor = dungeon.getCurrentFloor();
                        // First looks for a tile near the player that no NPC occupies; if none is
                        // found, it falls back to findTileNear with a range of 10.
                        PointF freeTile = dungeonFloor.findTileAvoidingNpcs(hero.getTileFromPosition());
                        if (freeTile == null) {
                            freeTile = dungeonFloor.findTileNear(hero.getTileFromPosition(), 10, true);
                        }
                        undead.setPositionFromTile(freeTile);
                        dungeon.addCreature(undead);
                    }
                }
            }
        };
    }

    @Override
    public float getNeededMagicPoint(int usingLevel) {
        // Adds 240 per level to a base of 600: level 1 costs 840 and level 2 costs 1080.
        return 600f + 0.4f * 600f * usingLevel;
    }

}
