/*
 * Runs a two-layer screen state machine as a GLSurfaceView renderer: a main screen index (start,
 * credit, play, score) and a popup index (paused, quit, progress, message) drawn on top of it.
 * Each frame, update advances both layers and acts on their button flags, then draw renders the
 * main screen and then the popup. Screens are only built after onSurfaceCreated has loaded
 * textures and the sound manager reports its load complete. A Bundle carries the two indices,
 * score, message and a play-screen snapshot across restarts. The 960x540 game area is letterboxed
 * into the device surface, and touches are mapped back into it.
 */
package com.peldedex.ballshooter;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.peldedex.ballshooter.data.DataSource;
import com.peldedex.ballshooter.data.TextureSource;
import com.peldedex.ballshooter.screen.CreditScreen;
import com.peldedex.ballshooter.screen.MessagePopupScreen;
import com.peldedex.ballshooter.screen.PausedPopupScreen;
import com.peldedex.ballshooter.screen.PlayScreen;
import com.peldedex.ballshooter.screen.ProgressPopupScreen;
import com.peldedex.ballshooter.screen.QuitPopupScreen;
import com.peldedex.ballshooter.screen.ScoreScreen;
import com.peldedex.ballshooter.screen.StartScreen;
import com.peldedex.ballshooter.sound.SoundManager;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "GL2GameSurfaceRenderer";

    /**
     * The cast applies to 16 before the division, so this is 1.777..., not the integer 1.
     */
    private static final float GAME_AREA_RATIO = (float) 16/9 ;
    /**
     * 960x540 is exactly 16:9, so it matches GAME_AREA_RATIO; all drawing and scaled touch
     * positions use these units.
     */
    public static final int GAME_SCREEN_WIDTH = 960;
    public static final int GAME_SCREEN_HEIGHT = 540;

    // game loop
    private static final int MAX_FPS = 50;
    /**
     * 1000/50 = 20 ms per frame.
     */
    private static final int FRAME_PERIOD = 1000/MAX_FPS;
    /**
     * At most 5 extra updates without drawing are run to catch up after one slow frame.
     */
    private static final int MAX_FRAME_SKIPS = 5;

    // Main Screen
    private static final int MAIN_SCREEN_NOTHING_INDEX = 0;
    /**
     * Selects which full screen update, draw and onTouchEvent dispatch to; NOTHING (0) means no
     * screen exists yet, and LEAVING has no screen object either.
     */
    private static final int MAIN_SCREEN_START_INDEX = 1;
    private static final int MAIN_SCREEN_CREDIT_INDEX = 2;
    private static final int MAIN_SCREEN_PLAY_INDEX = 3;
    private static final int MAIN_SCREEN_SCORE_INDEX = 4;
    private static final int MAIN_SCREEN_LEAVING_INDEX = 5;

    // Popup Screen
    private static final int POPUP_SCREEN_NOTHING_INDEX = 0;
    /**
     * Selects the popup handled after the main screen in each update, draw and touch dispatch;
     * NOTHING (0) means none.
     */
    private static final int POPUP_SCREEN_PAUSED_INDEX = 1;
    private static final int POPUP_SCREEN_QUIT_INDEX = 2;
    private static final int POPUP_SCREEN_PROGRESS_INDEX = 3;
    private static final int POPUP_SCREEN_MESSAGE_INDEX = 4;

    /**
     * Program and shader variable locations are filled in by onSurfaceCreated; they belong to the
     * GL context of that call and are looked up again whenever the surface is recreated.
     */
    public int iProgId;
    public int iTexLoc;
    public int iPosition;
    public int iAlpha;
    public int iTexCoords;
    public int iVPMatrix;

    /**
     * Letterbox values are set by onSurfaceChanged and read by getScaledTouchLocation.
     */
    private float projectionScale = 1.0f;
    private int projectedScreenX = 0;
    private int projectedScreenY = 0;
    private int projectedScreenWidth = GAME_SCREEN_WIDTH;
    private int projectedScreenHeight = GAME_SCREEN_HEIGHT;

    public int mainScreenIndex = MAIN_SCREEN_NOTHING_INDEX;
    private int popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

    public Context context;

    public DataSource dataSource;
    public TextureSource textureSource;
    public SoundManager soundManager;

    /**
     * Set by onBackPressed and cleared in update, either by the screen or popup that acts on it or
     * at the end of the update that first sees it.
     */
    private boolean isDeviceBackButtonPressed = false;

    public float[] m_fIdentity = new float[16];
    /**
     * m_fViewMatrix is set in onSurfaceCreated and m_fProjMatrix in onSurfaceChanged.
     */
    public float[] m_fViewMatrix = new float[16];
    public float[] m_fProjMatrix = new float[16];
    public float[] m_fVPMatrix = new float[16];

    /**
     * Each screen and popup field is non-null only between its create and destroy method, which
     * also load and unload its textures.
     */
    private StartScreen startScreen;
    private CreditScreen creditScreen;
    private PlayScreen playScreen;
    private ScoreScreen scoreScreen;

    private PausedPopupScreen pausedPopup;
    private QuitPopupScreen quitPopup;
    private ProgressPopupScreen progressPopup;
    private MessagePopupScreen messagePopup;

    /**
     * Copied from the play screen at game over, then passed to ScoreScreen and submitScore and
     * saved by fillBundle.
     */
    private int score = 0;
    /**
     * Kept so a message popup can be rebuilt with the same text from a saved bundle.
     */
    private String msgStr;

    /**
     * Saved state that startShowingScreen restores from, and that fillBundle copies forward when
     * nothing was loaded in this surface.
     */
    public Bundle bundle;
    /**
     * Snapshot of the play screen taken in onSurfacePaused; createPlayScreen hands it to the new
     * PlayScreen and then clears it.
     */
    private Bundle playScreenBundle;

    public ScoreBoardManager scoreBoardManager;

    /**
     * False means textures and sounds were not loaded, so no screen was built and fillBundle must
     * not overwrite saved state with the empty fields.
     */
    private boolean wasScreenOnWhenSurfaceCreated = false;

    boolean showingFullScreenAd = false;
    boolean isInterstitialAdJustClosed = false;
    /**
     * Starts at construction time, so the first interstitial can only be shown more than 30
     * seconds after the renderer is created.
     */
    private Long lastTimeOfFullScreenAd = new Date().getTime();


    /**
     * textureSource is not created here; onSurfaceCreated creates it only when the screen is on.
     */
    public GL2GameSurfaceRenderer(Context context) {

        Log.d(TAG, "GL2GameSurfaceRenderer");

        this.context = context;
        dataSource = new DataSource(context);
        soundManager = new SoundManager(this);
        scoreBoardManager = new ScoreBoardManager(context, this);

    }
    /**
     * Writes the current indices, score and message into the given bundle when screens were
     * loaded; otherwise it copies the previous bundle so saved state survives a surface created
     * while the screen was off. Only the play screen adds a nested bundle, and that is the
     * snapshot from the last onSurfacePaused, not a fresh one.
     */
    public Bundle fillBundle(Bundle bundle){

        if (this.wasScreenOnWhenSurfaceCreated){

            bundle.putInt("mainScreenIndex", mainScreenIndex);
            bundle.putInt("popupScreenIndex", popupScreenIndex);
            bundle.putInt("score", score);
            bundle.putString("msgStr",msgStr);

            switch (mainScreenIndex) {

                case MAIN_SCREEN_NOTHING_INDEX:
                    break;
                case MAIN_SCREEN_START_INDEX:
                    break;
                case MAIN_SCREEN_CREDIT_INDEX:
                    break;
                case MAIN_SCREEN_PLAY_INDEX:
                    bundle.putBundle("playScreen",playScreenBundle);
                    break;
                case MAIN_SCREEN_SCORE_INDEX:
                    break;
                case MAIN_SCREEN_LEAVING_INDEX:
                    break;
            }
        }else{

            // Nothing was restored in this run, so the current fields would write NOTHING indices
            // and lose the earlier state.
            if(this.bundle != null){
                Log.d(TAG, "coping from old bundle");
                bundle.putAll(this.bundle);
            }

        }

        return bundle;
    }

    /**
     * GL state, program and attribute arrays set here last for the whole context, and screens draw
     * relying on them. The context must be a GameActivity, because it is cast to one.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig eglConfig) {


        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // LEQUAL lets a later draw at the same depth pass, so a popup drawn after the main screen
        // at equal depth still shows.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);

        // Standard alpha blending factors; they only take effect where GL_BLEND is enabled.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // The eye sits at (0, -540, -5) and looks along +z with +y up.
        float eyeX = 0.0f;
        float eyeY = - GAME_SCREEN_HEIGHT;
        float eyeZ = -5f;

        float lookX = 0.0f;
        float lookY = - GAME_SCREEN_HEIGHT;
        float lookZ = 1.0f;

        float upX = 0.0f;
        float upY = 1.0f;
        float upZ = 0.0f;

        Matrix.setLookAtM(m_fViewMatrix, 0,
                eyeX, eyeY, eyeZ,
                lookX, lookY, lookZ,
                upX, upY, upZ);


        // Vertex shader: transforms each position by u_VPMatrix and passes texture coordinates
        // through.
        String strVShader = "attribute vec4 a_position;"+
                "attribute vec2 a_texCoords;"+
                "uniform mat4 u_VPMatrix;"+
                "varying vec2 v_texCoords;"+
                "void main()"+
                "{"+
                "gl_Position = u_VPMatrix * a_position;"+
                "v_texCoords = a_texCoords;"+
                "}";

        // Fragment shader: samples the texture and scales its alpha by the uniform a_alpha only
        // when a_alpha is below 1 and the texel is not fully transparent; at 1.0 the texel is used
        // unchanged.
        String strFShader = "precision mediump float;"+
                "precision mediump float;"+
                "varying vec2 v_texCoords;"+
                "uniform sampler2D u_texId;"+
                "uniform float a_alpha;"+

                "void main()"+
                "{"+
                "gl_FragColor = texture2D(u_texId, v_texCoords);"+
                "if(a_alpha < 1.0 && gl_FragColor.w > 0.0){gl_FragColor.w = gl_FragColor.w * a_alpha;}"+
                "}";



        // The names looked up here must match the shader strings above; GL returns -1 for a name
        // that is not an active attribute or uniform.
        iProgId = OpenGLUtils.LoadProgram(strVShader, strFShader);
        iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
        iAlpha = GLES20.glGetUniformLocation(iProgId, "a_alpha");
        iTexCoords = GLES20.glGetAttribLocation(iProgId, "a_texCoords");
        iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");
        iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");

        // The program is bound and both attribute arrays enabled once here rather than per draw.
        GLES20.glUseProgram(iProgId);

        GLES20.glEnableVertexAttribArray(iPosition);
        GLES20.glEnableVertexAttribArray(iTexCoords);


        Log.d(TAG, "onSurfaceCreated isScreenOn : " + ((GameActivity)this.context).isScreenOn());

        this.wasScreenOnWhenSurfaceCreated = ((GameActivity)this.context).isScreenOn();

        // When the screen is off nothing is loaded. startShowingScreen only runs from update after
        // soundManager sets isObjectSoundLoadComplete, so no screen is built before this load.
        if(this.wasScreenOnWhenSurfaceCreated) {
            textureSource = new TextureSource(this.context);

            textureSource.loadCommonTextures();

            soundManager.loadSounds(SoundManager.SOUND_GROUP_PLAY);
        }

    }

    /**
     * Fits the 16:9 game area into the surface at the largest uniform scale and centres it.
     * Example: 2400x1080 has ratio 2.22, so scale = 1080/540 = 2, width = 1920 and x =
     * (2400-1920)/2 = 240. Example: 1600x1200 has ratio 1.33, so scale = 1600/960 = 1.667, height
     * = 900 and y = (1200-900)/2 = 150.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {


        float deviceScreenRatio = (float)width/(float)height;
        projectedScreenWidth = width;
        projectedScreenHeight = height;
        projectedScreenX = 0;
        projectedScreenY = 0;

        // With >=, an exact 16:9 surface takes this branch, and both branches give the same values
        // for it.
        if(deviceScreenRatio >= GAME_AREA_RATIO){

            // projectedScreen size is based on height
            projectionScale = (float)height/(float)GAME_SCREEN_HEIGHT;

            projectedScreenWidth = (int)(projectionScale*GAME_SCREEN_WIDTH);
            projectedScreenX = (int) ((width - projectionScale*GAME_SCREEN_WIDTH)/2);


        }else{

            // projectedScreen size is based on width
            projectionScale = (float)width/(float)GAME_SCREEN_WIDTH;

            projectedScreenHeight = (int) (projectionScale*GAME_SCREEN_HEIGHT);
            projectedScreenY = (int) ((height - projectionScale*GAME_SCREEN_HEIGHT)/2);

        }


        GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
        GLES20.glScissor(projectedScreenX, 0, projectedScreenWidth, projectedScreenHeight);

        // The orthographic projection maps 0..960 by 0..540 game units onto the viewport set
        // above, whatever the device size.
        Matrix.orthoM(m_fProjMatrix, 0, 0, GAME_SCREEN_WIDTH,
                0, GAME_SCREEN_HEIGHT, 1, 10);

    }

    /**
     * The play screen is paused before its data is read, so the snapshot fillBundle stores holds a
     * paused game.
     */
    public void onSurfacePaused() {

        soundManager.stopBackgroundSound();

        if(mainScreenIndex == MAIN_SCREEN_PLAY_INDEX) {
            if(playScreen!=null){
                playScreen.pause();
                playScreenBundle = playScreen.getDataBundle();
            }

        }
    }

    /**
     * Restarts the background sound the sound manager last held.
     */
    public void onSurfaceResumed() {

        soundManager.loadAndPlayBackgroundSound(soundManager.backgroundSound);
    }

    /**
     * Fixed-step loop. Update and draw run, then the rest of the 20 ms frame is slept. If the
     * frame overran, extra updates run without drawing. Example: a 50 ms frame gives sleepTime
     * -30; one update makes it -10, a second makes it +10 and the loop stops, so 2 frames are
     * skipped.
     */
    @Override
    public void onDrawFrame(GL10 unused) {


        long beginTime;		// the time when the cycle begun
        long timeDiff;		// the time it took for the cycle to execute
        int sleepTime;		// ms to sleep (<0 if we're behind)
        int framesSkipped;	// number of frames being skipped

        beginTime = System.currentTimeMillis();
        framesSkipped = 0;

        update(); // update game state
        draw();

        timeDiff = System.currentTimeMillis() - beginTime;

        // calculate sleep time
        sleepTime = (int)(FRAME_PERIOD - timeDiff);

        if (sleepTime > 0) {
            // if sleepTime > 0 we're OK
            try {
                // send the thread to sleep for a short period
                // very useful for battery saving
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {}
        }
        while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
            // we need to catch up
            // update without rendering
            update();
            // add frame period to check if in next frame
            sleepTime += FRAME_PERIOD;
            framesSkipped++;
        }

    }

    /**
     * Rebuilds the saved screens and popup from bundle, or shows the start screen.
     */
    private void startShowingScreen() {

        Log.d(TAG, "startShowingScreen");


        // getInt returns 0 for a missing key, so a bundle without saved state equals NOTHING and
        // falls through to the start screen.
        if (this.bundle!= null && this.bundle.getInt("mainScreenIndex") != MAIN_SCREEN_NOTHING_INDEX) {

            Log.d(TAG, "bundle is not null");


            this.score = this.bundle.getInt("score");
            this.msgStr = this.bundle.getString("msgStr");

            // Restored before createPlayScreen runs below, so a resumed play screen receives the
            // snapshot.
            playScreenBundle = this.bundle.getBundle("playScreen");

            mainScreenIndex = this.bundle.getInt("mainScreenIndex");

            Log.d(TAG, "mainScreenIndex:  " + mainScreenIndex);

            switch (this.mainScreenIndex) {
                case MAIN_SCREEN_NOTHING_INDEX:

                    break;
                case MAIN_SCREEN_START_INDEX:
                    createStartScreen();

                    break;
                case MAIN_SCREEN_CREDIT_INDEX:
                    createCreditScreen();

                    break;
                case MAIN_SCREEN_PLAY_INDEX:
                    createPlayScreen(false);

                    break;
                case MAIN_SCREEN_SCORE_INDEX:
                    createScoreScreen();

                    break;
                case MAIN_SCREEN_LEAVING_INDEX:

                    break;
            }

            // The popup is rebuilt after the main screen, so a paused popup restores over a play
            // screen that already exists. The message popup reuses msgStr restored above.
            popupScreenIndex = this.bundle.getInt("popupScreenIndex");

            switch (this.popupScreenIndex) {


                case POPUP_SCREEN_PAUSED_INDEX:
                    createPausedPopup();

                    break;
                case POPUP_SCREEN_QUIT_INDEX:
                    createQuitPopup();
                    break;

                case POPUP_SCREEN_PROGRESS_INDEX:
                    createProgressPopup();
                    break;

                case POPUP_SCREEN_MESSAGE_INDEX:
                    createMessagePopup(msgStr);
                    break;

                case POPUP_SCREEN_NOTHING_INDEX:

                    break;
            }

        } else {

            createStartScreen();
            mainScreenIndex = MAIN_SCREEN_START_INDEX;
            Log.d(TAG, "bundle is null");

        }

    }

    /**
     * Textures are loaded before the screen is constructed. Each create method follows this order,
     * and each destroy method frees the screen before unloading its textures.
     */
    private void createStartScreen() {

        textureSource.loadStartScreenTextures();
        startScreen = new StartScreen(this);

        ((GameActivity)this.context).showHideAdView(true);
        ((GameActivity)this.context).changeAdPosition(Gravity.TOP | Gravity.START);

    }

    private void destroyStartScreen() {

        startScreen.destroy();
        startScreen = null;
        textureSource.unloadStartScreenTextures();
    }

    private void createCreditScreen() {

        textureSource.loadCreditScreenTextures();
        creditScreen = new CreditScreen(this);

        ((GameActivity)this.context).changeAdPosition(Gravity.TOP | Gravity.START);

    }

    private void destroyCreditScreen() {

        creditScreen.destroy();
        creditScreen = null;
        textureSource.unloadCreditScreenTextures();

    }

    /**
     * isPlayAgain is true only from the score screen. playScreenBundle is cleared after use so a
     * later new game does not restore an old snapshot.
     */
    private void createPlayScreen(boolean isPlayAgain) {

        textureSource.loadPlayScreenTextures();
        playScreen = new PlayScreen(this, isPlayAgain, this.playScreenBundle);
        playScreenBundle = null;
        ((GameActivity)this.context).showHideAdView(false);

    }

    private void destroyPlayScreen() {

        playScreen.destroy();
        playScreen = null;
        textureSource.unloadPlayScreenTextures();
    }

    /**
     * Builds the score screen without switching to it; showScoreScreen does the switch. This lets
     * the game-over path build it and show it only after an interstitial closes.
     */
    private void createScoreScreen() {

        textureSource.loadScoreScreenTextures();
        this.scoreScreen = new ScoreScreen(this, this.score);
    }

    /**
     * Only switches the index and ad position; the score screen must already exist from
     * createScoreScreen.
     */
    private void showScoreScreen(){

        mainScreenIndex = MAIN_SCREEN_SCORE_INDEX;

        ((GameActivity)this.context).showHideAdView(true);
        ((GameActivity)this.context).changeAdPosition(Gravity.TOP | Gravity.START);
    }


    private void destroyScoreScreen() {
        scoreScreen.destroy();
        this.scoreScreen = null;
        textureSource.unloadScoreScreenTextures();
    }

    private void createPausedPopup() {

        textureSource.loadPausedPopupTextures();
        pausedPopup = new PausedPopupScreen(this);

        ((GameActivity)this.context).showHideAdView(true);
        ((GameActivity)this.context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);


    }

    private void destroyPausedPopup() {

        pausedPopup.destroy();
        pausedPopup = null;
        textureSource.unloadPausedPopupTextures();

        ((GameActivity)this.context).showHideAdView(false);


    }

    private void createQuitPopup() {

        textureSource.loadQuitPopupTextures();
        quitPopup = new QuitPopupScreen(this);

        ((GameActivity)this.context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

    }

    private void destroyQuitPopup() {

        quitPopup.destroy();
        quitPopup = null;
        textureSource.unloadQuitPopupTextures();

        ((GameActivity)this.context).changeAdPosition(Gravity.TOP | Gravity.START);

    }


    /**
     * Unlike the other popups, no textures are loaded here or unloaded in destroyProgressPopup.
     */
    private void createProgressPopup() {

        progressPopup = new ProgressPopupScreen(this);

    }

    private void destroyProgressPopup() {

        progressPopup.destroy();
        progressPopup = null;


    }

    /**
     * msg is also stored in msgStr so fillBundle can save it.
     */
    private void createMessagePopup(String msg) {

        textureSource.loadMessagePopupTextures();
        msgStr = msg;
        messagePopup = new MessagePopupScreen(this, msg);

        ((GameActivity)this.context).showHideAdView(true);
        ((GameActivity)this.context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

    }

    private void destroyMessagePopup() {

        messagePopup.destroy();
        messagePopup = null;
        textureSource.unloadMessagePopupTextures();

        // The ad returns to the top-start position only when the popup closes over the score
        // screen.
        if (mainScreenIndex == MAIN_SCREEN_SCORE_INDEX){
            ((GameActivity)this.context).changeAdPosition(Gravity.TOP | Gravity.START);
        }
    }

    /**
     * Runs once per drawn frame plus once per skipped frame. In order: start screens after sound
     * loading, handle a closed interstitial, advance the main screen, advance the popup, then drop
     * any unused back press.
     */
    private void update() {

        // A back press that arrives while this update runs is kept for the next one.
        boolean wasDeviceBackButtonPressed = this.isDeviceBackButtonPressed;

        // Clearing the flag first means startShowingScreen runs once per completed load, not on
        // every update.
        if(soundManager.isObjectSoundLoadComplete){
            soundManager.isObjectSoundLoadComplete = false;
            startShowingScreen();
        }

        // The score screen was built at game over; it is shown only now, and the play screen kept
        // alive during the ad is freed here.
        if(this.isInterstitialAdJustClosed){

            this.isInterstitialAdJustClosed = false;

            showScoreScreen();
            destroyPlayScreen();
            playScreenBundle = null;

            showingFullScreenAd = false;
        }


        // NOTHING and LEAVING have no screen to update.
        switch (mainScreenIndex){

            case MAIN_SCREEN_NOTHING_INDEX:

                break;

            case MAIN_SCREEN_START_INDEX:

                startScreen.update();

                // The quit popup disables start screen touches until No or back closes it in the
                // popup switch below.
                if(startScreen.touchEnabled && this.isDeviceBackButtonPressed){
                    this.isDeviceBackButtonPressed = false;
                    startScreen.touchEnabled = false;
                    popupScreenIndex =  POPUP_SCREEN_QUIT_INDEX;
                    createQuitPopup();

                }


                // The new screen is created and the index switched before the old one is
                // destroyed, so the popup switch and draw in this frame already see the new
                // screen.
                if(startScreen.isPlayButtonPressed){


                    createPlayScreen(false);

                    mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
                    destroyStartScreen();

                }else if(startScreen.isCreditButtonPressed){
                    createCreditScreen();

                    mainScreenIndex = MAIN_SCREEN_CREDIT_INDEX;
                    destroyStartScreen();

                }

                break;
            case MAIN_SCREEN_SCORE_INDEX:


                scoreScreen.update();

                // The else-if chain acts on at most one button per update, checked in this order.
                if(scoreScreen.isHomeButtonPressed){

                    createStartScreen();
                    mainScreenIndex = MAIN_SCREEN_START_INDEX;
                    destroyScoreScreen();

                }else if (scoreScreen.isPlayAgainButtonPressed){

                    createPlayScreen(true);
                    mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
                    destroyScoreScreen();

                }else if(scoreScreen.isSubmitScoreButtonPressed){

                    scoreBoardManager.submitScore(this.score);

                }else if(scoreScreen.isHighScoreButtonPressed){
                    scoreBoardManager.showScoreBoard();

                }

                // While a score submission is in progress, the score screen ignores touches. The
                // message popup's OK in the popup switch below turns them back on.
                if(scoreBoardManager.isStartedSubmittingScore){
                    scoreBoardManager.isStartedSubmittingScore = false;
                    createProgressPopup();
                    popupScreenIndex = POPUP_SCREEN_PROGRESS_INDEX;
                    scoreScreen.touchEnabled = false;

                }

                // A submission result replaces the progress popup with a message popup, whose OK
                // later re-enables score screen touches.
                if(scoreBoardManager.isScoreSubmitted){
                    scoreBoardManager.isScoreSubmitted = false;

                    Log.d(TAG, "Score Submitted");

                    destroyProgressPopup();
                    createMessagePopup("Score Submitted!");
                    popupScreenIndex = POPUP_SCREEN_MESSAGE_INDEX;


                }else if(scoreBoardManager.isErrorInScoreSubmitting){
                    scoreBoardManager.isErrorInScoreSubmitting = false;


                    Log.d(TAG, "Score not submitted");

                    destroyProgressPopup();
                    createMessagePopup("No Internet!\nScore is not submitted!");
                    popupScreenIndex = POPUP_SCREEN_MESSAGE_INDEX;

                }

                if(scoreBoardManager.isReturnedFromScoreBoard){
                    scoreBoardManager.isReturnedFromScoreBoard = false;

                    scoreScreen.touchEnabled = true;


                }

                break;

            case MAIN_SCREEN_CREDIT_INDEX:
                creditScreen.update();

                // Either the device back button, while the screen is enabled, or its own back
                // button returns to the start screen.
                if((creditScreen.enabled && this.isDeviceBackButtonPressed) || creditScreen.isBackButtonPressed){

                    this.isDeviceBackButtonPressed = false;
                    createStartScreen();
                    mainScreenIndex = MAIN_SCREEN_START_INDEX;
                    destroyCreditScreen();

                }

                break;
            case MAIN_SCREEN_PLAY_INDEX:

                playScreen.update();

                // While the interstitial shows, the play screen stays current and keeps reporting
                // game over. showingFullScreenAd stops the score screen from being built again on
                // each update.
                if(playScreen.isGameOverWaitComplete){

                    if(!showingFullScreenAd) {

                        this.score = playScreen.score;

                        createScoreScreen();


                        // Without an ad the switch to the score screen happens in this same
                        // update; with one it waits for onInterstitialAdClosed.
                        if (canShowFullScreenAd()) {
                            showingFullScreenAd = true;
                            showFullScreenAd();

                        } else {
                            showScoreScreen();
                            destroyPlayScreen();
                        }
                    }



                }else

                if(playScreen.isGamePaused && (this.popupScreenIndex == POPUP_SCREEN_NOTHING_INDEX)){


                    // The paused popup opens only when no other popup is showing.
                    createPausedPopup();
                    popupScreenIndex = POPUP_SCREEN_PAUSED_INDEX;


                }else if(playScreen.touchEnabled && this.isDeviceBackButtonPressed &&
                        (this.popupScreenIndex == POPUP_SCREEN_NOTHING_INDEX)){

                    // Back only pauses the play screen; the popup opens through the isGamePaused
                    // branch above on a later update.
                    this.isDeviceBackButtonPressed = false;
                    playScreen.pause();

                }
                break;
        }


        // Runs after the main switch, so a popup created above is updated in the same call.
        switch (popupScreenIndex){

            case POPUP_SCREEN_PAUSED_INDEX:
                pausedPopup.update();


                if((pausedPopup.touchEnabled && this.isDeviceBackButtonPressed) || pausedPopup.isResumeButtonClicked){


                    this.isDeviceBackButtonPressed = false;
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    destroyPausedPopup();
                    // The play screen resumes only after the popup and its textures are gone.
                    playScreen.resume();

                }else if(pausedPopup.isRetryButtonClicked){


                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    destroyPausedPopup();
                    playScreen.retry();

                }else if(pausedPopup.isHomeButtonClicked){


                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    destroyPausedPopup();
                    // Returning home from pause creates the start screen before the play screen is
                    // destroyed.
                    mainScreenIndex = MAIN_SCREEN_START_INDEX;
                    createStartScreen();
                    destroyPlayScreen();
                }

                break;
            case POPUP_SCREEN_QUIT_INDEX:
                quitPopup.update();


                if(quitPopup.isYesButtonClicked){


                    this.isDeviceBackButtonPressed = false;

                    exitGame();


                }else if((quitPopup.isNoButtonClicked) || (quitPopup.touchEnabled && this.isDeviceBackButtonPressed)){

                    this.isDeviceBackButtonPressed = false;
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    // Re-enables the start screen touches that were disabled when the quit popup
                    // opened.
                    startScreen.touchEnabled = true;
                    destroyQuitPopup();

                }

                break;
            case POPUP_SCREEN_PROGRESS_INDEX:
                // The progress popup has no buttons; only the score submission result branch above
                // closes it.
                progressPopup.update();
                break;
            case POPUP_SCREEN_MESSAGE_INDEX:
                messagePopup.update();

                if(messagePopup.isOkButtonClicked){

                    this.isDeviceBackButtonPressed = false;
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    destroyMessagePopup();
                    // Re-enables the score screen touches that were disabled while the score was
                    // being submitted.
                    scoreScreen.touchEnabled = true;

                }
                break;

        }


        // A back press seen at the start of this update and not used by any screen or popup is
        // dropped, so it never carries over to a later screen.
        if (wasDeviceBackButtonPressed) {
            this.isDeviceBackButtonPressed = false;
        }
    }



    /**
     * The popup is drawn after the main screen so it appears on top.
     */
    private void draw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        switch (mainScreenIndex){

            case MAIN_SCREEN_NOTHING_INDEX:
                break;

            case MAIN_SCREEN_START_INDEX:
                startScreen.draw(this);
                break;

            case MAIN_SCREEN_CREDIT_INDEX:
                creditScreen.draw(this);
                break;

            case MAIN_SCREEN_PLAY_INDEX:
                playScreen.draw(this);
                break;

            case MAIN_SCREEN_SCORE_INDEX:
                scoreScreen.draw(this);
                break;

            case MAIN_SCREEN_LEAVING_INDEX:
                break;
        }

        switch (popupScreenIndex){

            case POPUP_SCREEN_NOTHING_INDEX:
                break;

            case POPUP_SCREEN_PAUSED_INDEX:
                pausedPopup.draw(this);
                break;
            case POPUP_SCREEN_QUIT_INDEX:
                quitPopup.draw(this);
                break;
            case POPUP_SCREEN_PROGRESS_INDEX:
                progressPopup.draw(this);
                break;
            case POPUP_SCREEN_MESSAGE_INDEX:
                messagePopup.draw(this);
                break;
        }

    }

    /**
     * Each event goes to both the main screen and the popup, so screens under a popup still
     * receive touches unless their touchEnabled is off. The null checks cover an index whose
     * screen object is not set. The progress popup receives no touches.
     */
    public void onTouchEvent(MotionEvent event) {

        switch (mainScreenIndex){

            case MAIN_SCREEN_NOTHING_INDEX:
                break;

            case MAIN_SCREEN_START_INDEX:
                if (startScreen != null) {
                    startScreen.onTouchEvent(event);

                }
                break;

            case MAIN_SCREEN_CREDIT_INDEX:
                if(creditScreen != null) {

                    creditScreen.onTouchEvent(event);

                }
                break;

            case MAIN_SCREEN_PLAY_INDEX:
                if(playScreen != null){

                    playScreen.onTouchEvent(event);
                }
                break;

            case MAIN_SCREEN_SCORE_INDEX:
                if(scoreScreen != null){

                    scoreScreen.onTouchEvent(event);
                }
                break;

            case MAIN_SCREEN_LEAVING_INDEX:
                break;
        }

        switch (popupScreenIndex){

            case POPUP_SCREEN_NOTHING_INDEX:
                break;

            case POPUP_SCREEN_PAUSED_INDEX:
                if(pausedPopup != null) {
                    pausedPopup.onTouchEvent(event);
                }
                break;
            case POPUP_SCREEN_QUIT_INDEX:
                if(quitPopup != null) {
                    quitPopup.onTouchEvent(event);
                }
                break;
            case POPUP_SCREEN_PROGRESS_INDEX:

                break;
            case POPUP_SCREEN_MESSAGE_INDEX:
                if(messagePopup != null) {
                    messagePopup.onTouchEvent(event);
                }
                break;

        }
    }


    /**
     * Maps device pixels into game units by removing the letterbox offset and dividing by the
     * scale. Example: on 2400x1080 (x 240, scale 2), a touch at (1200, 540) becomes (480, 270).
     */
    public PointF getScaledTouchLocation(float x, float y) {
        return new PointF((x - projectedScreenX)/projectionScale, (y - projectedScreenY)/projectionScale );
    }

    /**
     * Only sets a flag; the next update decides what back does for the current screen or popup.
     */
    public void onBackPressed(){
        this.isDeviceBackButtonPressed = true;
    }


    private void exitGame() {

        Log.d(TAG,"exitGame");

        ((GameActivity)this.context).finish();
    }

    public void onDestroy() {

        Log.d(TAG,"onDestroy");

        soundManager.unloadSounds(SoundManager.SOUND_GROUP_PLAY);

    }


    /**
     * Only sets a flag; update performs the switch to the score screen on its next run.
     */
    public void onInterstitialAdClosed(){
        this.isInterstitialAdJustClosed = true;
        Log.d(TAG,"onInterstitialAdClosed");
    }


    /**
     * Returns true only when an interstitial is loaded and more than 30000 ms have passed since
     * the last one, or since construction. When none is loaded it requests a load and returns
     * false, so the score screen is shown at once. Example: a game ending 20 s after construction
     * shows no ad.
     */
    private boolean canShowFullScreenAd(){

        boolean result = false;

        Long tsLong = new Date().getTime();


        if(((GameActivity) this.context).isInterstitialAdLoaded()){

            if((tsLong - lastTimeOfFullScreenAd)>(30000)){ // first time show after 30 sec
                result = true;
            }

        }else{

            ((GameActivity) this.context).triggerInterstitialAdLoad();

        }


        return result;
    }

    private void showFullScreenAd(){

        Log.d(TAG,"showFullScreenAd");

        // The time is recorded before showing, so the 30-second gap counts from when the ad
        // starts.
        lastTimeOfFullScreenAd = new Date().getTime();

        ((GameActivity) this.context).showInterstitial();
    }
}
