/*
 * Hosts the libGDX game inside an Android fragment: onCreateView builds a ScreenManager, passes it
 * to initializeForView and returns the resulting view. ScreenManager gets two callbacks, and each
 * posts its work to the UI thread. The first pauses gameLoop and shows the fragment's view before
 * running the given runnable. The second resumes gameLoop and hides the view. The GL surface is
 * put on top of the window's Z order with an RGBA_8888 format.
 */
package com.briroria.tears.androidplatform.ui;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.briroria.tears.androidplatform.GameLoop;
import com.briroria.tears.engine.screen.AppHost;
import com.briroria.tears.engine.screen.ScreenManager;

@SuppressLint("ValidFragment")
public class GameFragment extends AndroidFragmentApplication {
    private ScreenManager.ReadyListener listener;
    private boolean hideOnCreate;
    private ScreenManager game;
    private View view;
    private boolean showAds;

    /**
     * gameLoop may be null. hideOnCreate starts the game view as GONE.
     */
    public GameFragment(GameLoop gameLoop, ScreenManager.ReadyListener listener, boolean hideOnCreate, boolean showAds) {
        this.listener = listener;
        this.hideOnCreate = hideOnCreate;
        this.showAds = showAds;
        this.gameLoop = gameLoop;
    }
    /**
     * Declared after the constructor but still set by it; it may be null, and each callback checks
     * it before use.
     */
    private GameLoop gameLoop;

	public ScreenManager getScreenManager() {
		return game;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The callbacks call getView(), which returns the fragment's root view only after
		// onCreateView has returned, so they are meant to run later.
		game = new ScreenManager(new AppHost() {

        }, listener, showAds, (runnable) -> runOnUiThread(() -> {
            if (gameLoop != null)
                gameLoop.setActive(false);
            getView().setVisibility(View.VISIBLE);
            runnable.run();
        }), (runnable) -> runOnUiThread(() -> {
            if (gameLoop != null)
                gameLoop.setActive(true);
            getView().setVisibility(View.GONE);
            runnable.run();
        }));
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Requests 8 bits for each color channel and for alpha, a 16-bit depth buffer and no
		// stencil buffer.
		config.r = config.g = config.b = config.a = 8;
        config.depth = 16;
        config.stencil = 0;
        view = initializeForView(game, config);

        if (hideOnCreate) {
            view.setVisibility(View.GONE);
        }

        // Only a GLSurfaceView-backed graphics view gets top Z order and the RGBA_8888 format; any
        // other view type is returned unchanged.
        if (graphics.getView() instanceof GLSurfaceView) {
            GLSurfaceView glView = (GLSurfaceView) graphics.getView();
            glView.setZOrderOnTop(true);
            glView.getHolder().setFormat(PixelFormat.RGBA_8888);
        }
        return view;
    }
}
