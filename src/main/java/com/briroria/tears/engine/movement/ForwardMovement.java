/*
 * Moves a battler straight along the way it currently faces, for a set distance, ending early at
 * the field edge and leaving its facing as it is.
 */
package com.briroria.tears.engine.movement;

import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;

public class ForwardMovement extends SteeredMovement {
    public ForwardMovement(Battler actor, GameField type, float distance,
                           float speedScale, Runnable onFinish) {
        super(actor, type, actor.getDegree(), distance, speedScale, true, false, onFinish);
    }
}
