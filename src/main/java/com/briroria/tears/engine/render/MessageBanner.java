/*
 * Covers the viewport with a background that fades in, then shows a list of messages one at a time
 * in its center, holding each at full opacity before fading it out. All animation advances inside
 * draw; update only checks that the fade-in is over and the list is empty, then runs the
 * completion callback. The list passed in is consumed, because each finished message is removed
 * from its front.
 */
package com.briroria.tears.engine.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lantafen.android.util.RectConverter;
import com.lantafen.geometry.RectF2;
import com.lantafen.tool.Checks;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.settings.Layout2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MessageBanner implements Effect2 {
    /**
     * Shared by all banners, since it is static.
     */
    private static long displayTime = 2000; // ms to show text at full alpha
    
    private Paint background;
    private int backgroundAlpha;
    
    private TextPaint textPaint;
    private int textAlpha;
    
    private LinkedList<String> messages;
    
    private GameSession scene;
    
    /**
     * Zero means the background is still fading in; any other value is the time the fade-in ended.
     */
    private long fadeInEnd = 0;
    
    private long holdStart = 0;
    private Runnable onComplete;
    
    /**
     * Caches one layout per message text, so each distinct string is laid out only once.
     */
    private Map<String, StaticLayout> layouts;
    
    public MessageBanner(GameSession scene, int backgroundColor, LinkedList<String> messages, int textColor, Runnable onComplete) {
        this.scene = scene;
        this.messages = messages;
        background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setStyle(Paint.Style.FILL);
        background.setColor(backgroundColor);
        
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(Layout2.bodyTextSize);
        textPaint.setColor(textColor);
        
        fadeInEnd = 0;
        holdStart = 0;
        backgroundAlpha = 0;
        textAlpha = 255;
        
        layouts = new HashMap<>();
        
        this.onComplete = onComplete;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF2 vp = scene.getViewport();
        
        if (fadeInEnd == 0) {
            // Gains 2 alpha per draw; it passes 255 on the 128th draw (at 256), is clamped, and
            // the fade-in end time is recorded.
            backgroundAlpha += 2;
            if (backgroundAlpha > 255) {
                backgroundAlpha = 255;
                fadeInEnd = scene.now();
            }
            background.setAlpha(backgroundAlpha);
        }
        
        canvas.drawRect(RectConverter.toRectF(vp), background);
        
        if (fadeInEnd > 0 && Checks.isNotEmpty(messages)) {
            // The first draw of a message at full opacity starts its hold timer; after 2000 ms the
            // text loses 5 alpha per draw and reaches 0 in 51 draws.
            if (textAlpha == 255 && holdStart == 0) {
                holdStart = scene.now();
            } else {
                if (textAlpha < 255 || scene.now() - holdStart > displayTime) {
                    textAlpha -= 5;
                    if (textAlpha < 0) {
                        textAlpha = 0;
                    }
                }
            }
            
            String msg = messages.getFirst();
            StaticLayout layout = layouts.get(msg);
            if (layout == null) {
                // Lays the text out to the viewport width and centers it, so long messages wrap.
                layout = new StaticLayout(msg, textPaint, (int) vp.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                layouts.put(msg, layout);
            }
            textPaint.setAlpha(textAlpha);
            
            canvas.save();
            canvas.translate(
                    vp.centerX() - layout.getWidth() / 2,
                    vp.centerY() - layout.getHeight() / 2);
            layout.draw(canvas);
            canvas.restore();
            
            if (textAlpha == 0) {
                // fade out complete. Go to next message in the list.
                textAlpha = 255;
                holdStart = 0;
                messages.removeFirst();
            }
        }
    }

    @Override
    public boolean update() {
        boolean finished = fadeInEnd > 0 && Checks.isEmpty(messages);
        if (finished && onComplete != null) {
            onComplete.run();
        }
        return finished;
    }

}
