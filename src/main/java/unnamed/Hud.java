package unnamed;

import java.util.Vector;

/**
 * The HUD's 3D pieces: a square for each axis, in that axis's colour (Sprite.palette), that grows
 * with the balls stacked on the rail lying on that axis; the bomb flash; and the particles that fly
 * from each landed ball to the launcher. The particles of a ball of the target type that reach the
 * launcher fill the speed-mode bar (GameScreen.onParticleArrived); each particle counts once.
 */
public final class Hud
{
	/** Particles a landed ball sends. */
	private static final int PARTICLES = 2;
	/** All particles start at once; the effect ends when their life runs out. */
	private static final float [] TIME_RANGE = {0, 0, 400, 1};
	/** Start speed range and life step: a particle lives 400 ticks, long enough to reach the launcher. */
	private static final float [] PARTICLE_PARAMS = {0.1f, 0.1f, 0.0025f};
	/** Texture coordinates of the flash quad. */
	private static final short [] FLASH_UV = {32, 0, 0, 0, 32, 32, 0, 32};

	private GameScreen game;
	private Sprite [] sprites = new Sprite[6];
	private FadingPanel flash;
	private ParticleEffect effect;
	private Repeller repeller;
	private Vector ropes = new Vector();


	//--------------------------------------------------------------------------
	public Hud (GameScreen game)
	{
		this.game = game;
	}


	//--------------------------------------------------------------------------
	public final void init ()
	{
		repeller = ObjectFactory.newRepeller();
		repeller.handler = game;
		// strong enough to pull a particle from any rail to any launcher slot within its life
		repeller.setParam((short) 0, 30);
		effect = ObjectFactory.newParticleEffect(PARTICLES, (byte) 0, GameScreen.resRoot + "/tex2.png", 0.3f, 0, 0, 32, 1);
		effect.repeller = repeller;
		effect.setParams(PARTICLE_PARAMS);

		for (int i = 0; i < 6; i++)
		{
			sprites[i] = new Sprite(game);
			sprites[i].create(0, GameScreen.cubeHalfSize, Arena.SPRITE_UV);
			Arena.pointAt(i, sprites[i].transform);
		}
		flash = new FadingPanel(game);
		flash.create(GameScreen.cubeHalfSize, GameScreen.cubeHalfSize, FLASH_UV);
		reset();
	}


	//--------------------------------------------------------------------------
	public final void reset ()
	{
		ropes.removeAllElements();
		for (int i = 0; i < 6; i++)
		{
			sprites[i].setup(0, GameScreen.cubeHalfSize);
			sprites[i].setFade(Sprite.palette[i], Sprite.palette[i], 0);
		}
		flash.setup(GameScreen.cubeHalfSize, GameScreen.cubeHalfSize);
	}


	//--------------------------------------------------------------------------
	public final void update (int launcherSlot)
	{
		repeller.setPosition(game.launcherPosition);

		for (int i = 0; i < 6; i++)
			sprites[i].update(game.arena.getRail(i).getLength());
		flash.update(0);

		for (int i = ropes.size() - 1; i >= 0; i--)
		{
			Rope rope = (Rope) ropes.elementAt(i);
			boolean ended = rope.tick();
			// A particle that reached the launcher has had its speed zeroed by the repeller.
			for (int j = 0; j < rope.particles.length; j++)
				if (rope.particles[j].speed == 0)
					rope.particles[j].active = false;
			if (ended)
				ropes.removeElementAt(i);
		}
	}


	//--------------------------------------------------------------------------
	public final void render (Renderer renderer)
	{
		for (int i = 0; i < 6; i++)
			sprites[i].draw(renderer);
		flash.draw(renderer);
		for (int i = 0; i < ropes.size(); i++)
			((Rope) ropes.elementAt(i)).render(renderer);
	}


	//--------------------------------------------------------------------------
	/** Flashes the arena white. */
	public final void onBomb ()
	{
		flash.activate(Arena.spawnPoints[0][0]);
		flash.setFade(0xFFFFFFFF, 0xFF000000, 0.05f);
	}


	//--------------------------------------------------------------------------
	/** Sends the particles of a ball of the given type that landed at pos. */
	public final void addEffect (int type, float [] pos)
	{
		Rope rope = ObjectFactory.newRope(effect, PARTICLES, TIME_RANGE, pos);
		rope.name = type == game.targetBallType ? "y" : "n";
		ropes.addElement(rope);
	}
}
