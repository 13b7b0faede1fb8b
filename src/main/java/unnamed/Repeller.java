package unnamed;

/**
 * Pulls a rope's particles toward a point and reports particles that reach it.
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
		params[2] = 0.10f;	//steering rate
	}

	
	//--------------------------------------------------------------------------
	public final void repel (Event e)
	{
		float ropeOffset[] = e.rope.offset;
		float particlePosition[] = e.position;
		float velocity[] = e.velocity;

		float force[] = new float[3];
		// Offset from the particle, shifted by the rope's offset, towards the repeller.
		force[0] = position[0] - ropeOffset[0] - particlePosition[0];
		force[1] = position[1] - ropeOffset[1] - particlePosition[1];
		force[2] = position[2] - ropeOffset[2] - particlePosition[2];
		float dist = (float) Math.sqrt(force[0] * force[0] + force[1] * force[1] + force[2] * force[2]);
	
		// does it hit the repeller?
		float vel = (float) Math.sqrt(velocity[0] * velocity[0] + velocity[1] * velocity[1] + velocity[2] * velocity[2]);
		// A hit is counted within radius plus current speed. Speed is zeroed and no force is
		// applied, even without a handler.
		if (dist < e.radius + vel)
		{
			e.speed = 0;		
			if (handler != null)
				handler.onParticleArrived(e);
			return;
		}

		// inverse-square law
		float str = params[0] / (dist * dist);
		force[0] *= str;
		force[1] *= str;
		force[2] *= str;

		// Velocity moves params[2] of the way towards the force per call, 10% by default.
		for (int i = 0; i < 3; i++)
			velocity[i] += (force[i] - velocity[i]) * params[2];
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
