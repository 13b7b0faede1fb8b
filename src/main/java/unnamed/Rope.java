/*
 * Runs a timed particle effect: tick steps the clock by timeRange[3], activates particles at an
 * even rate while time lies between the min and max, updates the active ones through the listener
 * and wraps the clock at the end. The listener also spawns and renders the particles.
 */
package unnamed;

//------------------------------------------------------------------------------
public final class Rope
{
	public String name;
	public float [] origin = {0,0,0},		// world coordinates
					offset = {0,0,0};		// shift of every particle, left at zero

	private RopeListener listener = null;	// the class that implements the particles
	public Event [] particles = null;
	
	private float time, interval;			// timers that animate the particles
	private float accum;
	
	private boolean loop = true;
	public float [] timeRange = new float[4];		// min,max,end,step
	
	
	//--------------------------------------------------------------------------
	public Rope (RopeListener listener, int numParticles, float [] trange, float [] orig)
	{
		this.listener = listener;

		particles = new Event [numParticles];
		for (int i = 0; i < numParticles; i++)
			particles[i] = new Event(this);

		// init
		restart(trange, orig);
	}


	//--------------------------------------------------------------------------
	public final void restart (float [] trange, float [] orig)
	{
		time = 0;
		interval = 0;
		accum = 0;

		applyTimeRange(trange);
		
		// The second onSpawn pass below runs after the origin is updated, so particles see the new
		// origin.
		if (orig != null)
			setOrigin(orig);

		for (int i = 0; i < particles.length; i++)
			listener.onSpawn(particles[i], time);
	}


	//--------------------------------------------------------------------------
	public final boolean tick ()
	{
		// activate the effect's particles
		if (time >= timeRange[0] && time <= timeRange[1])
		{
			// Spends accumulated time on inactive particles in index order, one interval each.
			// Example: min 0, max 1 and 4 particles give interval 0.25; with step 0.5 each tick
			// activates two particles and leaves accum at 0.
			accum += timeRange[3];
			for (int i = 0; i < particles.length; i++)
			{
				if (accum < interval)
					break;

				if (!particles[i].active)
				{
					particles[i].active = true;
					accum -= interval;
				}
			}
		}

		// update all the effect's active particles
		for (int i = 0; i < particles.length; i++)
			if (particles[i].active)
				listener.onUpdate(particles[i], time);			

		// advance the time
		time += timeRange[3];
		
		// reset the counter to play the effect again
		if (time >= timeRange[2])
		{
			// Returns true on the tick that reaches the end time.
			if (loop)
				time = 0;
			else
				time = timeRange[2];

			return true;
		}

		return false;
	}

	
	//--------------------------------------------------------------------------
	public final void render (Renderer r)
	{
		listener.onRender(r, this);
	}
	

	//--------------------------------------------------------------------------
	private void setOrigin (float [] og)
	{
		System.arraycopy(og, 0, origin, 0, origin.length);
	}
		
	
	//--------------------------------------------------------------------------
	private void setTimeRangeValue (short index, float value)
	{
		timeRange[index] = value;
	}


	//--------------------------------------------------------------------------
	private void applyTimeRange (float [] trange)
	{
 		// trange must have at most four values; missing ones keep their previous values.
 		for (int i = 0; i < trange.length; i++)
			setTimeRangeValue((short) i, trange[i]);

		// work out the interval at which to activate the particles
		float r = trange[1] - trange[0];
		// When max equals min, interval stays 0 after restart, so every inactive particle
		// activates on the first tick inside the range.
		if (r > 0)
			interval = r / particles.length;

		accum = 0;
		time = 0;

		for (int i = 0; i < particles.length; i++)
			listener.onSpawn(particles[i], time);
	}
}
