/*
 * Hosts the game's OpenGL view and runs its ads and lifecycle around it. onCreate builds the
 * full-screen window, hands a saved bundle to the renderer, starts loading a banner and an
 * interstitial, and registers a receiver that retries both ads when a connectivity broadcast
 * arrives. Game code reaches back through public methods that toggle or move the banner and show
 * the interstitial, and each of them posts its view work to the UI thread. Lifecycle, back-key and
 * activity-result events are forwarded to the renderer or its score board manager, and onDestroy
 * undoes the receiver registration made in onCreate.
 */
package com.peldedex.ballshooter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GameActivity extends Activity{
    private static final String TAG = "GameActivity";
    /**
     * Interstitial load states: REQUESTED while a load is pending, LOADED after onAdLoaded and
     * NOT_LOADED after a failure; only NOT_LOADED lets triggerInterstitialAdLoad start a retry.
     */
    private static final int AD_STATUS_REQUESTED = 0;
    private static final int AD_STATUS_NOT_LOADED = 1;
    private static final int AD_STATUS_LOADED = 2;

    private InterstitialAd mInterstitialAd;
    private AdView adView;
    private GameSurfaceView gameSurfaceView;
    /**
     * Desired banner visibility as set by showHideAdView; the banner listener reads it so a
     * freshly loaded ad does not reappear after the game hid it.
     */
    private boolean bannerAdIsVisible = true;
    /**
     * Starts as REQUESTED because onCreate issues the first interstitial load right away.
     */
    private int interstitialAdStatus = AD_STATUS_REQUESTED;
    public AssetManager assetManager;

    /**
     * On each "NetworkReceiverBroadcast", retries a failed interstitial and reloads the banner.
     * An intent without extras logs a null status.
     */
    NetworkReceiver broadcastReceiver = new NetworkReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();

// Get the value of key
            String network = extras != null ? extras.getString("net_status") : null;
            Log.d(TAG,"net_status: "+network);
            // This retries only when the previous interstitial load failed, so a pending or
            // already loaded ad is left alone.
            triggerInterstitialAdLoad();
            loadBannerAd();

        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assetManager = getAssets();
        setContentView(R.layout.activity_game);
        hideNavigationButtons();
        // The view's constructors create the renderer, so getRenderer is usable from here on
        // unless the device lacks OpenGL ES 2.0.
        gameSurfaceView = findViewById(R.id.gameScreen);
        if(bundle !=null){
            // The renderer keeps the saved state to restore from; on a fresh start its bundle is
            // left untouched.
            gameSurfaceView.getRenderer().bundle = bundle;
        }
        adView = findViewById(R.id.adView);
        // The listener is attached before loadBannerAd so the result of the first load is not
        // missed.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                // Hide the banner, then show it again if it was visible. Only the view is
                // toggled, so a hide the game asks for meanwhile keeps its flag.
                boolean wasVisible = bannerAdIsVisible;
                adView.setVisibility(View.GONE);
                if(wasVisible) {
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
        loadBannerAd();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The renderer is told first, then a new request is started so another
                // interstitial can be ready for the next showInterstitial.
                gameSurfaceView.getRenderer().onInterstitialAdClosed();
                loadInterstitialAd();
            }
            @Override
            public void onAdLoaded(){
                Log.d(TAG,"Interstitial ad loaded...");
                interstitialAdStatus = AD_STATUS_LOADED;
            }
            @Override
            public void onAdFailedToLoad(int errorCode){
                interstitialAdStatus = AD_STATUS_NOT_LOADED;
            }
        });
        loadInterstitialAd();
        // Registered last, so the receiver only runs once both ad objects exist; paired with
        // unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("NetworkReceiverBroadcast"));
        }

    /**
     * On API 19 and later this asks for immersive sticky mode, hiding the status and navigation
     * bars so a swipe shows them only briefly.
     */
    public void hideNavigationButtons(){
        int currentApiVersion = Build.VERSION.SDK_INT;


        // This work only for Android 4.4+
        if(currentApiVersion >= 19){
            // Hide navigation buttons
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }


    }

    /**
     * Whether the display is active.
     */
    public boolean isScreenOn() {
        boolean isScreenOn;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 21; older releases fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= 21) {
            isScreenOn = getIsScreenOnByNewMethod(pm);
        }else {
            isScreenOn = getIsScreenOnByOldMethod(pm);
        }
        return isScreenOn;

    }

    @TargetApi(21)
    protected boolean getIsScreenOnByNewMethod(PowerManager pm) {
        return pm.isInteractive();
    }

    protected boolean getIsScreenOnByOldMethod(PowerManager pm) {
        return pm.isScreenOn();
    }
    public void onSaveInstanceState (Bundle outState){
        Log.d(TAG,"onSaveInstanceState");
        // The renderer writes its state first so super saves the complete bundle, which onCreate
        // later passes back to the renderer.
        gameSurfaceView.getRenderer().fillBundle(outState);
        super.onSaveInstanceState(outState);
    }

    private void loadBannerAd(){
        // Create an ad request.

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad for view
        adView.loadAd(adRequest);
    }

    /**
     * Moves the banner within its parent using a Gravity constant such as Gravity.TOP; the cast
     * needs the banner's parent to be a FrameLayout, and the change is posted to the UI thread so
     * any thread may call this.
     */
    public void changeAdPosition(final int gravity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) (adView.getLayoutParams());
                lp.gravity = gravity;
                adView.setLayoutParams(lp);
            }
        });

    }

    public void showHideAdView(final boolean toShow){
        // Stored on the caller's thread before the posted change runs, so a banner load finishing
        // in between already sees the new choice.
        bannerAdIsVisible = toShow;
        runOnUiThread(new Runnable(){
            public void run(){
                if(toShow)
                    adView.setVisibility(View.VISIBLE);
                else
                    adView.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Any thread may call this; the status check and the reload are posted to the UI thread.
     */
    public void triggerInterstitialAdLoad(){
        runOnUiThread(new Runnable() {
            public void run() {
                if (interstitialAdStatus == AD_STATUS_NOT_LOADED) {
                    // Start loading the ad for interstitial view
                    loadInterstitialAd();
                }
            }
        });
    }
    private void loadInterstitialAd(){

        // Marking REQUESTED before loading keeps triggerInterstitialAdLoad from starting a second
        // request while this one is pending.
        interstitialAdStatus = AD_STATUS_REQUESTED;
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad for interstitial view
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Reads the listener-maintained flag rather than the ad object, so it can be called off the UI
     * thread.
     */
    public boolean isInterstitialAdLoaded(){
        return (interstitialAdStatus==AD_STATUS_LOADED);
    }
    public  void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread; if no ad is ready the call does nothing.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });


    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // The manager acts only on its own sign-in and leaderboard request codes; any other code
        // passes through its switch untouched.
        gameSurfaceView.getRenderer().scoreBoardManager.onActivityResult(requestCode, responseCode, intent);

    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is turned into onBackPressed here; on later releases the
        // framework calls onBackPressed itself.
        if (Build.VERSION.SDK_INT < 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself; the renderer decides
        // what it does.
        gameSurfaceView.getRenderer().onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        gameSurfaceView.onPause();
        adView.pause();
        Log.d(TAG,"onPause called ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies immersive mode, which the system can clear while the activity is in the
        // background.
        hideNavigationButtons();
        gameSurfaceView.onResume();
        adView.resume();
    }
    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate; without it the activity would leak the
        // receiver.
        unregisterReceiver(broadcastReceiver);
        // Without GL ES 2.0 the view finished the activity and made no renderer.
        if (gameSurfaceView.getRenderer() != null) {
            gameSurfaceView.getRenderer().onDestroy();
        }
        adView.destroy();
        super.onDestroy();
    }







}
