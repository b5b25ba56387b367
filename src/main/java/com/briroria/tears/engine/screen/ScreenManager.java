/*
 * Runs the libGDX application: it loads the message bundle and an optional VisUI skin, and it
 * swaps, draws and disposes one GameScreen at a time. create queues the assets, and each render
 * polls the AssetManager until it reports completion, then reads the bundle once. The open methods
 * set the ready flag and hand screen creation to the caller's pendingQueue. setScreen then raises
 * the switching flag and posts disposal and construction to the libGDX thread. render draws the
 * current screen only while it is ready, not switching and non-null, and closeScreen clears ready
 * before disposing.
 */
package com.briroria.tears.engine.screen;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.callback.Acceptor;
import com.lantafen.callback.Producer;
import com.lantafen.menu.Box;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.briroria.tears.engine.screen.impl.GameScreen;
import com.briroria.tears.engine.screen.impl.LevelDialog;
import com.briroria.tears.engine.screen.impl.LevelInfo;
import com.briroria.tears.engine.screen.impl.TitleStage;
import com.kotcrab.vis.ui.VisUI;

public class ScreenManager
    extends ApplicationAdapter {
    /**
     * Called from create before any asset is queued, so the bundle is still unset when this runs.
     */
    public interface ReadyListener {
        void onReady(ScreenManager gameDraw);
    }

    private GameScreen currentScreen;
    private boolean assetsLoaded;
    private AssetManager assets;
    private I18NBundle bundle;
    private InputMultiplexer inputMultiplexer;
    private AppHost host;
    private ReadyListener listener;
    /**
     * Doubles as the lock around swapping currentScreen and resizing it.
     */
    private Box<Boolean> switching;
    private Box<Boolean> ready;
    private Acceptor<Runnable> pendingQueue;
    private Acceptor<Runnable> afterQueue;
    private boolean useVisUi;

    public ScreenManager(AppHost host, ReadyListener listener, boolean useVisUi, Acceptor<Runnable> pendingQueue, Acceptor<Runnable> afterQueue) {
        this.host = host;
        this.listener = listener;
        this.switching = new Box<Boolean>(false);
        this.ready = new Box<Boolean>(false);
        this.pendingQueue = pendingQueue;
        this.afterQueue = afterQueue;
        this.useVisUi = useVisUi;
    }

    private void setReady(boolean ready) {
        synchronized (this.ready) {
            this.ready.value = ready;
        }
    }

    private void disposeScreen() {
        if (currentScreen != null) {
            currentScreen.dispose();
            currentScreen = null;
        }
    }

    /**
     * Switching goes true immediately, so render skips frames until the posted runnable installs
     * the new screen. The new screen is resized to the current window because it gets no resize
     * event of its own.
     */
    private void setScreen(Producer<GameScreen> factory) {
        synchronized (switching) {
            switching.value = true;
        }
        Gdx.app.postRunnable(() -> {
            disposeScreen();
            GameScreen screen = factory.get();
            synchronized (switching) {
                currentScreen = screen;
                currentScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                switching.value = false;
            }
        });
    }

    private boolean isReady() {
        synchronized (ready) {
            return ready.value;
        }
    }

    /**
     * Clearing assetsLoaded stops render from calling this again after the first completed update.
     */
    private void loadAssets() {
        assetsLoaded = false;
        bundle = assets.get("i18n/messages", I18NBundle.class);
        if (useVisUi && !VisUI.isLoaded()) VisUI.load(assets.get("skins/tinted/x2/tinted.json", Skin.class));
    }

    public InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }

    public String getString(String key) {
        return bundle.get(key);
    }

    public String getFormattedString(String key, Object... args) {
        return bundle.format(key, args);
    }

    /**
     * Unlike openTitle, this sets ready and queues a screen even when one is already shown.
     */
    public void openLevelDialog(LevelInfo levelInfo, Acceptor<Integer> levelSelected, Runnable onClose) {
        setReady(true);
        pendingQueue.accept(() -> {
            setScreen(() -> new LevelDialog(this, levelInfo, levelSelected, onClose));
        });
    }

    /**
     * Only acts when not already ready, and the queued job also does nothing if a screen exists by
     * the time it runs.
     */
    public void openTitle(Runnable onClose) {
        if (!isReady()) {
            setReady(true);
            pendingQueue.accept(() -> {
                if (currentScreen == null) {
                    setScreen(() -> new TitleStage(this, onClose));
                }
            });
        }
    }

    public void closeTitleIfOpen(Runnable onClose) {
        synchronized (switching) {
            // The check is made under the lock, but closeScreen runs after the lock is released.
            if (currentScreen == null || !(currentScreen instanceof TitleStage)) {
                return;
            }
        }
        closeScreen(onClose);
    }

    public void closeScreen(Runnable onClose) {
        // Ready is cleared before the posted disposal, so render stops drawing the screen first.
        // onClose may be null.
        setReady(false);
        Gdx.app.postRunnable(() -> {
            disposeScreen();
            afterQueue.accept(() -> {
                if (onClose != null) {
                    onClose.run();
                }
            });
        });
    }

    @Override
    public void create() {
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        if (listener != null) {
            listener.onReady(this);
        }

        assets = new AssetManager();
        assets.load("i18n/messages", I18NBundle.class);
        if (useVisUi) {
            if (!VisUI.isLoaded()) assets.load("skins/tinted/x2/tinted.json", Skin.class);
        }
        // Set only after loads are queued, so render never polls the AssetManager before it
        // exists.
        assetsLoaded = true;
    }

    @Override
    public void dispose() {
        disposeScreen();
        VisUI.dispose();
        assets.dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        if (assetsLoaded && assets.update()) {
            loadAssets();
        }

        if (this.ready.value && !switching.value && this.currentScreen != null) {
            try {
                this.currentScreen.act();
                this.currentScreen.draw();
            } catch (Throwable t) {
                ErrorLog.log(t);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Shares the switching lock with setScreen, so a resize cannot interleave with installing
        // a new screen.
        synchronized (switching) {
            if (currentScreen != null) currentScreen.resize(width, height);
        }
    }

    @Override
    public void resume() {
    }
}
