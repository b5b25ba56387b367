/*
 * Runs the game on two daemon timers, one calling render() and one calling update(), while
 * subclasses supply the view, the per-tick work and the active flag. If the engine is not yet
 * started, start() spawns a thread that polls every 100 ms and creates the timers once the engine
 * reports started. lastStartTime works as a generation stamp shared by start() and stop(): stop()
 * zeroes it and each new start replaces it, so an older waiting thread gives up without creating
 * timers. Timers are created and cancelled only while holding the instance lock.
 */
package com.briroria.tears.androidplatform;

import android.content.Context;
import android.view.View;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.android.util.ThreadUtil;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.settings.Layout2;

import java.util.Timer;
import java.util.TimerTask;

public abstract class GameLoop {
    protected GameSession engine;
    public GameLoop(GameSession engine){ this.engine = engine; }

    public abstract View createView(Context context);

    protected abstract void update();

    public abstract void setActive(boolean b);

    protected abstract void render();

    private Timer renderTimer;
    private Timer updateTimer;
    
    /**
     * Volatile because the waiting thread reads it in its loop without holding the lock.
     */
    private volatile long lastStartTime;
    
    public void start(Context c){        
        synchronized (this) {
            // Timers exist only after a start has finished. A second start while a waiter is still
            // polling passes this check and replaces the stamp, which retires the earlier waiter.
            if( updateTimer != null && renderTimer != null )
                return;
            
            final Runnable starter = new Runnable() {
                @Override
                public void run() {
                    synchronized (GameLoop.this) {
                        // Daemon timers, so they do not keep the process alive. This timer drives
                        // render() every Layout2.renderIntervalMillis ms, and updateTimer drives
                        // update() every Layout2.updateIntervalMillis ms.
                        renderTimer = new Timer(true);
                        renderTimer.schedule( new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    render();
                                } catch (Throwable e) {
                                    ErrorLog.log(e);
                                } 
                            }
                        }, 0, Layout2.renderIntervalMillis);
            
                        updateTimer = new Timer(true);
                        updateTimer.schedule( new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    update();
                                } catch (Throwable e) {
                                    ErrorLog.log(e);
                                } 
                            }
                        }, 0, Layout2.updateIntervalMillis);
                    }
                }
            };
            
            // The waiter keeps its own copy of the stamp and compares it with the field to tell
            // whether it is still current.
            final long startTime = lastStartTime = System.currentTimeMillis();
            if( engine.isStarted() ){
                starter.run();
            }
            else {
                // wait for the engine, unless stop() or another start superseded this one
                new Thread(){
                    public void run() {
                        while( engine.isStarted() == false && startTime == lastStartTime )
                            ThreadUtil.sleep(100);
                        
                        synchronized (GameLoop.this) {
                            // Checked again under the lock because stop() or a newer start may
                            // change the stamp between the loop test and this point.
                            if( startTime == lastStartTime )
                                starter.run();
                        }
                    };
                }.start();
            }
        }
    }

    public void stop(){
        synchronized (this) {
            // Zeroing the stamp also stops a thread that is still waiting, before any timers
            // exist.
            lastStartTime = 0;
            
            if( renderTimer != null ){ renderTimer.cancel(); renderTimer = null; }
            if( updateTimer != null ){ updateTimer.cancel(); updateTimer = null; }
        }
    }

    public GameSession getEngine(){
        return engine;
    }
}
