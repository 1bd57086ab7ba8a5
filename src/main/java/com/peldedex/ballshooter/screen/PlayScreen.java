/*
 * Runs one play session of a ball-shooting game on a JBox2D world that advances one fixed 1/60 s
 * step per update call. The shooter fires bullets, the thrower launches score and bomb balls on a
 * countdown, and the score and missed-ball boards show progress. update moves physics, spawns
 * balls, resolves hits and misses, then runs the game-over timers, white flash and screen shake.
 * getDataBundle writes the whole state under fixed keys that the constructor reads back, so both
 * must change together. The static playObjectsRegPoint is shared by every instance: shake writes
 * an offset into it and each constructor resets it to zero.
 */
package com.peldedex.ballshooter.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.component.play.B2BodyCustomContactListener;
import com.peldedex.ballshooter.component.play.BackgroundStatic;
import com.peldedex.ballshooter.component.play.Ball;
import com.peldedex.ballshooter.component.play.BallBlastEffect;
import com.peldedex.ballshooter.component.play.BallThrower;
import com.peldedex.ballshooter.component.play.BallType;
import com.peldedex.ballshooter.component.play.Bullet;
import com.peldedex.ballshooter.component.play.GameOverBoard;
import com.peldedex.ballshooter.component.play.Ground;
import com.peldedex.ballshooter.component.play.HelpAnimation;
import com.peldedex.ballshooter.component.play.MissedBallSignBoard;
import com.peldedex.ballshooter.component.play.Shooter;
import com.peldedex.ballshooter.component.play.WhiteBombExplosionEffect;
import com.peldedex.ballshooter.component.screen.InnockButton;
import com.peldedex.ballshooter.data.TextureSource;
import com.peldedex.ballshooter.utils.DecoratedCharacterView;
import com.peldedex.ballshooter.utils.DecoratedCharacterViewAnimator;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

public class PlayScreen {
	private static final String TAG = "PlayScreen";

	public static final int WORLD_SCALE = 30;// 1 meter = 30 pixel
	public static final int VEL_ITERATION = 6;
	public static final int POS_ITERATION = 4;
	/**
	 * Each update advances the world by this fixed step, whatever real time has passed, using
	 * VEL_ITERATION and POS_ITERATION solver passes.
	 */
	public static final float TIME_STEP = 1f / 60f;
	/**
	 * Static, so it is shared by every PlayScreen; shake writes the shake offset here, and each
	 * constructor sets it back to (0,0).
	 */
	public static PointF playObjectsRegPoint;

	private GL2GameSurfaceRenderer renderer;

	private BackgroundStatic bg;
	private HelpAnimation helpAnimation;
	private Shooter shooter;

	private ArrayList<Bullet> bullets = new ArrayList<Bullet>();
	private ArrayList<Ball> balls = new ArrayList<Ball>();
	private ArrayList<BallBlastEffect> ballBlastEffects = new ArrayList<BallBlastEffect>();

	/**
	 * Bag of pending ball types: each spawn removes one entry at random, and the bag is refilled
	 * only when empty, so every entry of a batch is used once before the next batch.
	 */
	private ArrayList<BallType> ballTypeList = new ArrayList<BallType>();

	private BallThrower ballThrower;
	private World box2Dworld;
	private WhiteBombExplosionEffect whitenEffect;
	private GameOverBoard gameOverBoard;

	private Ground ground;
	private MissedBallSignBoard missedBallBoard;

	public int score = 0;
	private int missedCount = 0;

	/**
	 * While true, the next refill is the short warm-up batch with no bombs.
	 */
	private boolean isGenerateBallListFirstTime = true;

	public boolean touchEnabled = false;
	private boolean isTrainingRunning = false;
	public boolean isGamePaused = false;
	/**
	 * Frames left until the next ball spawns; it counts down only after training ends, and a ball
	 * spawns when it reaches exactly 0.
	 */
	private int ballGenerateCounter = 70;

	private DecoratedCharacterView scoreBoard;
	private DecoratedCharacterViewAnimator scoreViewAnimator;
	private boolean isGameOver = false;
	public boolean isGameOverWaitComplete = false;
	/**
	 * Frames to wait after game over before isGameOverWaitComplete is set.
	 */
	private int gameOverWaitCounter = 0;
	/**
	 * Frames until the game-over board is created; 0 means no board is pending.
	 */
	private int gameOverBoardShowWaitCounter = 0;

	private boolean isShaking = false;
	/**
	 * Shake radius in pixels; it shrinks by 0.2 each frame, so a shake starting from 10 lasts
	 * about 50 frames.
	 */
	private float shakeForce = 10.0f;
	private float shakeAngle = 0.0f;

	private InnockButton pauseButton;

	/**
	 * With a saved bundle, every field and component is restored from it; without one, a fresh
	 * game starts, and the help animation with its training mode runs only when this is not a
	 * replay. The pause button, ground, missed board and score board are rebuilt on both paths.
	 */
	public PlayScreen(GL2GameSurfaceRenderer renderer, boolean isPlayAgain,
			Bundle playObjectsData) {
		playObjectsRegPoint = new PointF(0, 0);
		this.renderer = renderer;
		bg = new BackgroundStatic(renderer);
		createBox2DWorld();

		if (playObjectsData != null) {
			score = playObjectsData.getInt("score", score);
			missedCount = playObjectsData.getInt("missedCount");
			isGenerateBallListFirstTime = playObjectsData
					.getBoolean("isGenerateBallListFirstTime");
			touchEnabled = playObjectsData.getBoolean("touchEnabled");
			// This key spelling is shared with getDataBundle; changing only one side silently
			// restores false.
			isTrainingRunning = playObjectsData.getBoolean("isTrainngRunning");
			isGamePaused = playObjectsData.getBoolean("isGamePaused");
			ballGenerateCounter = playObjectsData.getInt("ballGenerateCounter");
			isGameOver = playObjectsData.getBoolean("isGameOver");
			isGameOverWaitComplete = playObjectsData
					.getBoolean("isGameOverWaitComplete");
			gameOverWaitCounter = playObjectsData
					.getInt("gameOverWaitCounter");
			gameOverBoardShowWaitCounter = playObjectsData.getInt("gameOverBoardShowWaitCounter");
			isShaking = playObjectsData.getBoolean("isShaking");
			shakeForce = playObjectsData.getFloat("shakeForce");
			shakeAngle = playObjectsData.getFloat("shakeAngle");
			
		
			// The help animation is restored only if it was saved, which happens only while it
			// still existed.
			if(playObjectsData.getBundle("helpAnimation")!=null)
				helpAnimation = new HelpAnimation(renderer, 800, 150, playObjectsData.getBundle("helpAnimation"));
			shooter = new Shooter(renderer, 44, 284, playObjectsData.getBundle("shooter"));
			ballThrower = new BallThrower(renderer, box2Dworld, 550, 421,
					playObjectsData.getBundle("ballThrower"));
			// Bullets are read from consecutive keys bullet0, bullet1 and so on, stopping at the
			// first missing index; getDataBundle writes them without gaps.
			int i = 0;
			while (true) {
				Bundle bulletBundle = playObjectsData.getBundle("bullet" + i);
				if (bulletBundle != null) {
					Bullet b = new Bullet(renderer, box2Dworld, bulletBundle);
					bullets.add(b);
				} else
					break;
				i++;
			}

			i = 0;
			while (true) {
				Bundle ballBundle = playObjectsData.getBundle("ball" + i);
				if (ballBundle != null) {
					Ball ball = new Ball(renderer, box2Dworld, ballBundle);
					// Restored balls start paused; resume unpauses them.
					ball.pause(renderer);
					balls.add(ball);
				} else
					break;
				i++;
			}
			i = 0;
			while (true) {
				Bundle ballTypeBundle = playObjectsData
						.getBundle("ballType" + i);
				if (ballTypeBundle != null) {
					BallType ballType = new BallType(ballTypeBundle);
					ballTypeList.add(ballType);
				} else
					break;
				i++;
			}
			// Missing when the flash had already finished and been released, so whitenEffect stays
			// null.
			if(playObjectsData.getBundle("whitenEffect")!=null)
			whitenEffect = new WhiteBombExplosionEffect(renderer,
					playObjectsData.getBundle("whitenEffect"));
			
			if(playObjectsData.getBundle("gameOverBoard")!=null)	
			gameOverBoard = new GameOverBoard(renderer, 480, 270, playObjectsData.getBundle("gameOverBoard"));
			
			
		} else {
			if (!isPlayAgain) {
				helpAnimation = new HelpAnimation(renderer, 800, 150);
				isTrainingRunning = true;
			}
			shooter = new Shooter(renderer, 44, 284);
			ballThrower = new BallThrower(renderer, box2Dworld, 550, 421);

			whitenEffect = new WhiteBombExplosionEffect(renderer);
			isGenerateBallListFirstTime = true;
		}
		pauseButton = new InnockButton(renderer, 16, 16,renderer.textureSource.commonTextures[TextureSource.PAUSE_BTN],
				new RectF(0, 0, 64, 64), new RectF(0, 0, 64, 64));
		ground = new Ground(renderer, box2Dworld, 480, 485);
		missedBallBoard = new MissedBallSignBoard(renderer, 790, 10, missedCount);
		scoreBoard = new DecoratedCharacterView(renderer, 950, 50,
				"" + score, "0123456789", renderer.textureSource.playScreenScoreNumTextures,
				32, 64, 30, 40, 2, 3);
		scoreViewAnimator = new DecoratedCharacterViewAnimator(scoreBoard, 0);
		// A restored session keeps its saved touchEnabled, for example false if it was saved while
		// paused or after game over.
		if (playObjectsData == null)
			touchEnabled = true;
	}

	private void createBox2DWorld() {
		// create the world
		Vec2 gravity = new Vec2(0.0f, 50.0f);
		// Gravity is (0, 50) in world units, and the true flag lets resting bodies sleep.
		box2Dworld = new World(gravity, true);

		B2BodyCustomContactListener bc = new B2BodyCustomContactListener();
		// Every collision in this world is reported to this listener.
		box2Dworld.setContactListener(bc);
	}

	/**
	 * Clears score, misses, balls, bullets, blast effects and the ball bag, and rebuilds the
	 * missed board at 0; because the first-time flag is set again, the next refill is the warm-up
	 * batch.
	 */
	public void retry() {
		score = 0;
		missedCount = 0;
		scoreBoard.setValue(score + "");
		scoreViewAnimator = new DecoratedCharacterViewAnimator(scoreBoard, 0);
		ballGenerateCounter = 70;
		isGenerateBallListFirstTime = true;

		// Each ball is destroyed before it leaves the list, so its body is removed from the world
		// first.
		while (balls.size() > 0) {
			balls.get(0).destroy(renderer, box2Dworld);
			balls.remove(0);
		}

		while (bullets.size() > 0) {
			bullets.get(0).destroy(box2Dworld);
			bullets.remove(0);
		}
		while (ballBlastEffects.size() > 0) {
			ballBlastEffects.get(0).destroy();
			ballBlastEffects.remove(0);
		}
		missedBallBoard.destroy();
		missedBallBoard = new MissedBallSignBoard(renderer, 790, 10, missedCount);
		ballTypeList= new ArrayList<BallType>();
		touchEnabled = true;
		isGamePaused = false;

	}
	
	/**
	 * Freezes every ball and stops all of update except the pause-button check; touch is disabled
	 * until resume.
	 */
	public void pause() {
		for (int i = 0; i < balls.size(); i++) {
			balls.get(i).pause(renderer);
		}
		isGamePaused = true;
		touchEnabled = false;
	}

	public void resume() {
		for (int i = 0; i < balls.size(); i++) {
			balls.get(i).resume(renderer);
		}
		isGamePaused = false;
		touchEnabled = true;
	}

	/**
	 * Lists are written as indexed keys from 0 so the constructor's loops stop at the first gap,
	 * and components that are null are left out.
	 */
	public Bundle getDataBundle() {

		Bundle b = new Bundle();
		b.putInt("score", score);
		b.putInt("missedCount", missedCount);

		b.putBoolean("isGenerateBallListFirstTime",
				isGenerateBallListFirstTime);
		b.putBoolean("touchEnabled", touchEnabled);
		b.putBoolean("isTrainngRunning", isTrainingRunning);
		b.putBoolean("isGamePaused", isGamePaused);
		b.putInt("ballGenerateCounter", ballGenerateCounter);
		b.putBoolean("isGameOver", isGameOver);
		b.putBoolean("isGameOverWaitComplete", isGameOverWaitComplete);
		b.putInt("gameOverWaitCounter", gameOverWaitCounter);
		b.putInt("gameOverBoardShowWaitCounter", gameOverBoardShowWaitCounter);
		
		b.putBoolean("isShaking", isShaking);
		b.putFloat("shakeForce", shakeForce);
		b.putFloat("shakeAngle", shakeAngle);
		
		
		if(helpAnimation != null)
			b.putBundle("helpAnimation", helpAnimation.getDataBundle());
		b.putBundle("shooter", shooter.getDataBundle());
		b.putBundle("ballThrower", ballThrower.getDataBundle());

		for (int i = 0; i < bullets.size(); i++) {
			b.putBundle("bullet" + i, bullets.get(i).getDataBundle());
		}

		for (int i = 0; i < balls.size(); i++) {
			b.putBundle("ball" + i, balls.get(i).getDataBundle());
		}
		for (int i = 0; i < ballTypeList.size(); i++) {
			b.putBundle("ballType" + i, ballTypeList.get(i).getDataBundle());
		}
		if(whitenEffect != null)
			b.putBundle("whitenEffect", whitenEffect.getDataBundle());
		if(gameOverBoard != null)
			b.putBundle("gameOverBoard", gameOverBoard.getDataBundle());

		return b;
	}

	/**
	 * While paused, only the pause-button check at the end runs. After game over, physics,
	 * spawning, bullets and balls freeze, but the score animation, the timers, the flash, the
	 * shake and the board keep running.
	 */
	public void update() {
		if (!isGamePaused) {

			if (!isGameOver) {
				box2Dworld.step(TIME_STEP, VEL_ITERATION, POS_ITERATION);
				// Forces applied during the step are cleared so they do not carry into the next
				// step.
				box2Dworld.clearForces();

				ballThrower.update();
				
				// During training the help animation drives the shooter: touchUp fires a bullet
				// and changeInY turns the gun. The spawn countdown is not decremented, so no ball
				// appears until a touch-down ends training.
				if (isTrainingRunning) {
					helpAnimation.update();
					if (helpAnimation.touchUp) {//check if the help hand finished scrolling
						createBullet();//create bullet
						Log.d(TAG, "create bullet from help animation");
					}
					shooter.changeAngle(helpAnimation.changeInY);//change rotation angle of weapon
				}else{
					// On the first frame after training ends, the help animation is released.
					if(helpAnimation != null){
						helpAnimation.destroy();
						helpAnimation = null;						
					}
					ballGenerateCounter--;
				}
				if (ballGenerateCounter == 0) {
					PointF ballPos = ballThrower.getPipeTipPosition();
					ballThrower.playPipeAnimation();
					if(ballTypeList.size() == 0)
					generateBallTypeList();
					
					// floor(random * size) gives an index from 0 to size - 1; for a bag of 14 that
					// is 0 to 13.
					int rndIndex = (int)Math.floor(Math.random()*ballTypeList.size());
					BallType ballType = ballTypeList.remove(rndIndex); 
					Log.d(TAG, "ballTypeList : "+ ballTypeList.size());
					Ball ball = null;
					// A type other than TYPE_SCORE or TYPE_BOMB would leave ball null and add null to
					// balls, so only these two types may appear in the list.
					switch (ballType.type) {
					case BallType.TYPE_SCORE:
						ball = new Ball(renderer, box2Dworld, Ball.TYPE_SCORE, ballType.score, ballPos.x, ballPos.y,
								ballThrower.pipeAngle, ballThrower.getAnglePercent());
						break;
					case BallType.TYPE_BOMB:
						ball = new Ball(renderer, box2Dworld, Ball.TYPE_BOMB, ballType.score, ballPos.x, ballPos.y,
								ballThrower.pipeAngle, ballThrower.getAnglePercent());
						break;

					}
					balls.add(ball);
					
					// The spawn interval shrinks in steps of 10 frames for every 100 points, down
					// to 20 to 50 frames at 500 or more.
					int counterMin = 70;
					int counterMax = 100;
					if (score >= 100 && score < 200) {
						counterMin = 60;
						counterMax = 90;
					} else if (score >= 200 && score < 300) {
						counterMin = 50;
						counterMax = 80;
					} else if (score >= 300 && score < 400) {
						counterMin = 40;
						counterMax = 70;
					} else if (score >= 400 && score < 500) {
						counterMin = 30;
						counterMax = 60;
					} else if (score >= 500) {
						counterMin = 20;
						counterMax = 50;
					}
					
					// For score 250 the range is 50 to 80: ceil(random * 30) adds 0 to 30, giving
					// 50 to 80 frames, or 0.83 to 1.33 s of simulated time at TIME_STEP.
					ballGenerateCounter = (int)Math.ceil(Math.random()*(counterMax - counterMin)) + counterMin;
				}

				if (shooter.shooted) {
					// The flag is cleared before the bullet is made, so each shot produces one
					// bullet.
					shooter.shooted = false;
					createBullet();
				}

				for (int i = 0; i < bullets.size(); i++) {
					Bullet b = bullets.get(i);
					b.update();
					// A bullet is dropped once it leaves the screen bounds; i-- keeps the element
					// shifted into slot i from being skipped.
					if (b.x > GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH||b.x < 0 || b.y < 0
							|| b.y > GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT) {
						bullets.remove(i);
						b.destroy(box2Dworld);
						i--;
					}
				}
				for (int i = 0; i < balls.size(); i++) {
					Ball b = balls.get(i);
					b.update(renderer);
					// STATUS_HITTED is handled once and then moved to STATUS_WAITING_DESTROY, which
					// marks the ball for destruction below.
					if(b.status == Ball.STATUS_HITTED){
						switch(b.type){
						case Ball.TYPE_SCORE:
							renderer.soundManager.playSound(renderer.soundManager.ballBlastSoundID, false, 2);
							// The score rises immediately, while the animator counts the displayed
							// value up to it.
							score += b.score;
							scoreViewAnimator.setValue(score);
							createBlastEffect(b);
							b.status = Ball.STATUS_WAITING_DESTROY;
							break;
						case Ball.TYPE_BOMB:
							renderer.soundManager.playSound(renderer.soundManager.bombBlastSoundID, false, 4);
							b.status = Ball.STATUS_WAITING_DESTROY;
							// doGameOver empties balls, and isGameOver is now true, so the rest of
							// this pass is skipped and the loop ends.
							doGameOver(true);
							break;
						}
					}
					if (!isGameOver) {
						// itsMissedCounted keeps each score ball from counting as a miss more than
						// once; only score balls count, and the fifth miss ends the game without
						// an explosion.
						if (b.type == Ball.TYPE_SCORE && b.isMissedByBullet
								&& !b.itsMissedCounted) {
							renderer.soundManager.playSound(renderer.soundManager.missedBallSoundID,
									false, 4);
							b.itsMissedCounted = true;
							missedCount++;
							missedBallBoard
									.showNextMissed();
							if (missedCount == 5)
								doGameOver(false);
						}

						// Balls are removed only while the game is running, so after a game over
						// by misses the frozen balls stay on screen.
						if (b.status == Ball.STATUS_WAITING_DESTROY) {
							b.destroy(renderer, box2Dworld);
							balls.remove(i);
							i--;
						}
					}
				}
				for (int i = 0; i < ballBlastEffects.size(); i++) {
					BallBlastEffect bf = ballBlastEffects.get(i);
					bf.update();
					if (bf.isComplete) {
						bf.destroy();
						ballBlastEffects.remove(i);
						i--;
					}
				}
			}
			// These keep running after game over so the score count-up and the missed board can
			// finish.
			scoreViewAnimator.update();
			missedBallBoard.update();

			if (isGameOver && !isGameOverWaitComplete) {
				if (gameOverWaitCounter > 0) {
					gameOverWaitCounter--;
				} else {
					isGameOverWaitComplete = true;
				}
			}

			// The flash runs only after a bomb has started it, and it is released and set to null
			// once complete.
			if (whitenEffect != null && whitenEffect.started) {
				whitenEffect.update();
				if (whitenEffect.isComplete) {
					whitenEffect.destroy();
					whitenEffect = null;
				}
			}
			if (isShaking)
				shake();

			// The board appears when the countdown reaches 0: 50 frames after a bomb, or 30 frames
			// after the fifth miss.
			if (gameOverBoardShowWaitCounter > 0) {
				gameOverBoardShowWaitCounter--;
				if (gameOverBoardShowWaitCounter == 0){
					renderer.soundManager.playSound(renderer.soundManager.gameOverSoundID, false, 4);
					gameOverBoard = new GameOverBoard(renderer, 480, 270);
				}
			}
			if (gameOverBoard != null)
				gameOverBoard.update();
		}// if(!isGamePaused)
		// Checked even while paused, outside the pause guard.
		if (pauseButton.getIsTouched()) {
			pause();
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID,
					false, 1);
			pauseButton.update();
		}
	}
	
	/**
	 * Maps a ball's score to a blast effect type. Any score not listed falls back to TYPE_BLUE.
	 */
	private void createBlastEffect(Ball b) {
		int effectType = BallBlastEffect.TYPE_BLUE;
		switch(b.score){
		case 10:
			effectType = BallBlastEffect.TYPE_BLUE;	
			break;
		case 20:
			effectType = BallBlastEffect.TYPE_RED;	
			break;
		case 30:
			effectType = BallBlastEffect.TYPE_GREEN;	
			break;			
		case 40:
			effectType = BallBlastEffect.TYPE_SILVER;	
			break;
		case 50:
			effectType = BallBlastEffect.TYPE_GOLD;	
			break;
		}
		// The effect is placed at the ball's position at the moment of the hit.
		BallBlastEffect bf = new BallBlastEffect(renderer, effectType,  b.x,  b.y);
		ballBlastEffects.add(bf);
	}

	/**
	 * A bomb removes every ball and blast effect, starts the flash and the shake, and sets waits
	 * of 150 and 50 frames. A miss-limit game over leaves the balls frozen and sets waits of 100
	 * and 30. Both paths disable touch and remove all bullets.
	 */
	private void doGameOver(boolean withBombExplosion) {
		touchEnabled = false;
		isGameOver = true;
		for (int i = 0; i < balls.size(); i++) {
			balls.get(i).pause(renderer);
		}
		if (withBombExplosion) {// if game over because bomb explosion
			while (balls.size() > 0) {
				balls.get(0).destroy(renderer, box2Dworld);
				balls.remove(0);
			}
			while (ballBlastEffects.size() > 0) {
				ballBlastEffects.get(0).destroy();
				ballBlastEffects.remove(0);
			}
			whitenEffect.start();
			startShaking();
			gameOverWaitCounter = 150;
			gameOverBoardShowWaitCounter = 50;
		} else {// missed ball count reached the limit so GAME OVER
			gameOverBoardShowWaitCounter = 30;
			gameOverWaitCounter = 100;
		}
		while (bullets.size() > 0) {
			bullets.get(0).destroy(box2Dworld);
			bullets.remove(0);
		}
	}

	private void startShaking() {
		isShaking = true;
	}

	/**
	 * Each frame the angle advances by 210 degrees and the radius drops by 0.2, so the offset
	 * jumps around a shrinking circle. On the first frame the radius is 9.8 and the angle 210
	 * degrees, giving about (-8.49, -4.9). Once the radius reaches 0 or below, the offset returns
	 * to zero and shaking stops.
	 */
	private void shake() {
		if (shakeForce > 0) {
			shakeAngle += 3.6651917f;// 210 degrees in radians
			shakeForce -= 0.2f;

			playObjectsRegPoint.x = (float) Math.cos(shakeAngle) * shakeForce;
			playObjectsRegPoint.y = (float) Math.sin(shakeAngle) * shakeForce;
		} else {
			isShaking = false;
			playObjectsRegPoint.x = 0;
			playObjectsRegPoint.y = 0;
		}
	}

	/**
	 * Used both for player shots and for shots fired by the help animation; the bullet starts at
	 * the gun tip along handAngle.
	 */
	private void createBullet() {
		renderer.soundManager.playSound(renderer.soundManager.gunShootSoundID,
				false, 0.5f);
		PointF bPos = shooter.getGunTipPosition();
		Bullet b = new Bullet(renderer, box2Dworld, bPos.x, bPos.y,
				shooter.handAngle);
		bullets.add(b);
	}
	
	/**
	 * The warm-up batch holds 5 score balls (10, 10, 20, 20, 30). Later batches hold 14 entries: 9
	 * score balls worth 220 points in total and 5 bombs, so 5 of every 14 spawns are bombs.
	 */
	private void generateBallTypeList(){
		
		if(isGenerateBallListFirstTime )
		{
			isGenerateBallListFirstTime=false;
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 10));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 10));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 20));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 20));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 30));
		
		}else{
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 10));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 10));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 10));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 20));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 20));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 30));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 30));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 40));
			ballTypeList.add(new BallType(BallType.TYPE_SCORE, 50));
			
			ballTypeList.add(new BallType(BallType.TYPE_BOMB));
			ballTypeList.add(new BallType(BallType.TYPE_BOMB));
			ballTypeList.add(new BallType(BallType.TYPE_BOMB));
			ballTypeList.add(new BallType(BallType.TYPE_BOMB));
			ballTypeList.add(new BallType(BallType.TYPE_BOMB));
		}
	}

	/**
	 * Layers are drawn back to front, so the thrower covers bullets, the HUD sits above the balls,
	 * and the flash is drawn last over everything; blending is on only for this pass.
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glEnable(GLES20.GL_BLEND);// enable blending
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);// set the alpha value to shader

		bg.draw(renderer);
		shooter.draw(renderer);

		for (int i = 0; i < bullets.size(); i++) {
			bullets.get(i).draw(renderer);
		}
		ballThrower.draw(renderer);

		for (int i = 0; i < balls.size(); i++) {
			balls.get(i).draw(renderer);
		}
		for (int i = 0; i < ballBlastEffects.size(); i++) {
			ballBlastEffects.get(i).draw(renderer);
		}
		scoreBoard.draw(renderer);
		missedBallBoard.draw(renderer);
		if(helpAnimation != null)
		helpAnimation.draw(renderer);
		pauseButton.draw(renderer);

		if (gameOverBoard != null)
			gameOverBoard.draw(renderer);

		if (whitenEffect != null && whitenEffect.started)
			whitenEffect.draw(renderer);

		GLES20.glDisable(GLES20.GL_BLEND);// disable blending
	}
	
	/**
	 * The pause button sees each touch first, and the shooter gets the event only when the button
	 * is not touched; any ACTION_DOWN that reaches the shooter ends training.
	 */
	public void onTouchEvent(MotionEvent event) {

		if (touchEnabled) {
			PointF scaledPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
			pauseButton.onTouchEvent(event.getAction(), scaledPos);
			if (!pauseButton.getIsTouched()) {
				shooter.onTouchEvent(event.getAction(), scaledPos);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isTrainingRunning = false;
					break;
				}
			}
		}
	}

	/**
	 * Destroys each ball and bullet, with its body, before dropping it from its list, then
	 * releases the remaining components.
	 */
	public void destroy() {
		bg.destroy();

		while (balls.size() > 0) {
			balls.get(0).destroy(renderer, box2Dworld);
			balls.remove(0);
		}

		while (bullets.size() > 0) {
			bullets.get(0).destroy(box2Dworld);
			bullets.remove(0);
		}
		
		while (ballBlastEffects.size() > 0) {
			ballBlastEffects.get(0).destroy();
			ballBlastEffects.remove(0);
		}

		shooter.destroy();
		ballThrower.destroy();
		ground.destroy(box2Dworld);
		scoreBoard.destroy();
		missedBallBoard.destroy();

		if(whitenEffect != null)
			whitenEffect.destroy();
		if (gameOverBoard != null)
			gameOverBoard.destroy();
		if(helpAnimation != null)
		helpAnimation.destroy();
	}
}
