/*
 * Shows a quit confirmation over whatever screen the renderer is drawing and reports which of its
 * two answers was tapped. onTouchEvent forwards each finger lift, scaled by the renderer, to two
 * invisible hit areas. The next update call turns a hit into a one-frame flag, plays the button
 * sound and stops further touch handling. The owner calls update before reading isYesButtonClicked
 * or isNoButtonClicked, and calls destroy to release the two drawn layers.
 */
package com.peldedex.ballshooter.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.component.screen.Background;
import com.peldedex.ballshooter.component.screen.InvisibleButton;
import com.peldedex.ballshooter.data.TextureSource;

/**
 * Modal quit confirmation drawn over the current screen, with a translucent full-size layer under
 * a 512x256 panel at (224, 182).
 */
public class QuitPopupScreen {
    private static final String TAG = "QuitPopupScreen";

    /**
     * Each flag lasts for a single update only, because every update call clears both before
     * checking the buttons.
     */
    public boolean isYesButtonClicked = false;
    public boolean isNoButtonClicked = false;
    /**
     * Once either button fires this stays false, so later touches are ignored and the choice
     * cannot be made twice.
     */
    public boolean touchEnabled = false;

    private GL2GameSurfaceRenderer renderer;
    private Background trBackground;
    private Background background;

    private InvisibleButton yesButton;
    private InvisibleButton noButton;

    public QuitPopupScreen(GL2GameSurfaceRenderer r){
        this.renderer = r;

        trBackground = new Background(r, new PointF(0,0),
                new PointF(1024,1024), r.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        background = new Background(r, new PointF(224,182), new PointF(512,256), r.textureSource.quitPopupTextures[TextureSource.QUIT_POPUP_BG]);

        // Taking the second point as size, as for the panel, this spans x 249 to 339, inside the
        // left side of the panel's 224 to 736 range. The no button, at 623 to 713, sits on the
        // right.
        yesButton = new InvisibleButton(r, new PointF(249, 283), new PointF(90,90));
        noButton = new InvisibleButton(r, new PointF(623, 283), new PointF(90,90));

        touchEnabled = true;
    }

    public void update(){

        isYesButtonClicked = false;
        isNoButtonClicked = false;

        if(yesButton.getIsTouched()){
            isYesButtonClicked = true;
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            touchEnabled = false;
            yesButton.update();
        }
        if(noButton.getIsTouched()){
            isNoButtonClicked = true;
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            touchEnabled = false;
            noButton.update();
        }
    }

    public void draw(GL2GameSurfaceRenderer r){

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(r.iAlpha, 1.0f);
        // The cover is drawn first so the panel lands on top of it.
        trBackground.draw(r);
        background.draw(r);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void onTouchEvent(MotionEvent event){
        if(touchEnabled){
            switch(event.getAction() & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    PointF touch = renderer.getScaledTouchLocation(event.getX(), event.getY());
                    yesButton.onTouchEvent(touch);
                    noButton.onTouchEvent(touch);
                default:
                    break;
            }
        }
    }

    public void destroy(){
        trBackground.destroy();
        background.destroy();
    }
}
