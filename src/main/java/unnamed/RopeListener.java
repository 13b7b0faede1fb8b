package unnamed;

/** Interface implemented by the rope/particle generators. */
public abstract interface RopeListener 
{
	/**
	 * Called for every particle, active or not, whenever the rope restarts.
	 */
	public abstract void onSpawn (Event e, float t);

	public abstract void onUpdate (Event e, float t);

	public abstract void onRender (Renderer renderer, Rope rope);
}
