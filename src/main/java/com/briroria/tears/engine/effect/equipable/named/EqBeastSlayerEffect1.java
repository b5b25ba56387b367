/*
 * Sets the beast-slay multiplier to 1.5, which is described as 150 percent.
 */
package com.briroria.tears.engine.effect.equipable.named;

public class EqBeastSlayerEffect1 extends EqBeastSlayerEffect {

    private static final long serialVersionUID = 1L;

    @Override
    protected float getAdj() {
        return 1.5f;
    }

}
