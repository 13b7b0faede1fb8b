/*
 * Keeps balls stacked along one of six signed axis directions and tells the owning Arena when the
 * rail goes from empty to used and back. addPiece places a ball just beyond the current stack and
 * restarts a bounce on every ball; the remove methods report the rail active again when the list
 * is empty afterwards. rotate turns the stored direction vector and re-derives the axis code from
 * it, which then decides where later balls are placed.
 */
package unnamed;

import java.util.Vector;

public final class Rail
{
	private Arena cube;

	/**
	 * Codes 0 to 5 are x+, x-, y+, y-, z+, z-; -1 after a rotation that leaves no component beyond
	 * 0.5 in size.
	 */
	public int axis;
	private Vector3 direction = new Vector3();
	private int id;

	private Vector pieces = new Vector();

	
	//--------------------------------------------------------------------------
	public Rail (Arena cube, int _axis, int _id)
	{
		this.cube = cube;
		axis = _axis;
		id = _id;
		
		switch (axis)
		{
			case 0:	direction.set( 1, 0, 0);	break;
			case 1:	direction.set(-1, 0, 0);	break;
			case 2:	direction.set( 0, 1, 0);	break;
			case 3:	direction.set( 0,-1, 0);	break;
			case 4:	direction.set( 0, 0, 1);	break;
			case 5:	direction.set( 0, 0,-1);	break;
		}
	} 
	
	
	//--------------------------------------------------------------------------
	public final void removePiece (Ball b)
	{
		pieces.removeElement(b);

		// Only an empty rail is reported active; addPiece reports it inactive when the first ball
		// arrives.
		if (pieces.size() == 0)
			cube.setRailActive(id, true);
	}


	//--------------------------------------------------------------------------
	public final void removePieceAt (int i)
	{
		pieces.removeElementAt(i);			

		if (pieces.size() == 0)
			cube.setRailActive(id, true);
	}
	
	
	//--------------------------------------------------------------------------
	public final Ball getPiece (int i)
	{
		return (Ball) pieces.elementAt(i);
	}
	
	
	//--------------------------------------------------------------------------
	public final int pieceCount ()
	{
		return pieces.size();
	}

	
	//--------------------------------------------------------------------------
	public final void rotate (Matrix4 m)
	{
		direction.transform(m);
		updateAxis();
	}
	
	
	//--------------------------------------------------------------------------
	public final String toString ()
	{
		String str = "";
		if (axis == 0)
			str = "x+";
		else if (axis == 1)
			str = "x-";
		else if (axis == 2)
			str = "y+";
		else if (axis == 3)
			str = "y-";
		else if (axis == 4)
			str = "z+";
		else if (axis == 5)
			str = "z-";

		return "axis:" + str + "  id:" + id;
	}
	
	
	//--------------------------------------------------------------------------
	private void updateAxis ()
	{
		// Tests x, then y, then z, so a direction such as (0.7,0.7,0) maps to x+.
		if (direction.x > 0.5)
			axis = 0;
		else if (direction.x < -0.5)
			axis = 1;
		else if (direction.y > 0.5)
			axis = 2;
		else if (direction.y < -0.5)
			axis = 3;
		else if (direction.z > 0.5)
			axis = 4;
		else if (direction.z < -0.5)
			axis = 5;
		else
			axis = -1;
	}

	
	//--------------------------------------------------------------------------
	/** Helper that works out the rail's length. */
	public final float getLength ()
	{
		// Uses the current count. With cubeHalfSize 2, ballRadius 1 and 3 pieces, this is 2 + 1 + 6
		// = 9.
		return GameScreen.cubeHalfSize + GameScreen.ballRadius + pieces.size() * (GameScreen.ballRadius * 2) ;
	}

	
	
	//--------------------------------------------------------------------------
	/** Updates the pieces on the rail. */
	public final void simulate (float dt, float [] eye)
	{
		for (int i = 0; i < pieces.size(); i++)
		{
			Ball b = (Ball) pieces.elementAt(i);
			b.update(dt, eye, null);
		}
	}
	
	
	//--------------------------------------------------------------------------
	/** Rotates every ball on the rail about X. */
	public final void rotateBallsX (float val)
	{
		for (int i = 0; i < pieces.size(); i++)
		{
			Ball b = (Ball) pieces.elementAt(i);
			b.setImpulseX(val);
		}
	}

	
	//--------------------------------------------------------------------------
	/** Rotates every ball on the rail about Y. */
	public final void rotateBallsY (float val)
	{
		for (int i = 0; i < pieces.size(); i++)
		{
			Ball b = (Ball) pieces.elementAt(i);
			b.setImpulseY(val);
		}
	}


	//--------------------------------------------------------------------------
	public final void addPiece (Ball b)
	{
		float x = 0, y = 0, z = 0;

		// getLength is read before the ball is added, so with cubeHalfSize 2 and ballRadius 1 the
		// first ball sits at 3 and the second at 5 along the axis. Axis -1 leaves the ball at the
		// origin.
		if (axis == 0)
			x = getLength();
		else if (axis == 1)
			x = -getLength();
		else if (axis == 2)
			y = getLength();
		else if (axis == 3)
			y = -getLength();
		else if (axis == 4)
			z = getLength();
		else if (axis == 5)
			z = -getLength();

		b.setTransform( x, y, z );
		b.setCaptured(true, this);

		pieces.addElement(b);

		// h is the sum over all balls of ballRadius/(3 + count - index); the newest ball, at the
		// highest index, has the smallest divisor, 4.
		float h = 0;
		for (int i = pieces.size() - 1; i >= 0; i--)
			h += GameScreen.ballRadius / (3 + pieces.size() - i);

		// Walking from the newest ball inward, each ball gets its own share rh and the running
		// total h of its own and all inner shares, so the newest gets the full total and the first
		// ball only its own share.
		for (int i = pieces.size() - 1; i >= 0; i--)
		{
			float rh = GameScreen.ballRadius / (3 + pieces.size() - i);
			((Ball)pieces.elementAt(i)).startBounce(rh,h);			
			h -= rh;
		}
		
		if (pieces.size() == 1)
			cube.setRailActive(id, false);
	}
}
