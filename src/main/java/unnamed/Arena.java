package unnamed;

/**
 * The cube and its six rails, one on each signed axis (ids and first axes 0..5: +x, -x, +y, -y,
 * +z, -z). A ball flying in on direction d (0..3) is caught by the rail on axis d. Turning the
 * cube rotates every rail and the balls on it; the faces are drawn in the colour of their rail.
 */
public final class Arena
{
	/** Radius of the balls' launch arc; see Ball. */
	private static final float R = GameScreen.cubeHalfSize + GameScreen.ballRadius * 2.0f * 7.0f;
	/** The four launch points: Ball.setup starts a ball on one and aims it at the next. */
	public static float [][] spawnPoints = {{R, 0}, {-R, 0}, {0, R}, {0, -R}};
	/** Texture coordinates of a Sprite: its four quads share one 32x32 cell of texture2. */
	static final short [] SPRITE_UV = {
		32, 0, 0, 0, 32, 32, 0, 32,   32, 0, 0, 0, 32, 32, 0, 32,
		32, 0, 0, 0, 32, 32, 0, 32,   32, 0, 0, 0, 32, 32, 0, 32,
	};

	public float [] origin = {0, 0, 0};
	public boolean canRotate = true;

	private GameScreen game;
	private Rail [] rails = new Rail[6];
	private boolean [] railActive = new boolean[6];
	private Sprite [] faces = new Sprite[6];
	private Ball referenceBall;
	private float [] eye = {0, 0, 0};
	private Matrix4 turn = ObjectFactory.newMatrix4();


	//--------------------------------------------------------------------------
	public Arena (GameScreen game)
	{
		this.game = game;
		for (int i = 0; i < 6; i++)
		{
			faces[i] = new Sprite(game);
			faces[i].create(GameScreen.cubeHalfSize, GameScreen.cubeHalfSize, SPRITE_UV);
		}
		reset();
	}


	//--------------------------------------------------------------------------
	/** Empties the rails and puts them back on their first axes. */
	public final void reset ()
	{
		for (int i = 0; i < 6; i++)
		{
			rails[i] = new Rail(this, i, i);
			railActive[i] = true;
			faces[i].setFade(Sprite.palette[i], Sprite.palette[i], 0);
			faces[i].updateColor();
		}
		canRotate = true;
	}


	//--------------------------------------------------------------------------
	public final void setReferenceBall (Ball ball)
	{
		referenceBall = ball;
	}


	//--------------------------------------------------------------------------
	/** Rail calls this: inactive while it holds balls, active again once empty. */
	public final void setRailActive (int id, boolean active)
	{
		railActive[id] = active;
	}


	//--------------------------------------------------------------------------
	/** The rail that lies on the given axis now. */
	public final Rail getRail (int direction)
	{
		for (int i = 0; i < 6; i++)
			if (rails[i].axis == direction)
				return rails[i];
		return null;
	}


	//--------------------------------------------------------------------------
	/**
	 * Puts the ball on the rail it flies at. Returns false when that rail is full. When the newest
	 * ballsPerShot balls on the rail share a type, they leave it, land and score.
	 */
	public final boolean catchBall (Ball ball)
	{
		Rail rail = getRail(ball.direction);
		if (rail.pieceCount() >= game.maxBallsPerAxis)
			return false;

		rail.addPiece(ball);

		int count = rail.pieceCount();
		int shot = game.ballsPerShot;
		if (count < shot)
			return true;
		for (int i = count - shot; i < count; i++)
			if (rail.getPiece(i).type != ball.type)
				return true;

		for (int i = count - 1; i >= count - shot; i--)
		{
			Ball b = rail.getPiece(i);
			rail.removePieceAt(i);
			game.onBallLanded(b);
		}
		game.awardCombo(shot);
		return true;
	}


	//--------------------------------------------------------------------------
	/** The bomb: every ball held on the rails lands. */
	public final void explode (int combo)
	{
		for (int i = 0; i < 6; i++)
		{
			while (rails[i].pieceCount() > 0)
			{
				Ball b = rails[i].getPiece(0);
				rails[i].removePieceAt(0);
				game.onBallLanded(b);
			}
		}
		game.awardCombo(combo);
	}


	//--------------------------------------------------------------------------
	/** Turns the cube about the X axis. */
	public final void rotateVertical (float degrees)
	{
		rotate(degrees, true);
	}


	//--------------------------------------------------------------------------
	/** Turns the cube about the Y axis. */
	public final void rotateHorizontal (float degrees)
	{
		rotate(degrees, false);
	}


	//--------------------------------------------------------------------------
	/** Turns every rail, and sets its balls turning the same way. */
	private void rotate (float degrees, boolean aboutX)
	{
		turn.reset();
		if (aboutX)
			turn.rotateX(degrees);
		else
			turn.rotateY(degrees);
		for (int i = 0; i < 6; i++)
		{
			rails[i].rotate(turn);
			if (aboutX)
				rails[i].rotateBallsX(degrees);
			else
				rails[i].rotateBallsY(degrees);
		}
		canRotate = false;
	}


	//--------------------------------------------------------------------------
	/** Moves the balls on the rails; the cube may turn again once none of them is turning. */
	public final void update (float delta, float [] eye)
	{
		this.eye = eye;
		boolean settled = true;
		for (int i = 0; i < 6; i++)
		{
			rails[i].simulate(delta, eye);
			for (int j = 0; j < rails[i].pieceCount(); j++)
			{
				Ball b = rails[i].getPiece(j);
				if (b.impulseX != 0 || b.impulseY != 0)
					settled = false;
			}
		}
		canRotate = settled;
	}


	//--------------------------------------------------------------------------
	public final void renderBack (Renderer renderer)
	{
		renderFaces(renderer, false);
	}


	//--------------------------------------------------------------------------
	public final void renderFront (Renderer renderer)
	{
		renderFaces(renderer, true);
	}


	//--------------------------------------------------------------------------
	/** A face looks at the camera when the eye lies beyond it on the face's axis. */
	private void renderFaces (Renderer renderer, boolean front)
	{
		for (int i = 0; i < 6; i++)
		{
			int axis = rails[i].axis;
			float side = axis % 2 == 0 ? eye[axis / 2] : -eye[axis / 2];
			if ((side > GameScreen.cubeHalfSize) == front)
			{
				pointAt(axis, faces[i].transform);
				faces[i].draw(renderer);
			}
		}
	}


	//--------------------------------------------------------------------------
	/** Sets m to the rotation that turns a Sprite, which lies across +z, onto the given axis. */
	static void pointAt (int axis, Matrix4 m)
	{
		m.reset();
		switch (axis)
		{
			case 0:	m.rotateY(90);		break;
			case 1:	m.rotateY(-90);		break;
			case 2:	m.rotateX(-90);		break;
			case 3:	m.rotateX(90);		break;
			case 5:	m.rotateX(180);		break;
		}
	}
}
