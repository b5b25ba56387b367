/*
 * Spawns a ring of Starburst effects around a player: nine instances at 20-degree steps (0 to
 * 160), each drawing two opposite rays, give 18 rays spaced evenly over 360 degrees.
 */
package com.briroria.tears.engine.render;

import com.briroria.tears.engine.object.player.PlayerCharacter;

public class BurstEffects {
    
    public static void spawnBurst(PlayerCharacter player) {
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
        BurstEffects.spawnBurst(player, -1);
    }
    
    public static void spawnBurst(PlayerCharacter player, int color) {
        for (int i = 0; i < 9; i++) {
            player.getCurrentField().addEffect(new Starburst(player.getPosition(), player.getRadius() * 2, color, i * 20)); 
        }
    }
    
    public static void spawnYellowBurst(PlayerCharacter player) {
        BurstEffects.spawnBurst(player, -256);
    }
    
}
