package unnamed;

/**
 * Pushes a rope's particles away from a point and reports particles that reach it.
 */
public final class Repeller
{
	public float[] position = { 0, 0, 0 };
	public GameScreen handler;
	
	public float params[] = new float[3];

	
	//--------------------------------------------------------------------------
	public Repeller ()
	{
		params[0] = 3.00f;	//str
		params[1] = 1;
		params[2] = 0.10f;	//sep
	}

	
	//--------------------------------------------------------------------------
	public final void repel (Event e)
	{
		float svel[] = e.rope.velocity;
		float pvel[] = e.position;
		float evel[] = e.velocity;

		float force[] = new float[3];
		// Offset from the particle, shifted by the rope's velocity, towards the repeller.
		force[0] = (float) (position[0] - svel[0] - pvel[0]);
		force[1] = (float) (position[1] - svel[1] - pvel[1]);
		force[2] = (float) (position[2] - svel[2] - pvel[2]);
		float dist = (float) Math.sqrt(force[0] * force[0] + force[1] * force[1] + force[2] * force[2]);
	
		// choca contra el repulsor ?
		float vel = (float) Math.sqrt(evel[0] * evel[0] + evel[1] * evel[1] + evel[2] * evel[2]);
		// A hit is counted within radius plus current speed. Speed is zeroed and no force is
		// applied, even without a handler.
		if (dist < e.radius + vel)
		{
			e.speed = 0;		
			if (handler != null)
				handler.onEvent(e);
			return;
		}

		// ley cuadratica
		float str = params[0] / (dist * dist);
		force[0] *= str;
		force[1] *= str;
		force[2] *= str;

		// Velocity moves params[2] of the way towards the force per call, 10% by default.
		for (int i = 0; i < 3; i++)
			evel[i] += (force[i] - evel[i]) * params[2];
	}

	
	//--------------------------------------------------------------------------
	public final void setPosition (float [] pos)
	{
		position[0] = pos[0]; 		
		position[1] = pos[1]; 		
		position[2] = pos[2]; 		
	}
	

	//--------------------------------------------------------------------------
	public final void setParam (short index, float value)
	{
		// index must be 0..2.
		params[index] = value;
	}
}
