/*
 * Loads and frees groups of OpenGL textures made from PNG assets, with one group per screen or
 * popup. Each group is held in a public int array that is indexed by the constants declared just
 * above it. A group's load method decodes each asset through the AssetManager of the GameActivity
 * passed in, hands the bitmap to OpenGLUtils.LoadTexture and stores the returned id. The matching
 * unload method deletes every id in that array. The two number arrays are filled by cutting a
 * sprite sheet into equal cells, and each cell becomes its own texture.
 */
package com.peldedex.ballshooter.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.peldedex.ballshooter.GameActivity;
import com.peldedex.ballshooter.OpenGLUtils;

import java.io.IOException;

/**
 * Every load and unload method makes GL calls, so each must run while the GL context is current.
 */
public class TextureSource {

	private static final String TAG = "TextureSource";
	
	private Context context;
	/**
	 * This is the source of every PNG decoded below; the paths are relative to the assets root.
	 */
	private AssetManager assetManager;
	
	/**
	 * Only stores the context and its asset manager; no texture exists until a load method runs.
	 */
	public TextureSource(Context context) {
		this.context = context;
		// The cast requires context to be a GameActivity; any other Context throws
		// ClassCastException here.
		this.assetManager = ((GameActivity)context).assetManager;
	}
	
	
	
	//ids of the common textures
	public static final int BACK_BTN = 0;
	/**
	 * These constants index commonTextures, so the array length must stay one past the highest
	 * index, 7 + 1 = 8. Adding a texture means adding both a constant and a slot.
	 */
	public static final int PAUSE_BTN = 1;
	public static final int TRANSPARENT_COVER = 2;
	public static final int OBJECT_SOUND_BUTTON_ON = 3;
	public static final int OBJECT_SOUND_BUTTON_OFF = 4;
	public static final int BG_SOUND_BUTTON_ON = 5;
	public static final int BG_SOUND_BUTTON_OFF = 6;
	public static final int PROGRESS_ANIMATION_CIRCLE = 7;
	//required common textures
	public int[] commonTextures = new int[8];
	
	//load all the common textures
	public void loadCommonTextures() {
		// All eight loads share one try, so an IOException from any asset skips the rest. The
		// skipped slots keep their previous value, which is 0 on a first load.
		try {
			commonTextures[BACK_BTN] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/common/back_button.png")), true);
			commonTextures[PAUSE_BTN] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/common/pause_button.png")), true);
			commonTextures[TRANSPARENT_COVER] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/common/transparent_cover.png")), true);
			commonTextures[OBJECT_SOUND_BUTTON_ON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/common/object_sound_button_on.png")), true);
			commonTextures[OBJECT_SOUND_BUTTON_OFF] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/common/object_sound_button_off.png")), true);
			commonTextures[BG_SOUND_BUTTON_ON] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/common/music_button_on.png")), true);
			commonTextures[BG_SOUND_BUTTON_OFF] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/common/music_button_off.png")), true);
			commonTextures[PROGRESS_ANIMATION_CIRCLE] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/common/progress_animation_circle.png")), true);
		} catch (IOException e) {
			// Nothing is rethrown, so callers carry on with whatever ids were stored before the
			// failure.
			Log.e(TAG, e.getMessage());
		}
	}
	public void unloadCommonTextures() {
		// Deletes all eight names in one call. OpenGL silently ignores 0 and names that are not
		// textures. The array still holds the deleted ids until the next load overwrites them.
		GLES20.glDeleteTextures(commonTextures.length, commonTextures, 0);
	}
	
	
	
	//ids of the start screen textures
	public static final int START_SCREEN_BG_1 = 0;
	/**
	 * These are indices into startScreenTextures, whose length of 2 covers both.
	 */
	public static final int START_SCREEN_BG_2 = 1;
	//required start screen textures
	public int[] startScreenTextures = new int[2];
	
	//load all the start screen textures
	public void loadStartScreenTextures() {
		// If the asset fails to open, START_SCREEN_BG_1 keeps its previous value.
		try {
			startScreenTextures[START_SCREEN_BG_1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/start_screen/start_screen_bg.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}
	public void unloadStartScreenTextures() {
		// Deletes both slots; glDeleteTextures ignores any slot that still holds 0.
		GLES20.glDeleteTextures(startScreenTextures.length, startScreenTextures, 0);
	}
	
	
	
	//ids of the credit screen textures
	public static final int CREDIT_SCREEN_BG = 0;
	/**
	 * The credit indices run from 0 to 3, matching the four-slot creditScreenTextures array.
	 */
	public static final int CREDIT_LOGO = 1;
	public static final int CREDIT_NAME1 = 2;
	public static final int CREDIT_NAME2 = 3;
	//required credit screen textures
	public int[] creditScreenTextures = new int[4];
	
	//load all the credit screen textures
	public void loadCreditScreenTextures() {
		// Assets load in index order, so a missing credit_name1.png also leaves CREDIT_NAME2
		// unset, while CREDIT_SCREEN_BG and CREDIT_LOGO keep their new ids.
		try {
			creditScreenTextures[CREDIT_SCREEN_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/credit_screen/credit_screen_bg.png")), true);
			creditScreenTextures[CREDIT_LOGO] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/credit_screen/credit_logo.png")), true);
			creditScreenTextures[CREDIT_NAME1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/credit_screen/credit_name1.png")), true);
			creditScreenTextures[CREDIT_NAME2] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/credit_screen/credit_name2.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}
	public void unloadCreditScreenTextures() {
		// Frees all four credit textures at once.
		GLES20.glDeleteTextures(creditScreenTextures.length, creditScreenTextures, 0);
	}
	
	
	
	//ids of the play screen textures
	public static final int PLAY_SCREEN_BG = 0;
	/**
	 * The play-screen indices run from 0 to 27, matching the 28-slot playScreenTextures array.
	 * Inserting a texture in the middle means renumbering every constant after it.
	 */
	public static final int SHOOTER = 1;
	public static final int SHOOTER_HAND_WITH_GUN = 2;
	public static final int BULLET = 3;
	public static final int THROWER_FRONT = 4;
	public static final int THROWER_BACK = 5;
	public static final int THROWER_PIPE = 6;
	public static final int BALL_SCORE_10 = 7;
	public static final int BALL_SCORE_20 = 8;
	public static final int BALL_SCORE_30 = 9;
	public static final int BALL_SCORE_40 = 10;
	public static final int BALL_SCORE_50 = 11;
	public static final int BALL_BOMB = 12;
	public static final int BALL_BLAST_PARTICLE_BLUE = 13;
	public static final int BALL_BLAST_PARTICLE_GOLD = 14;
	public static final int BALL_BLAST_PARTICLE_GREEN = 15;
	public static final int BALL_BLAST_PARTICLE_RED = 16;
	public static final int BALL_BLAST_PARTICLE_SILVER = 17;
	public static final int BOMB_PARTICLE = 18;
	public static final int MISSED_BALL_SIGN_BLANK = 19;
	public static final int MISSED_BALL_SIGN_FILLED = 20;
	public static final int HAND_DOWN = 21;
	public static final int HAND_UP = 22;
	public static final int TOUCH_MESSAGE_1 = 23;
	public static final int TOUCH_MESSAGE_2 = 24;
	public static final int TOUCH_MESSAGE_3 = 25;
	public static final int GAME_OVER = 26;
	public static final int WHITE_COVER = 27;
	//required play screen textures
	public int[] playScreenTextures = new int[28];
	
	//sprite for the score number
	public int[] playScreenScoreNumTextures = new int[10];
	
	//load all the play screen textures
	public void loadPlayScreenTextures() {
		// An IOException stops the remaining play-screen loads, but the sprite-sheet step after
		// the catch still runs, because it sits outside the try.
		try {
			playScreenTextures[PLAY_SCREEN_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/play_screen_bg.png")), true);
			playScreenTextures[SHOOTER] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/shooter.png")), true);
			playScreenTextures[SHOOTER_HAND_WITH_GUN] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/hand_with_gun.png")), true);
			playScreenTextures[BULLET] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/bullet.png")), true);
			
			playScreenTextures[THROWER_FRONT] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/thrower_body_front.png")), true);
			playScreenTextures[THROWER_BACK] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/thrower_body_back.png")), true);
			playScreenTextures[THROWER_PIPE] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/thrower_pipe.png")), true);
			
			playScreenTextures[BALL_SCORE_10] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_score_10.png")), true);
			playScreenTextures[BALL_SCORE_20] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_score_20.png")), true);
			playScreenTextures[BALL_SCORE_30] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_score_30.png")), true);
			playScreenTextures[BALL_SCORE_40] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_score_40.png")), true);
			playScreenTextures[BALL_SCORE_50] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_score_50.png")), true);
			playScreenTextures[BALL_BOMB] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_bomb.png")), true);

			playScreenTextures[BALL_BLAST_PARTICLE_BLUE] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_blast_particle_blue.png")), true);
			playScreenTextures[BALL_BLAST_PARTICLE_GOLD] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_blast_particle_gold.png")), true);
			playScreenTextures[BALL_BLAST_PARTICLE_GREEN] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_blast_particle_green.png")), true);
			playScreenTextures[BALL_BLAST_PARTICLE_RED] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_blast_particle_red.png")), true);
			playScreenTextures[BALL_BLAST_PARTICLE_SILVER] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/ball_blast_particle_silver.png")), true);
			playScreenTextures[BOMB_PARTICLE] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/bomb_particle.png")), true);
			
			playScreenTextures[MISSED_BALL_SIGN_BLANK] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/missed_ball_sign_blank.png")), true);
			playScreenTextures[MISSED_BALL_SIGN_FILLED] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/missed_ball_sign_filled.png")), true);
			
			playScreenTextures[HAND_DOWN] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/hand_down.png")), true);
			playScreenTextures[HAND_UP] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/hand_up.png")), true);
			
			playScreenTextures[TOUCH_MESSAGE_1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/touch_message_1.png")), true);
			playScreenTextures[TOUCH_MESSAGE_2] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/touch_message_2.png")), true);
			playScreenTextures[TOUCH_MESSAGE_3] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/touch_message_3.png")), true);
			
			playScreenTextures[GAME_OVER] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/game_over.png")), true);
			
			playScreenTextures[WHITE_COVER] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/play_screen/white_cover.png")), true);
			
		} catch (IOException e) {
			// Only logs the message; no slot is reset.
			Log.e(TAG, e.getMessage());
		}

		//generate the sprite sheet for the score numbers
		createTextureSprite("img/play_screen/play_screen_num_sprite.png", 1, 10, 10, playScreenScoreNumTextures, new Point(32, 64), new Point(30, 40));
		
	}
	public void unloadPlayScreenTextures() {
		// Frees both arrays that loadPlayScreenTextures fills: the 28 scene textures and the 10
		// sprite-cell textures.
		GLES20.glDeleteTextures(playScreenTextures.length, playScreenTextures, 0);
		GLES20.glDeleteTextures(playScreenScoreNumTextures.length, playScreenScoreNumTextures, 0);
	}
	
	
	
	//ids of the score screen textures
	public static final int SCORE_SCREEN_BG_1 = 0;
	/**
	 * These are indices into scoreScreenTextures.
	 */
	public static final int SCORE_SCREEN_BG_2 = 1;
	//required score screen textures
	public int[] scoreScreenTextures = new int[2];
	
	//sprite for the score number
	public int[] scoreScreenNumTextures = new int[10];
	
	//load all the score screen textures
	public void loadScoreScreenTextures() {
		// Only SCORE_SCREEN_BG_1 is assigned here, and a failure leaves its previous value.
		try {
			scoreScreenTextures[SCORE_SCREEN_BG_1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/score_screen/score_screen_bg.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
    	// Cuts a 1×10 sheet of 50×60 cells into ten 64×64 textures. For example, cell 3 is copied
    	// from x 150 to 200 and y 0 to 60 of the sheet.
    	createTextureSprite("img/score_screen/score_screen_num_sprite.png", 1, 10, 10, scoreScreenNumTextures, new Point(64, 64), new Point(50, 60));
	}
	/**
	 * Frees the background slots and all ten number textures together, mirroring
	 * loadScoreScreenTextures.
	 */
	public void unloadScoreScreenTextures() {
		GLES20.glDeleteTextures(scoreScreenTextures.length, scoreScreenTextures, 0);
		GLES20.glDeleteTextures(scoreScreenNumTextures.length, scoreScreenNumTextures, 0);
	}
	
	
	
	//ids of the paused popup textures
	public static final int PAUSED_POPUP_BG = 0;
	//required paused popup textures
	public int[] pausedPopupTextures = new int[1];
	
	//load all the paused popup textures
	public void loadPausedPopupTextures() {
		try {
			pausedPopupTextures[PAUSED_POPUP_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/paused_popup/paused_screen_bg.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}
	/**
	 * Deletes the single paused-popup texture.
	 */
	public void unloadPausedPopupTextures() {
		GLES20.glDeleteTextures(pausedPopupTextures.length, pausedPopupTextures, 0);
	}
	
	
	
	//ids of the message popup textures
	public static final int MESSAGE_POPUP_BG = 0;
	//required message popup textures
	public int[] messagePopupTextures = new int[1];
	
	//load all the message popup textures
	public void loadMessagePopupTextures() {
		try {
			messagePopupTextures[MESSAGE_POPUP_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/message_popup/message_popup_bg.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}
	/**
	 * Deletes the single message-popup texture.
	 */
	public void unloadMessagePopupTextures() {
		GLES20.glDeleteTextures(messagePopupTextures.length, messagePopupTextures, 0);
	}
	
	
	//ids of the quit popup textures
	public static final int QUIT_POPUP_BG = 0;
	//required quit popup textures
	public int[] quitPopupTextures = new int[1];
	
	//load all the quit popup textures
	public void loadQuitPopupTextures() {
		try {
			quitPopupTextures[QUIT_POPUP_BG] = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(assetManager.open("img/quit_popup/quit_popup_bg.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}
	/**
	 * Deletes the single quit-popup texture.
	 */
	public void unloadQuitPopupTextures() {
		GLES20.glDeleteTextures(quitPopupTextures.length, quitPopupTextures, 0);
	}
	
	
	//generate textures from sprite sheet
	private void createTextureSprite(String imgUrl, int rows, int cols, int count, int[] textures, Point textureSize, Point imageSize) {
    	
    	// Starts as null so the decode can sit inside the try; a decode failure is only logged.
    	Bitmap spriteSheetBmp = null;
		try {
			spriteSheetBmp = BitmapFactory.decodeStream(assetManager.open(imgUrl));
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		// textureSize is the texture bitmap and imageSize one sheet cell; the cell goes to the
		// top-left corner and the rest stays transparent, so a 30x40 cell in a 32x64 texture
		// leaves 2 columns and 24 rows clear.
		Bitmap bGraphics = Bitmap.createBitmap(textureSize.x, textureSize.y, Bitmap.Config.ARGB_8888);
		// One bitmap and one canvas serve every cell. The bitmap is cleared at the top of each
		// pass instead of being allocated per cell.
		Canvas bGraphicsCanvas = new Canvas(bGraphics);
		
		// Cell m lands in textures[m], so count must not exceed textures.length. Both callers pass
		// 10 for a 10-slot array.
		for(int m = 0; m < count; m++) {
			// Clearing first keeps the previous cell's pixels from showing where the new cell is
			// transparent or in the unused margin.
			bGraphics.eraseColor(Color.TRANSPARENT);
			
			// These are the row and column of cell m in row-major order: with cols at 10, m = 7
			// gives row 0 and column 7.
			int vI = (m / cols);
			int hI = (m % cols);
			// The source rectangle is in sheet pixels. For the play-screen sheet's 30×40 cells, m
			// = 7 spans x 210 to 240 and y 0 to 40.
			Rect src = new Rect((hI * imageSize.x), (vI * imageSize.y), ((hI * imageSize.x) + imageSize.x), ((vI * imageSize.y) + imageSize.y));
			// The destination always starts at the texture's top-left and has the cell's own size,
			// so the cell is copied without scaling.
			Rect dest = new Rect(0, 0, imageSize.x, imageSize.y);
			// A null Paint draws the cell with default settings. The LoadTexture call that follows
			// must finish reading bGraphics before the next pass erases it.
			bGraphicsCanvas.drawBitmap(spriteSheetBmp, src, dest, null);
			//set up out texture
			textures[m] = OpenGLUtils.LoadTexture(bGraphics, false);
		}
		// Both bitmaps are recycled only after the loop, because every pass reads from the sheet
		// and uploads from bGraphics.
		bGraphics.recycle();
		spriteSheetBmp.recycle();
    }
	
}
