/*
 * Keeps a row of five missed-ball markers. The constructor lays them out 32 apart and pre-fills
 * the first missedCount, so a resumed game shows earlier misses; showNextMissed fills and shakes
 * the next one, and update and draw forward to the signs.
 */
package com.peldedex.ballshooter.component.play;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;

import java.util.ArrayList;

public class MissedBallSignBoard
{
	private static final String TAG="MissedBallSignBoard";
	
	private static final int GAP_BETWEEN_SIGNS=32;
	
    public float x=0, y=0;
	
	private ArrayList<MissedBallSign> signs=new ArrayList<MissedBallSign>();
	
	public int missedCount=0;
	
	public MissedBallSignBoard(GL2GameSurfaceRenderer renderer, float x, float y, int missedCount)
	{
		this.x=x;
		this.y=y;		
		this.missedCount=missedCount;
		
		for(int i=0;i<5;i++)
		{
			// The quad spans -16..16, so +16 puts the row's left edge at x; sign i is centred at
			// x+16+32i, e.g. i=2 at x+80.
			MissedBallSign mb=new MissedBallSign(renderer, x+16+i*GAP_BETWEEN_SIGNS, y+16);
			if(i<missedCount)
				mb.filled=true;
			
			signs.add(mb);
		}
	}
	
	public void showNextMissed()
	{
		// Once all five are filled, further calls change nothing.
		if(missedCount < signs.size())
		{
			signs.get(missedCount).makeMissed();
			missedCount++;
		}
	}
	
	public void update()
	{
		for (int i=0;i<signs.size();i++)
			signs.get(i).update();
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		MissedBallSign shakingSign=null;
		
		for (int i=0;i<signs.size();i++)
		{
			MissedBallSign sign=signs.get(i);
			
			if(!sign.shaking)
				sign.draw(renderer);
			else shakingSign=sign;
		}
		
		// The shaking sign is drawn after the others so its enlarged, jittering quad lies over its
		// neighbours.
		if(shakingSign!=null)
			shakingSign.draw(renderer);
	}
	
	public void destroy()
	{
		for (int i=0;i<signs.size();i++)
			signs.get(i).destroy();
	}
	
	
}
