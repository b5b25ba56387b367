/*
 * Draws the game onto a SurfaceView from GameLoop's timer ticks. The surface callbacks record the
 * holder and the size and pass the size to the engine as its viewport. setActive gates both
 * update() and render(), and render() also needs a live holder. Each frame locks the canvas, lets
 * PlayerView draw on it and posts it back.
 */
package com.briroria.tears.androidplatform;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.PlayerView;
import com.briroria.tears.engine.settings.DirectionInput;

public class SurfaceRenderer extends GameLoop implements SurfaceHolder.Callback {
    /**
     * Changed only by setActive, never by the surface callbacks.
     */
    private boolean surfaceReady;
    private SurfaceHolder holder;
    private int surfaceWidth;
    private int surfaceHeight;
    PlayerView scene;
    
    public SurfaceRenderer(GameSession engine) {
        super(engine);
        this.scene = new PlayerView(engine);
    }
    
    @Override
    public View createView(Context c) {
        SurfaceView sv = new SurfaceView(c);
        sv.setZOrderMediaOverlay(false);
        sv.getHolder().addCallback(this);
        return sv;
    }
    
    protected void update() {
        if( surfaceReady )
            scene.updateFrame(surfaceWidth, surfaceHeight);
    }
    
    public void setActive(boolean b){
        // Direction input is cleared whenever activity changes, so a held direction does not carry
        // over.
        DirectionInput.reset();
        this.surfaceReady = b;
    }
    
    protected void render() {
        if( !surfaceReady || holder == null )
            return;
        
        Canvas canvas = null;
        try {
            // lockCanvas can return null when the surface is not usable. The finally posts only a
            // canvas that was actually locked.
            canvas = holder.lockCanvas();
            scene.draw(canvas, surfaceWidth, surfaceHeight);
        } catch(Throwable t){
            ErrorLog.log(t);
        } finally {
            if(canvas != null)
                this.holder.unlockCanvasAndPost(canvas);
        }
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ErrorLog.log("SURFACE CHANGED");
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // The holder is kept for render() on the timer thread, and the same size goes to the
        // engine as its viewport.
        this.holder = holder;
        this.engine.setViewport(width, height);
    }
    public void surfaceCreated(SurfaceHolder holder) {
        ErrorLog.log("SURFACE CREATED");
    }
    public void surfaceDestroyed(SurfaceHolder holder) {
        ErrorLog.log("SURFACE DESTROYED");
        // A null holder makes render() return early instead of touching a destroyed surface.
        this.holder = null;
    }
}
