/*
 * OpenGL ES 2.0 view that owns the game's renderer: each constructor checks the device's GL
 * version and either attaches a new renderer or finishes the hosting activity, leaving the
 * renderer null. Touch, pause and resume events are then passed straight to the renderer.
 */
package com.peldedex.ballshooter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class GameSurfaceView extends GLSurfaceView {
    private static final String TAG = "GameSurfaceView";

    private GL2GameSurfaceRenderer renderer;
    public GameSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs);
        init(context);
    }
    private void init(Context context){
        Log.d(TAG,"GameSurfaceView ");
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // OpenGL ES 2.0 is required
        if(configurationInfo.reqGlEsVersion >= 0x20000) {
            setEGLContextClientVersion(2);
            renderer = new GL2GameSurfaceRenderer(context);
            setRenderer(renderer);
        }else{
            ((Activity)context).finish();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent e){
        renderer.onTouchEvent(e);

        // Returning true consumes every touch, so the view keeps receiving the rest of each
        // gesture.
        return true;

    }

    public GL2GameSurfaceRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void onPause(){
        renderer.onSurfacePaused();

    }

    @Override
    public void onResume(){
        renderer.onSurfaceResumed();
    }
}
