/*
 * Static drawing helpers for the game's Android canvas: control bitmaps loaded from assets, shared
 * Paint objects set up when the class loads, and methods that draw icons, buttons, labels, status
 * text and a walk-target marker. Sizes come from Layout2 fields, mostly tileSize, buttonWidth,
 * cornerRadius and ringRadius, so shapes scale with the layout. Several methods change the color
 * or stroke of a shared static Paint before drawing with it, so each call sets what it needs
 * instead of relying on an earlier call. loadBitmaps fills the six public bitmap fields, which
 * start out null.
 */
package com.briroria.tears.engine.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.android.util.RectConverter;
import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.movement.Movement;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.settings.DirectionInput;
import com.briroria.tears.engine.settings.Layout2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DrawUtil {

    /**
     * Control bitmaps filled by loadBitmaps; each stays null until a load of its asset succeeds,
     * and a later loadBitmaps call retries only those that are null or recycled.
     */
    public static Bitmap analogStickBg;
    public static Bitmap analogStick;
    public static Bitmap skillButtonBitmap;
    public static Bitmap viewButtonBitmap;
    public static Bitmap itemButtonBitmap;
    public static Bitmap actionButtonBitmap;

    /**
     * Shared paints; the public ones can be changed by any caller, and the colors and styles set
     * in the static block below apply to every later draw that uses them.
     */
    public static final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint bitmapPaint = new Paint();
    public static final Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Private paints and rects reused across calls; roundRectPaint and strokePaint get a new color
     * on each call that uses them.
     */
    private static final Paint roundRectPaint;
    private static final Paint titlePaint;
    private static final Paint datePaint;
    private static final Paint labelPaint;
    private static final Rect textBounds;
    private static final Rect dateBounds;
    private static final Paint strokePaint;
    private static final Paint faintStrokePaint;
    private static final Paint effectPaint;

    static {
        // Created here and configured in the second static block, which runs after this one
        // because static initializers run in source order.
        roundRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
        dateBounds = new Rect();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    static {
        // Filtering and dither smooth bitmaps that are scaled when drawn with this paint.
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        greenPaint.setColor(0xFF15AF31);
        grayPaint.setColor(0xFFDBC54A);
        redPaint.setColor(0xFFF78945);
        yellowPaint.setColor(0xFFF44D44);

        titlePaint.setColor(Color.WHITE);
        // Text sizes are read from Layout2 once, when this class loads; later changes to Layout2
        // sizes do not resize these paints.
        titlePaint.setTextSize(Layout2.tileSize / 3f);
        datePaint.setColor(Color.WHITE);
        datePaint.setTextSize(Layout2.bodyTextSize);
        // dateBounds is measured once from a fixed sample string at the date paint's size.
        datePaint.getTextBounds("yyyy.MM.dd hh:mm", 0, "yyyy.MM.dd hh:mm".length(), dateBounds);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(Layout2.titleTextSize);
        smallTextPaint.setColor(Color.WHITE);
        smallTextPaint.setTextSize(Layout2.tileSize / 6f);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        // FILL_AND_STROKE with width 2 makes a shape 1px larger on each side than FILL alone,
        // because the stroke is centered on the edge.
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outlinePaint.setStrokeWidth(2f);
        markerPaint.setColor(Layout2.colorAccent);

        faintStrokePaint = new Paint();
        faintStrokePaint.setColor(0x22000000);
        faintStrokePaint.setStyle(Paint.Style.STROKE);
        // Translucent white used by drawTargetLine for the walk line and its end circle.
        effectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        effectPaint.setColor(0x55FFFFFF);
    }

    /**
     * Decodes a control bitmap only if it is null or recycled, so repeated calls are cheap and a
     * recycled bitmap gets replaced. All six loads share one try block: an exception on one asset
     * skips the ones after it, and the error is logged, not thrown.
     */
    public static void loadBitmaps(Context context) {
        try {
            if (analogStick == null || analogStick.isRecycled()) {
                analogStick = decodeAsset(context, "analog_stick.png");
            }
            if (analogStickBg == null || analogStickBg.isRecycled()) {
                analogStickBg = decodeAsset(context, "analog_stick_bg_1.png");
            }
            if (skillButtonBitmap == null || skillButtonBitmap.isRecycled()) {
                skillButtonBitmap = decodeAsset(context, "button_skill.png");
            }
            if (viewButtonBitmap == null || viewButtonBitmap.isRecycled()) {
                viewButtonBitmap = decodeAsset(context, "button_view.png");
            }
            if (itemButtonBitmap == null || itemButtonBitmap.isRecycled()) {
                itemButtonBitmap = decodeAsset(context, "button_item.png");
            }
            if (actionButtonBitmap == null || actionButtonBitmap.isRecycled()) {
                actionButtonBitmap = decodeAsset(context, "button_action.png");
            }
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    /**
     * The stream is closed in finally whether decoding succeeds or throws.
     * BitmapFactory.decodeStream returns null for data it cannot decode, which leaves that field
     * null and eligible for the next reload.
     */
    private static Bitmap decodeAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * x and y are grid cells of tileSize. With tileSize 40, x=2 and y=3, the bitmap fills the
     * square from (80,120) to (120,160).
     */
    public static void drawBitmapAt(Canvas canvas, Bitmap bitmap, float x, float y) {
        // The whole source bitmap is scaled into the cell, and the null paint draws it without
        // bitmapPaint's filtering.
        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(x * Layout2.tileSize, y * Layout2.tileSize,
                        x * Layout2.tileSize + Layout2.tileSize,
                        y * Layout2.tileSize + Layout2.tileSize),
                null);
    }

    public static void drawStrokeRect(Canvas canvas, RectF2 bounds, int color) {
        // The stroke is tileSize/6 wide and centered on the edge. The rect is pulled in by
        // tileSize/8 first. With tileSize 48 that is an inset of 6 against half a stroke of 4,
        // so the line stays inside the given bounds.
        bounds = GeoMath.inflate(bounds, 0f - Layout2.tileSize / 8f);

        // strokePaint is shared, so its width and color are set again on every call.
        strokePaint.setStrokeWidth(Layout2.tileSize / 6f);
        strokePaint.setColor(color);
        canvas.drawRect(RectConverter.toRectF(bounds), strokePaint);
    }

    public static void drawCenteredText(Canvas canvas, RectF2 rect, String label) {
        // A fresh local Rect is used here, so the shared textBounds field is left untouched.
        Rect textBounds = new Rect();
        labelPaint.getTextBounds(label, 0, label.length(), textBounds);

        // For a 60px-wide label in a rect centered at x=200, drawing starts at x=170.
        float x = rect.centerX() - textBounds.width() / 2;
        float y = rect.top;
        // The baseline sits one text height plus tileSize/20 below the top, so the glyphs hang
        // just under the rect's upper edge.
        canvas.drawText(label, x, y + textBounds.height() + Layout2.tileSize / 20f, labelPaint);
    }

    /**
     * Delegates to drawFittedTextButton with the same arguments.
     */
    public static void drawTextButton(Canvas canvas, RectF2 rect, String label, int color) {
        drawFittedTextButton(canvas, rect, label, color);
    }

    public static void drawActorLabel(Canvas canvas, Entity e, String text) {
        RectF2 bounds = e.getBounds();

        int offset = 2;

        Rect rect = new Rect();
        smallTextPaint.getTextBounds(text, 0, text.length(), rect);

        // The label is centered over the entity, and its baseline sits Layout2.scale(2f) above the
        // entity's top edge, so the text appears just above the bounds.
        canvas.drawText(text, bounds.centerX() - rect.width() / 2, bounds.top - Layout2.scale(1f * offset), smallTextPaint);
    }

    /**
     * Draws nothing when actor is null, while an unfinished action runs, or while
     * DirectionInput.active is set. It draws only while walking, and only when the walk target is
     * farther away than the actor's radius.
     */
    public static void drawTargetLine(Canvas canvas, Battler actor) {
        if (actor == null) {
            return;
        }

        Movement action = actor.getAction();
        if (action != null && !action.isFinished()) {
            return;
        }

        PointF from = actor.getPosition();

        PointF target;
        double ang;

        if (DirectionInput.active) {
            return;
        }

        if (DirectionInput.walking) {
            target = DirectionInput.walkTarget;
            // ang is the direction from actor to target in radians. For an actor at (0,0) and a
            // target at (30,40), it is about 0.927 rad (53.13 degrees), and dist is 50.
            ang = Math.atan2(target.y - from.y, target.x - from.x);

            float dist = GeoMath.distance(from, target);
            if (dist > actor.getRadius()) {
                canvas.save();
                // Rotating about the actor lets the line be drawn along the positive x axis. With
                // radius 10 and dist 50, the 1px-tall bar runs from 10 to 50 past the actor,
                // starting at its edge. After the translate, the radius-5 circle drawn at the
                // origin lands on the target.
                canvas.rotate((float) GeoMath.toDegrees(ang), from.x, from.y);
                canvas.drawRect(new RectF(from.x + actor.getRadius(), from.y, from.x + dist, from.y + 1), DrawUtil.effectPaint);
                canvas.translate(from.x + dist, from.y);
                canvas.drawCircle(0, 0, actor.getRadius() / 2f, DrawUtil.effectPaint);
                // restore undoes both the rotation and the translation for later draws.
                canvas.restore();
            }
        }
    }

    /**
     * Builds one text line for each active effect, then draws the lines to the right of the given
     * position.
     */
    public static void drawStatusEffects(Canvas canvas, Battler actor, PointF position, float radius) {
        List<String> effects = new ArrayList<String>();
        if (actor.getAttackPointAdj() != 1f) {
            // Each adjustment is a multiplier where 1 means no change: 1.25 gives perc 125 and the
            // text " +25%", and 0.5 gives perc 50 and " -50%". The remaining time, divided by
            // 1000, is appended after a space.
            int perc = (int) (actor.getAttackPointAdj() * 100);

            effects.add(Message.instance().getString(R.string.공격) + (perc > 100 ? " +" + (perc - 100) + "%" : " -" + (100 - perc) + "%") + " " + actor.getAttackPointAdjRemainTime() / 1000);
        }
        if (actor.getDefencePointAdj() != 1f) {
            int perc = (int) (actor.getDefencePointAdj() * 100);

            effects.add(Message.instance().getString(R.string.방어) + (perc > 100 ? " +" + (perc - 100) + "%" : " -" + (100 - perc) + "%") + " " + actor.getDefensePointAdjRemainTime() / 1000);
        }
        if (actor.getSpeedAdj() != 1f) {
            int perc = (int) (actor.getSpeedAdj() * 100);

            effects.add(Message.instance().getString(R.string.스피드) + (perc > 100 ? " +" + (perc - 100) + "%" : " -" + (100 - perc) + "%") + " " + actor.getSpeedAdjRemainTime() / 1000);
        }
        // Dark and bleeding have no percentage, only the label and the remaining time.
        if (actor.isDark()) {
            effects.add(Message.instance().getString(R.string.어둠) + " " + actor.getDarkAdjRemainTime() / 1000);
        }
        if (actor.isBleeding()) {
            effects.add(Message.instance().getString(R.string.출혈) + " " + actor.getBleedingAdjRemainTime() / 1000);
        }

        if (Checks.isNotEmpty(effects)) {
            // lines are stacked vertically, centered on the actor's position
            float textSize = smallTextPaint.getTextSize();
            // With text size 10, three lines and position.y 100, top is 100 - 15 + 10 = 95, so the
            // baselines fall at 95, 105 and 115. The x coordinate is 3px beyond radius to the
            // right of position.x.
            float top = position.y - (textSize * effects.size()) / 2 + textSize;
            for (int i = 0; i < effects.size(); i++) {
                String txt = effects.get(i);
                canvas.drawText(txt, position.x + radius + 3, top + i * textSize, smallTextPaint);
            }
        }
    }

    /**
     * Draws the asset bitmap scaled into a buttonWidth square centered on center, with no
     * background.
     */
    public static void drawIcon(GameSession session, Canvas canvas, PointF center, String typeName) {
        Bitmap bitmap = session.getOptions().loadAssetBitmap(typeName);

        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(center.x - Layout2.buttonWidth / 2f,
                        center.y - Layout2.buttonWidth / 2f,
                        center.x + Layout2.buttonWidth / 2f,
                        center.y + Layout2.buttonWidth / 2f),
                null);

    }

    /**
     * Fills a rounded square of buttonWidth in the given color, then draws the icon clipped to the
     * same rounded shape, so the bitmap's corners do not cover the rounded edges.
     */
    public static void drawIconButton(GameSession session, Canvas canvas, PointF center, String typeName, int color) {
        RectF2 bounds = new RectF2(center.x - Layout2.buttonWidth / 2f, center.y - Layout2.buttonWidth / 2f,
                center.x + Layout2.buttonWidth / 2f, center.y + Layout2.buttonWidth / 2f);
        roundRectPaint.setColor(color);
        float r = Layout2.cornerRadius;
        canvas.drawRoundRect(RectConverter.toRectF(bounds), r, r, roundRectPaint);
        // save comes before clipPath so that restore removes the clip; otherwise the clip would
        // limit every later draw on this canvas.
        canvas.save();

        Path path = new Path();
        path.addRoundRect(RectConverter.toRectF(bounds), r, r, Path.Direction.CW);
        canvas.clipPath(path);

        Bitmap bitmap = session.getOptions().loadAssetBitmap(typeName);

        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                RectConverter.toRectF(bounds),
                null);

        canvas.restore();
    }

    public static void drawSmallIcon(GameSession session, Canvas canvas, PointF center, String typeName) {
        Bitmap bitmap = session.getOptions().loadAssetBitmap(typeName);
        // Sized by tileSize rather than buttonWidth.
        float w = Layout2.tileSize;

        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(center.x - w / 2,
                        center.y - w / 2,
                        center.x + w / 2,
                        center.y + w / 2),
                null);

    }

    public static void drawInsetIconButton(GameSession session, Canvas canvas, PointF center, String typeName, int color) {
        RectF2 bounds = new RectF2(center.x - Layout2.buttonWidth / 2f, center.y - Layout2.buttonWidth / 2f,
                center.x + Layout2.buttonWidth / 2f, center.y + Layout2.buttonWidth / 2f);
        roundRectPaint.setColor(color);
        float r = Layout2.cornerRadius;
        canvas.drawRoundRect(RectConverter.toRectF(bounds), r, r, roundRectPaint);
        canvas.save();

        Path path = new Path();
        path.addRoundRect(RectConverter.toRectF(bounds), r, r, Path.Direction.CW);
        canvas.clipPath(path);

        // Unlike drawIconButton, the icon rect is pulled in by buttonWidth/6 on each side. With
        // buttonWidth 60, the icon shrinks from 60px to a 40px square, leaving a colored border
        // inside the clip.
        bounds = GeoMath.inflate(bounds, 0f - Layout2.buttonWidth / 6f);
        Bitmap bitmap = session.getOptions().loadAssetBitmap(typeName);

        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                RectConverter.toRectF(bounds),
                null);

        canvas.restore();
    }

    public static void drawFittedTextButton(Canvas canvas, RectF2 rect, String label, int color) {
        // The background is inset by ringRadius on every side, while the text-fit test below
        // measures against the full rect width.
        RectF2 inner = GeoMath.inflate(rect, 0f - Layout2.ringRadius);
        roundRectPaint.setColor(color);
        float r = Layout2.cornerRadius;
        canvas.drawRoundRect(RectConverter.toRectF(inner),
                r, r, roundRectPaint);

        if (Checks.hasText(label)) {
            // Measures into the shared static textBounds instead of allocating a new Rect each
            // call.
            labelPaint.getTextBounds(label, 0, label.length(), textBounds);
            // labels wider than 80% of the button are scaled down to fit
            if (textBounds.width() < rect.width() * 0.8f) {
                // textBounds is relative to the baseline origin, so subtracting its center puts
                // the glyph box itself on the rect's center both horizontally and vertically.
                canvas.drawText(label, rect.centerX()
                        - textBounds.centerX(), rect.centerY()
                        - textBounds.centerY(), labelPaint);
            } else {
                // For a rect 100 wide and text 120 wide, scale is 80/120, about 0.67, so the text
                // is drawn 80px wide. The canvas is moved to the rect center first, so scaling
                // shrinks the text around that point rather than toward the canvas origin.
                float scale = rect.width() * 0.8f / textBounds.width();
                canvas.save();
                canvas.translate(rect.centerX(), rect.centerY());
                canvas.scale(scale, scale);
                canvas.drawText(label,
                        0 - textBounds.centerX(), 0 - textBounds.centerY(), labelPaint);
                canvas.restore();
            }
        }
    }

}
