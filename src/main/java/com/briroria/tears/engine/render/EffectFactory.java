/*
 * Builds a pair of floating-text effects for one message at one point, each a FloatingText whose
 * alpha and scale are driven by the Stepper callbacks defined here. FloatingText calls each
 * stepper once per draw with the current value, the effect's start time and its frame count.
 */
package com.briroria.tears.engine.render;

import android.graphics.Color;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;

import java.util.ArrayList;
import java.util.List;

public class EffectFactory {

    public static List<Effect2> createTexts(final GameSession session, PointF center, String message) {
        List<Effect2> result = new ArrayList<Effect2>();

        result.add(new FloatingText(session,
                center,
                message,
                Color.WHITE,
                true,
                new Stepper<Integer>() {
                    @Override
                    public Integer step(Integer current, long startTime, int frames) {
                        // starts fading after half a second
                        if (session.now() - startTime > 500) {
                            // After the first 500ms, alpha drops 10 per draw; from 255 it reaches
                            // zero or below on the 26th fading draw.
                            return current - 10;
                        } else {
                            return current;
                        }
                    }
                },
                new Stepper<Float>() {
                    @Override
                    public Float step(Float current, long startTime, int frames) {
                        // Keeps the scale at 1 for this effect.
                        return current;
                    }
                }));

        result.add(new FloatingText(session,
                center,
                message,
                Color.WHITE,
                true,
                new Stepper<Integer>() {
                    @Override
                    public Integer step(Integer current, long startTime, int frames) {
                        // Drops 5 per draw from the start, so 51 draws take alpha from 255 to 0.
                        return current - 5;
                    }
                },
                new Stepper<Float>() {
                    @Override
                    public Float step(Float current, long startTime, int frames) {
                        // frames / 10 is integer division. Frames 0 to 9 leave the scale
                        // unchanged, frames 10 to 19 grow it by 1% per draw, and frames 20 to 29
                        // by 2%, so growth speeds up until alpha runs out.
                        return current + current * (frames / 10) * 0.01f;
                    }
                }));

        return result;
    }
}
