package unnamed;

/** interfaz implementada por los generadores de cuerdas/particulas */
public abstract interface RopeListener 
{
	/**
	 * Called for every particle, active or not, whenever the rope restarts.
	 */
	public abstract void onSpawn (Event e, float t);

	public abstract void onUpdate (Event e, float t);

	public abstract void onRender (Renderer r, Rope c);
}
