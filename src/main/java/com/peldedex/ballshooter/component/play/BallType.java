package com.peldedex.ballshooter.component.play;

import android.os.Bundle;

//Each ball on the board is either a score ball or a bomb
public class BallType
{
	/**
	 * Stored in bundles as a plain int, so these values must stay fixed for saved games to
	 * restore.
	 */
	public static final int TYPE_SCORE = 1;
	public static final int TYPE_BOMB = 2;
	
	//A ball type can assume any one of the above constants
	public int type = TYPE_SCORE;
	
	//The score value of the ball
	public int score = 0;
	
	public BallType(int type)
	{
		this.type = type;
	}
	
	public BallType(int type,int score)
	{
		this.type = type;
		this.score = score;
	}
	
	/**
	 * Keys must match getDataBundle; absent keys read as 0.
	 */
	public BallType(Bundle b)
	{
		type = b.getInt("type");
		score = b.getInt("score");
	}
	
	public Bundle getDataBundle()
	{
		Bundle b = new Bundle();

		b.putInt("type", type);
		b.putInt("score", score);
		
		return b;
	}
	
}
