/*
 * Builds the end-of-game screen that shows a score and four tap areas, and turns taps on them into
 * flags the caller reads. Taps arrive through onTouchEvent, which acts only on finger lift and
 * hands the scaled point to every button. update then turns each hit into a flag that lasts until
 * the next update call, and plays the button sound. Play again and home also switch off touch
 * handling, while submit score and high score leave it on, so the screen keeps accepting taps
 * after those two.
 */
package com.peldedex.ballshooter.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.component.screen.Background;
import com.peldedex.ballshooter.component.screen.InvisibleButton;
import com.peldedex.ballshooter.component.screen.OnOffButton;
import com.peldedex.ballshooter.data.TextureSource;
import com.peldedex.ballshooter.utils.DecoratedCharacterView;

public class ScoreScreen {
	private static final String TAG = "ScoreScreen";

	/**
	 * All four flags are cleared at the start of every update call, so they must be read after
	 * update and before the next one.
	 */
	public boolean isPlayAgainButtonPressed = false;
	public boolean isSubmitScoreButtonPressed = false;
	public boolean isHighScoreButtonPressed = false;
    public boolean isHomeButtonPressed = false;
    public boolean touchEnabled = true;

    private GL2GameSurfaceRenderer renderer;
    private Background bg;

    private InvisibleButton playAgainButton;
    private InvisibleButton submitScoreButton;
    private InvisibleButton highScoreButton;
    private InvisibleButton homeButton;
    private OnOffButton soundButton;

    private DecoratedCharacterView scoreText;

    /**
     * The score is passed as decimal text built by string concatenation, together with the digit
     * characters as the view's character set and the number textures.
     */
    public ScoreScreen(GL2GameSurfaceRenderer r, int score){
        this.renderer = r;
        bg = new Background(r, new PointF(0,0),
                new PointF(1024,1024), r.textureSource.scoreScreenTextures[TextureSource.SCORE_SCREEN_BG_1]);
        // The four hit areas share y 338 and size 100 and step about 150 along x (213, 362, 513,
        // 660), in the left-to-right order play again, home, submit score, high score.
        playAgainButton = new InvisibleButton(r, new PointF(213, 338), new PointF(100,100));
        homeButton = new InvisibleButton(r, new PointF(362, 338), new PointF(100, 100));
        submitScoreButton = new InvisibleButton(r, new PointF(513, 338), new PointF(100, 100));
        highScoreButton = new InvisibleButton(r, new PointF(660, 338), new PointF(100, 100));
        scoreText = new DecoratedCharacterView(r, 480, 210, "" + score, "0123456789",
                r.textureSource.scoreScreenNumTextures, 64, 64, 50, 60, 5, 3);
    }

    public void update(){
        isPlayAgainButtonPressed = false;
        isSubmitScoreButtonPressed = false;
        isHighScoreButtonPressed = false;
        isHomeButtonPressed = false;

        if(playAgainButton.getIsTouched()){
            isPlayAgainButtonPressed = true;
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            touchEnabled = false;
            playAgainButton.update();
        }
        if(submitScoreButton.getIsTouched()){
            isSubmitScoreButtonPressed = true;
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            submitScoreButton.update();
        }
        if(highScoreButton.getIsTouched()){
            isHighScoreButtonPressed = true;
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            highScoreButton.update();
        }
        if(homeButton.getIsTouched()){
            isHomeButtonPressed = true;
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            touchEnabled = false;
            homeButton.update();
        }
    }

    /**
     * Only the background and the score are drawn. The buttons have no drawing of their own here
     * and act only as hit areas.
     */
    public void draw(GL2GameSurfaceRenderer r){
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(r.iAlpha, 1.0f);
        bg.draw(r);
        scoreText.draw(r);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    PointF touchLocation = renderer.getScaledTouchLocation(event.getX(), event.getY());
                    playAgainButton.onTouchEvent(touchLocation);
                    submitScoreButton.onTouchEvent(touchLocation);
                    highScoreButton.onTouchEvent(touchLocation);
                    homeButton.onTouchEvent(touchLocation);
                    break;
                default:
                    break;
            }
        }
    }

    public void destroy(){
       bg.destroy();
       scoreText.destroy();
    }
}
