/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is a host program, not rebuilt
 * here): a plain content view takes the place of the GL surface, and runOnGLThread queues tasks,
 * in order, on the Handler that this stand-in uses as the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable task) {
        // Tasks run on the main thread here, unlike Cocos2d-x, which runs them on its GL render
        // thread.
        glHandler.post(task);
    }
}
