package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for libGDX's Android backend (whose class initialiser loads Android-ABI natives and
 * which renders through EGL). It shows a plain View and drives the listener as the backend's render
 * thread would, on the main looper: create() once the view has a size, resize() when the size
 * changes, and a render() frame every 16 ms while resumed, after the runnables of postRunnable.
 * Gdx.gl draws nothing; Gdx.files reads internal files from the app's assets; the view's touches
 * reach Gdx.input's processor; texture and font decoding use libGDX's own natives (gdx-platform).
 */
public class AndroidFragmentApplication extends Fragment implements Application {
    /** The host activity's exit, called by Gdx.app.exit(). */
    public interface Callbacks {
        void exit();
    }

    protected AndroidGraphics graphics;
    private ApplicationListener listener;
    private Files files;
    private final Input input = new MockInput() {
        private InputProcessor processor = new InputAdapter();
        @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
        @Override public InputProcessor getInputProcessor() { return processor; }
    };
    private final Array<Runnable> runnables = new Array<>();
    private final Array<Runnable> executedRunnables = new Array<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;
    private int width, height;
    private int logLevel = LOG_INFO;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 16);
            View view = graphics.getView();
            if (view.getWidth() == 0 || view.getHeight() == 0) return;
            if (!created) {
                created = true;
                listener.create();
            }
            if (view.getWidth() != width || view.getHeight() != height) {
                width = view.getWidth();
                height = view.getHeight();
                listener.resize(width, height);
            }
            graphics.updateTime();
            synchronized (runnables) {
                executedRunnables.clear();
                executedRunnables.addAll(runnables);
                runnables.clear();
            }
            for (Runnable runnable : executedRunnables) runnable.run();
            graphics.incrementFrameId();
            listener.render();
        }
    };

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        this.listener = listener;
        View view = new View(getActivity());
        view.setOnTouchListener((v, e) -> onTouch(e));
        graphics = new AndroidGraphics(view);
        files = new AndroidFiles(getActivity().getAssets());
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.files = files;
        Gdx.input = input;
        Gdx.gl = Gdx.gl20 = noGL();
        return view;
    }

    /**
     * Only the first pointer is passed on, always as pointer 0 with the left button, and cancel or
     * extra-pointer events are dropped, whereas libGDX's Android input tracks each pointer of a
     * multi-touch.
     */
    private boolean onTouch(MotionEvent e) {
        InputProcessor processor = input.getInputProcessor();
        int x = (int) e.getX(), y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: processor.touchDown(x, y, 0, Input.Buttons.LEFT); break;
            case MotionEvent.ACTION_MOVE: processor.touchDragged(x, y, 0); break;
            case MotionEvent.ACTION_UP: processor.touchUp(x, y, 0, Input.Buttons.LEFT); break;
        }
        return true;
    }

    /** A GL20 that draws nothing: shaders compile and link, ids are handed out, the rest returns 0. */
    private static GL20 noGL() {
        int[] ids = {0};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, m, args) -> {
            String name = m.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            Class<?> type = m.getReturnType();
            if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? ++ids[0] : 0;
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            return type == String.class ? "" : null;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created) listener.resume();
        handler.post(frame);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(frame);
        if (created) listener.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (created) listener.dispose();
        super.onDestroy();
    }

    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    @Override public ApplicationListener getApplicationListener() { return listener; }
    @Override public Graphics getGraphics() { return graphics; }
    /**
     * Audio, and below it network, preferences and clipboard, are null in this stub, where
     * libGDX's Android backend returns working objects; a call on any of them throws
     * NullPointerException.
     */
    @Override public Audio getAudio() { return null; }
    @Override public Input getInput() { return input; }
    @Override public Files getFiles() { return files; }
    @Override public Net getNet() { return null; }
    @Override public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
    @Override public void log(String tag, String message, Throwable t) { if (logLevel >= LOG_INFO) Log.i(tag, message, t); }
    @Override public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
    @Override public void error(String tag, String message, Throwable t) { if (logLevel >= LOG_ERROR) Log.e(tag, message, t); }
    @Override public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
    @Override public void debug(String tag, String message, Throwable t) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, t); }
    @Override public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    @Override public int getLogLevel() { return logLevel; }
    /**
     * The logger is ignored and getApplicationLogger gives null; logging goes straight to
     * android.util.Log, where libGDX routes it through a settable ApplicationLogger.
     */
    @Override public void setApplicationLogger(ApplicationLogger logger) { }
    @Override public ApplicationLogger getApplicationLogger() { return null; }
    @Override public ApplicationType getType() { return ApplicationType.Android; }
    @Override public int getVersion() { return android.os.Build.VERSION.SDK_INT; }
    @Override public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
    /**
     * The native heap is fixed at 0 here, whereas libGDX reports the allocated native heap.
     */
    @Override public long getNativeHeap() { return 0; }
    @Override public Preferences getPreferences(String name) { return null; }
    @Override public Clipboard getClipboard() { return null; }
    /**
     * Lifecycle listeners are dropped, so none is told of pause, resume or dispose, unlike libGDX,
     * which keeps and notifies them.
     */
    @Override public void addLifecycleListener(LifecycleListener listener) { }
    @Override public void removeLifecycleListener(LifecycleListener listener) { }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public void exit() {
        if (getActivity() instanceof Callbacks) ((Callbacks) getActivity()).exit();
    }

    /** Internal files are the app's assets; the other kinds are headless libGDX's. */
    private static class AndroidFiles implements Files {
        private final AssetManager assets;
        private final Files base = new HeadlessFiles();

        AndroidFiles(AssetManager assets) {
            this.assets = assets;
        }

        @Override public FileHandle getFileHandle(String path, FileType type) {
            return type == FileType.Internal ? new AndroidFileHandle(assets, path) : base.getFileHandle(path, type);
        }
        @Override public FileHandle classpath(String path) { return base.classpath(path); }
        @Override public FileHandle internal(String path) { return new AndroidFileHandle(assets, path); }
        @Override public FileHandle external(String path) { return base.external(path); }
        @Override public FileHandle absolute(String path) { return base.absolute(path); }
        @Override public FileHandle local(String path) { return base.local(path); }
        @Override public String getExternalStoragePath() { return base.getExternalStoragePath(); }
        @Override public boolean isExternalStorageAvailable() { return base.isExternalStorageAvailable(); }
        @Override public String getLocalStoragePath() { return base.getLocalStoragePath(); }
        @Override public boolean isLocalStorageAvailable() { return base.isLocalStorageAvailable(); }
    }
}
