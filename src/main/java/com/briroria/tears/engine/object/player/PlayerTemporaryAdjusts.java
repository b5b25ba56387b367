/*
 * Holds the player's timed stat modifiers, with at most one entry per kind: attack, defence,
 * speed, hiding, dark, bleeding, hit-point increase and size. Each entry pairs an amount with an
 * absolute expiry time taken from game.now(). An apply method either creates a fresh entry or
 * merges into the existing one, stretching its expiry through mergeToTime. The matching getter
 * returns the amount while the entry is live, nulls it once it has expired, and otherwise returns
 * a neutral default. Clear methods drop an entry at once, and save and load move every non-null
 * entry through SaveData under fixed string keys that must match on both sides.
 */
package com.briroria.tears.engine.object.player;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.SaveData;

public class PlayerTemporaryAdjusts {

    /**
     * Session clock and menu access. Every expiry check, every new expiry time and every on-screen
     * message goes through it.
     */
    private GameSession game;

    /**
     * Each entry is null while inactive. Getters null an entry out lazily once its toTime has
     * passed, so an expired entry stays in its field until the next getter call or until save.
     */
    private TemporaryStateAdj attackPointAdj;
    private TemporaryStateAdj defencePointAdj;
    private TemporaryStateAdj speedAdj;
    private TemporaryStateAdj hidingAdj;
    private TemporaryStateAdj darkAdj;
    private TemporaryStateAdj bleedingAdj;
    private TemporaryStateAdj hitPointIncAdj;
    private TemporaryStateAdj sizeAdj;

    public PlayerTemporaryAdjusts(GameSession game) {
        this.game = game;
    }

    /**
     * Worked example: now = 1000, toTime = 4000 (3000 left), b = 5000 gives 1000 + (3000 + 5000) /
     * 2 = 5000. An already expired entry is treated as absent, so the result is now + b.
     */
    private long mergeToTime(long a, long b) {
        // a is an absolute expiry on the game clock and b a duration in the same units. The result
        // is again an absolute time.
        long now = game.now();
        // The comparison is strict, so an entry that expires exactly now still counts as live and
        // has its remaining time averaged in.
        if (a < now)
            return now + b;
        // 남은 시간과 추가 시간의 평균만큼 지금부터 유지한다.
        return now + (a - now + b) / 2;
    }

    public float getHitPointInc() {
        // Defaults to 0 when no entry is live, whereas every other getter here uses 1 as its
        // neutral value.
        float ret = 0;
        if (hitPointIncAdj != null) {
            // An entry is live while toTime >= now. Once toTime < now this read nulls the field,
            // so reading also expires the entry.
            if (hitPointIncAdj.toTime < game.now())
                hitPointIncAdj = null;
            else
                ret = hitPointIncAdj.amount;
        }

        return ret;
    }

    public void applyDark(long time) {
        if (darkAdj != null) {
            // The amount and toTime of an existing entry are updated together under that entry's
            // own monitor.
            synchronized (darkAdj) {
                // Dark is all-or-nothing: the amount is reset to 100 on every application, and
                // only the duration merges.
                darkAdj.amount = 100;
                darkAdj.toTime = mergeToTime(darkAdj.toTime, time);
            }
        } else {
            // No entry yet, so a fresh one runs exactly time from now with no averaging.
            TemporaryStateAdj adj = new TemporaryStateAdj();
            adj.amount = 100;
            adj.toTime = game.now() + time;
            darkAdj = adj;
        }
    }

    public void applyHitPointInc(long time, float amount) {
        if (hitPointIncAdj != null) {
            synchronized (hitPointIncAdj) {
                // Stacking averages the old and new amounts. An existing 10 plus a new 20 gives
                // 15, and the duration merges through mergeToTime.
                hitPointIncAdj.amount = (hitPointIncAdj.amount + amount) * 0.5f;
                hitPointIncAdj.toTime = mergeToTime(hitPointIncAdj.toTime, time);
            }
        } else {
            TemporaryStateAdj adj = new TemporaryStateAdj();
            adj.amount = amount;
            adj.toTime = game.now() + time;
            hitPointIncAdj = adj;
        }
    }

    public void applySpeed(long time, float amount, boolean showMessage) {
        if (speedAdj != null) {
            synchronized (speedAdj) {
                // Same averaging as the other stats: a current 1.5 combined with a new 0.5 gives
                // 1.0.
                speedAdj.amount = (speedAdj.amount + amount) * 0.5f;
                speedAdj.toTime = mergeToTime(speedAdj.toTime, time);
            }
        } else {
            TemporaryStateAdj adj = new TemporaryStateAdj();
            adj.amount = amount;
            adj.toTime = game.now() + time;
            speedAdj = adj;
        }

        // The message depends on the amount argument, not on the averaged result. An amount above
        // 1 picks the first string; 1 or below picks the second.
        if (showMessage)
            game.getMenuController().showMessage(amount > 1 ? Message.instance().getString(R.string.빨라졌습니다) : Message.instance().getString(R.string.느려졌습니다));
    }

    public void load(SaveData data) {
        // Each key here mirrors the one written in save. Stored toTime values are absolute
        // game-clock times, so they keep their meaning only if game.now() continues on the same
        // scale after loading.
        attackPointAdj = (TemporaryStateAdj) data.getData("attackPointAdj");
        defencePointAdj = (TemporaryStateAdj) data.getData("defencePointAdj");
        speedAdj = (TemporaryStateAdj) data.getData("speedAdj");
        hidingAdj = (TemporaryStateAdj) data.getData("hidingAdj");
        darkAdj = (TemporaryStateAdj) data.getData("darkAdj");
        hitPointIncAdj = (TemporaryStateAdj) data.getData("hitPointIncAdj");
        sizeAdj = (TemporaryStateAdj) data.getData("sizeAdj");
        bleedingAdj = (TemporaryStateAdj) data.getData("bleedingAdj");
    }

    /**
     * Drops the entry immediately, so getHitPointInc returns 0 until the next application.
     */
    public void clearHitPointInc() {
        hitPointIncAdj = null;
    }

    public void applyBleeding(long time) {
        if (bleedingAdj != null) {
            synchronized (bleedingAdj) {
                // Like dark, bleeding always holds amount 100, and repeated applications only
                // extend its duration.
                bleedingAdj.amount = 100;
                bleedingAdj.toTime = mergeToTime(bleedingAdj.toTime, time);
            }
        } else {
            TemporaryStateAdj adj = new TemporaryStateAdj();
            adj.amount = 100;
            adj.toTime = game.now() + time;
            bleedingAdj = adj;
        }
    }

    public void applyHiding(long time, float amount) {
        if (hidingAdj != null) {
            synchronized (hidingAdj) {
                // Hiding replaces the amount rather than averaging it; only the expiry merges.
                hidingAdj.amount = amount;
                hidingAdj.toTime = mergeToTime(hidingAdj.toTime, time);
            }
        } else {
            TemporaryStateAdj adj = new TemporaryStateAdj();
            adj.amount = amount;
            adj.toTime = game.now() + time;
            hidingAdj = adj;
        }
    }

    public void applyAttackPoint(long time, float amount, boolean showMessage) {
        if (attackPointAdj != null) {
            synchronized (attackPointAdj) {
                attackPointAdj.amount = (attackPointAdj.amount + amount) * 0.5f;
                attackPointAdj.toTime = mergeToTime(attackPointAdj.toTime, time);
            }
        } else {
            TemporaryStateAdj adj = new TemporaryStateAdj();
            adj.amount = amount;
            adj.toTime = game.now() + time;
            attackPointAdj = adj;
        }

        // As with speed, the message follows the raw amount argument, and nothing is shown when
        // showMessage is false.
        if (showMessage)
            game.getMenuController().showMessage(amount > 1 ? Message.instance().getString(R.string.강해졌습니다) : Message.instance().getString(R.string.약해졌습니다));
    }

    public float getHiding() {
        // A return of 1 means no hiding entry is live.
        float ret = 1;
        if (hidingAdj != null) {
            if (hidingAdj.toTime < game.now())
                hidingAdj = null;
            else
                ret = hidingAdj.amount;
        }

        return ret;
    }

    public void applySize(long time, float amount) {
        if (sizeAdj != null) {
            synchronized (sizeAdj) {
                sizeAdj.amount = (sizeAdj.amount + amount) * 0.5f;
                sizeAdj.toTime = mergeToTime(sizeAdj.toTime, time);
            }
        } else {
            TemporaryStateAdj adj = new TemporaryStateAdj();
            adj.amount = amount;
            adj.toTime = game.now() + time;
            sizeAdj = adj;
        }

        // Unlike the speed, attack and defence paths, this message has no flag and is shown on
        // every call. The string is chosen by the raw amount argument.
        game.getMenuController().showMessage(Message.instance().getString(amount > 1 ? R.string.커졌습니다 : R.string.작아졌습니다));
    }

    public void applyDefencePoint(long time, float amount, boolean showMessage) {
        if (defencePointAdj != null) {
            synchronized (defencePointAdj) {
                // Averaged with the stored value in the same way as attack and speed.
                defencePointAdj.amount = (defencePointAdj.amount + amount) * 0.5f;
                defencePointAdj.toTime = mergeToTime(defencePointAdj.toTime, time);
            }
        } else {
            TemporaryStateAdj adj = new TemporaryStateAdj();
            adj.amount = amount;
            adj.toTime = game.now() + time;
            defencePointAdj = adj;
        }

        if (showMessage)
            game.getMenuController().showMessage(amount > 1 ? Message.instance().getString(R.string.딱딱해졌습니다) : Message.instance().getString(R.string.부드러워졌습니다));
    }

    public void clearHiding() {
        hidingAdj = null;
    }

    public float getDark() {
        float ret = 1;
        if (darkAdj != null) {
            if (darkAdj.toTime < game.now())
                darkAdj = null;
            else
                ret = darkAdj.amount;
        }

        return ret;
    }

    public long getDarkRemainTime() {
        long remain = 0;
        // Unlike the getters, this does not expire the entry. After toTime has passed, and before
        // a getter clears the field, the result is negative: toTime 4000 at now 4500 gives -500.
        // With no entry it returns 0.
        if (darkAdj != null)
            remain = darkAdj.toTime - game.now();
        return remain;
    }

    public void clearDark() {
        darkAdj = null;
    }

    public float getBleeding() {
        float ret = 1;
        if (bleedingAdj != null) {
            if (bleedingAdj.toTime < game.now())
                bleedingAdj = null;
            else
                ret = bleedingAdj.amount;
        }

        return ret;
    }

    public long getBleedingRemainTime() {
        long remain = 0;
        // Behaves the same as getDarkRemainTime, including the negative value for an expired but
        // uncleared entry.
        if (bleedingAdj != null)
            remain = bleedingAdj.toTime - game.now();
        return remain;
    }

    public void clearBleeding() {
        bleedingAdj = null;
    }

    public float getSize() {
        float ret = 1;
        if (sizeAdj != null) {
            if (sizeAdj.toTime < game.now())
                sizeAdj = null;
            else
                ret = sizeAdj.amount;
        }

        return ret;
    }

    public void clearSize() {
        sizeAdj = null;
    }

    public float getSpeed() {
        float ret = 1;
        if (speedAdj != null) {
            if (speedAdj.toTime < game.now())
                speedAdj = null;
            else
                ret = speedAdj.amount;
        }

        return ret;
    }

    public long getSpeedRemainTime() {
        long remain = 0;
        if (speedAdj != null)
            remain = speedAdj.toTime - game.now();
        return remain;
    }

    public void clearSpeed() {
        speedAdj = null;
    }

    public void clearAttackPoint() {
        attackPointAdj = null;
    }

    public float getAttackPoint() {
        float ret = 1;
        if (attackPointAdj != null) {
            if (attackPointAdj.toTime < game.now())
                attackPointAdj = null;
            else
                ret = attackPointAdj.amount;
        }

        return ret;
    }

    public long getAttackPointRemainTime() {
        long remain = 0;
        if (attackPointAdj != null)
            remain = attackPointAdj.toTime - game.now();
        return remain;
    }

    public void clearDefencePoint() {
        defencePointAdj = null;
    }

    public float getDefencePoint() {
        float ret = 1;
        if (defencePointAdj != null) {
            if (defencePointAdj.toTime < game.now())
                defencePointAdj = null;
            else
                ret = defencePointAdj.amount;
        }

        return ret;
    }

    public long getDefencePointRemainTime() {
        long remain = 0;
        if (defencePointAdj != null)
            remain = defencePointAdj.toTime - game.now();
        return remain;
    }

    public SaveData save() {
        SaveData ret = new SaveData();

        // A null field writes no key at all. An expired entry that no getter has cleared yet is
        // saved as it is.
        if (attackPointAdj != null)
            ret.setData("attackPointAdj", attackPointAdj);
        if (defencePointAdj != null)
            ret.setData("defencePointAdj", defencePointAdj);
        if (speedAdj != null)
            ret.setData("speedAdj", speedAdj);
        if (hidingAdj != null)
            ret.setData("hidingAdj", hidingAdj);
        if (darkAdj != null)
            ret.setData("darkAdj", darkAdj);
        if (hitPointIncAdj != null)
            ret.setData("hitPointIncAdj", hitPointIncAdj);
        if (sizeAdj != null)
            ret.setData("sizeAdj", sizeAdj);
        if (bleedingAdj != null)
            ret.setData("bleedingAdj", bleedingAdj);

        return ret;
    }
}
