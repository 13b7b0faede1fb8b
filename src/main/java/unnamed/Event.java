/*
 * Holds one Rope particle's motion, life and colour in fields that other code reads and writes
 * directly. The constructor ties it to its rope; the vector setters copy into the particle's own
 * arrays, so callers may reuse theirs.
 */
package unnamed;

/**
 * One particle of a Rope. setVelocity also records the speed, which Repeller zeroes when the
 * particle reaches it.
 */
public final class Event
{
	public Rope rope;
	public boolean active = false;
	public float life, lifeStep, radius, speed;
	public int color;
	public int [] colorRamp;
	public short [] uvCoords = new short[8];
	public int stepsDone;
	public float [] position = {0,0,0},
					velocity = {0,0,0},
					acceleration = {0,0,0};


	//--------------------------------------------------------------------------
	public Event (Rope r)
	{
		rope = r;
	}


	//--------------------------------------------------------------------------
	public final void setPosition (float x, float y, float z)
	{
		position[0] = x;
		position[1] = y;
		position[2] = z;
	}


	//--------------------------------------------------------------------------
	public final void setVelocity (float [] v)
	{
		System.arraycopy(v, 0, velocity, 0, 3);
		// The speed is the length of v, so (3, 4, 0) gives 5; Hud marks a particle as arrived once
		// its speed is exactly 0.
		speed = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
	}


	//--------------------------------------------------------------------------
	public final void setAcceleration (float [] a)
	{
		System.arraycopy(a, 0, acceleration, 0, 3);
	}


	//--------------------------------------------------------------------------
	public final void setColorRamp (int [] ramp)
	{
		// The ramp is kept by reference, not copied.
		colorRamp = ramp;
	}
}
