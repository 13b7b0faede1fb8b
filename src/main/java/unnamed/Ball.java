/*
 * Moves and shapes one ball sprite, choosing one of three modes in each update: a position handed
 * in from outside, a captured mode on a rail, or a launch mode that sweeps a quarter circle and
 * then travels in a straight line. Two matrices work together. orientation is the pose the ball
 * should reach, and transform is the pose shown, which eases toward orientation on each captured
 * frame. setImpulseX and setImpulseY rotate orientation and cancel any bounce. startBounce starts
 * a six-frame squash along the rail's axis. The constructor runs setup, and setup also lets one
 * object be relaunched.
 */
package unnamed;

public final class Ball {
	private GameScreen game;
	private Rail rail;
	public float[] position = {0.0f, 0.0f, 0.0f};
	/**
	 * Target pose: setTransform and applyFriction write its translation, and setImpulseX/Y write
	 * its rotation.
	 */
	private Matrix4 orientation = ObjectFactory.newMatrix4();
	/**
	 * Displayed pose. In captured mode its translation column moves toward orientation's by at
	 * most dt * launchSpeed per frame, and position is read back from it.
	 */
	private Matrix4 transform = ObjectFactory.newMatrix4();
	/**
	 * Scratch arrays of 16 floats for reading and writing the two matrices; the code reads
	 * translation at indices 3, 7 and 11.
	 */
	private float[] matrixBuffer = new float[16];
	private float[] tmpMatrix = new float[16];
	public float halfWidth;
	public float halfHeight;
	private float sizeProduct;
	/**
	 * Rotation still to apply to transform; update spends it over several frames.
	 */
	public float impulseX;
	public float impulseY;
	
	public boolean captured;
	private boolean falling;
	private float fallTimer;
	/**
	 * Pose saved by startBounce and put back by restoreState.
	 */
	private float savedX;
	private float savedY;
	private float savedZ;
	private float baseHalfHeight;
	private float baseHalfWidth;
	
	private float startAngle = 0.0f, angle = 0.0f;
	private final float radius = GameScreen.cubeHalfSize + GameScreen.ballRadius * 2.0f * 7.0f;
	
	/**
	 * Per-frame offset and size change of a bounce: the bounce distance divided by bounceTotal.
	 */
	private float stepX;
	private float stepY;
	/**
	 * bounceCount counts down from 6. Frames where it exceeds bounceTotal (3) push the ball out,
	 * and the rest pull it back.
	 */
	private int bounceCount;
	private int bounceTotal;
	private float offsetX;
	private float offsetY;
	
	public boolean turnDone = false, inPlay;
	
	private float[] targetPosition = {0.0f, 0.0f, 0.0f};
	
	private float angularSpeed; 
	
	/**
	 * Eight shorts: texture coordinates for the ball's four corners, taken from one uvType table.
	 */
	public short[] uvCoords;
	
	public int direction = -1;
	
	public int type;
	
	/**
	 * Distance from the eye passed to update; it stays unchanged when update gets a null eye.
	 */
	public float eyeDistance;
	
	private static short[] uvType0 = { 0, 31, 31, 31, 0, 0, 31, 0 };
	private static short[] uvType1 = { 32, 31, 63, 31, 32, 0, 63, 0 };
	private static short[] uvType2 = { 64, 31, 95, 31, 64, 0, 95, 0 };
	private static short[] uvType3 = { 96, 31, 127, 31, 96, 0, 127, 0 };
	private static short[] uvType4 = { 0, 63, 31, 63, 0, 32, 31, 32 };
	private static short[] uvType5 = { 32, 63, 63, 63, 32, 32, 63, 32 };
	private static short[] uvType6 = { 64, 63, 95, 63, 64, 32, 95, 32 };
	private static short[] uvType7 = { 96, 63, 127, 63, 96, 32, 127, 32 };
	
	/**
	 * Create ball object.
	 * @param game
	 * @param size
	 * @param direction
	 * @param type
	 */
	public Ball(GameScreen game, float size, int direction, int type) {
		this.game = game;
		setup(type, direction, size);
	}	

	
	/**
	 * Resets all per-launch state so one Ball can be reused. Direction 0..3 picks the start and
	 * target spawn points; other values keep the previous position. Type 0..7 picks one 32x32
	 * atlas cell; other types keep the previous uvCoords, which stay null on a new ball.
	 */
	public final void setup(int type, int direction, float size) {
		this.rail = null;
		this.type = type;
		this.direction = direction;
		// Degrees of launch arc per unit of dt. With launchSpeed 10 this is 70, so the 90-degree
		// turn takes about 1.29 units.
		angularSpeed = 7.0f * game.launchSpeed;
		turnDone = false;
		halfWidth = size;
		halfHeight = size;
		baseHalfWidth = halfWidth;
		baseHalfHeight = halfHeight;
		// Bounces keep this product constant by recomputing the other component: with both at 2
		// the product is 4, and after halfHeight becomes 3, halfWidth becomes 4/3.
		sizeProduct = halfHeight * halfWidth;
		falling = false;
		captured = false;
		bounceCount = 0;
		inPlay = false;
		
		// Each direction starts at one spawn point and ends at another, and the arc starts at the
		// matching angle. For example, direction 0 goes from spawn point 3 to spawn point 0,
		// starting at 270 degrees.
		switch (this.direction) {
			case 0:
				position[0] = Arena.spawnPoints[3][0];
				position[1] = Arena.spawnPoints[3][1];
				targetPosition[0] = Arena.spawnPoints[0][0];
				targetPosition[1] = Arena.spawnPoints[0][1];
				startAngle = 270.0f;
				angle = 270.0f;
				break;
			case 1:
				position[0] = Arena.spawnPoints[2][0];
				position[1] = Arena.spawnPoints[2][1];
				targetPosition[0] = Arena.spawnPoints[1][0];
				targetPosition[1] = Arena.spawnPoints[1][1];
				startAngle = 90.0f;
				angle = 90.0f;
				break;
			case 2:
				position[0] = Arena.spawnPoints[0][0];
				position[1] = Arena.spawnPoints[0][1];
				targetPosition[0] = Arena.spawnPoints[2][0];
				targetPosition[1] = Arena.spawnPoints[2][1];
				startAngle = 0.0f;
				angle = 0.0f;
				break;
			case 3:
				position[0] = Arena.spawnPoints[1][0];
				position[1] = Arena.spawnPoints[1][1];
				targetPosition[0] = Arena.spawnPoints[3][0];
				targetPosition[1] = Arena.spawnPoints[3][1];
				startAngle = 180.0f;
				angle = 180.0f;
				break;
		}	
		position[2] = 0;
		targetPosition[2] = 0;
		// orientation starts at the spawn position with no rotation; transform starts from a plain
		// reset.
		orientation.reset();
		orientation.translate(position[0], position[1], position[2]);
		transform.reset();
		if (this.type == 2) {
			uvCoords = uvType2;
		}
		else if (this.type == 3){
			uvCoords = uvType3;
		}
		else if (this.type == 5){
			uvCoords = uvType5;
		}
		else if (this.type == 4){
			uvCoords = uvType4;
		}
		else if (this.type == 6){
			uvCoords = uvType6;
		}
		else if (this.type == 7){
			uvCoords = uvType7;
		}
		else if (this.type == 0){
			uvCoords = uvType0;
		}
		else if (this.type == 1){
			uvCoords = uvType1;
		}
	}
	
	
	/**
	 * Update ball transform after physics simulation.
	 */
	public final void update(float dt, float[] eye, float[] pos) {
		// A supplied position overrides both other modes and skips their state, so a bounce or
		// turn in progress is neither advanced nor cancelled.
		if (pos != null) {
			position[0] = pos[0];
			position[1] = pos[1];
			position[2] = pos[2];
		}
		else if (captured) {
			// bounce on rails
			if (Math.abs(impulseX) > 10.0f) {
				transform.rotateX(impulseX/2.0f);
				impulseX -= impulseX/2.0f;
			}
			else {
				transform.rotateX(impulseX);
				impulseX = 0;
			}
			if (Math.abs(impulseY) > 10.0f) {
				transform.rotateY(impulseY/2.0f);
				impulseY -= impulseY/2.0f;
			}
			else {
				transform.rotateY(impulseY);
				impulseY = 0;
			}

			transform.getMatrix(matrixBuffer);
			orientation.getMatrix(tmpMatrix);
			
			// interpolate
			float diff = dt * game.launchSpeed;
			// Indices 3, 7, 11 and 15 form the translation column. Each moves toward orientation's
			// value by diff, or snaps to it when closer. With diff 0.5, a value of 2.0 moving
			// toward 0.0 becomes 1.5.
			for (int i = 3; i < 16; i += 4) {
				if (Math.abs(matrixBuffer[i] - tmpMatrix[i]) > diff) {
					if (matrixBuffer[i] > tmpMatrix[i]) {
						matrixBuffer[i] -= diff;
					}
					else {
						matrixBuffer[i] += diff;
					}
				}
				else {
					matrixBuffer[i] = tmpMatrix[i]; 
				}
			}
			transform.setMatrix(matrixBuffer);
			
			// A bounce plays only once rotation has settled below 10 on both axes. It reads
			// rail.axis, so a rail must be set while a bounce runs.
			if (bounceCount > 0 && Math.abs(impulseX) < 10.0f && Math.abs(impulseY) < 10.0f) {
				// Frames with count 6, 5 and 4 move the ball by stepX + stepY along the rail axis
				// and stretch it; frames 3, 2 and 1 undo the same amounts. With distX 3 and distY
				// 0, stepX is 1, so on axis 0 halfHeight goes 2, 3, 4, 5 and then back down to 2.
				if (bounceCount > bounceTotal) {
					switch (rail.axis) {
						case 0:
							position[0] -= stepY + stepX;
							halfHeight += stepX;
							halfWidth = sizeProduct/halfHeight;
							break;
						case 1:
							position[0] += stepY + stepX;
							halfHeight += stepX;
							halfWidth = sizeProduct/halfHeight;
							break;
						case 2:
							position[1] -= stepY + stepX;
							halfWidth += stepX;
							halfHeight = sizeProduct/halfWidth;
							break;
						case 3:
							position[1] += stepY + stepX;
							halfWidth += stepX;
							halfHeight = sizeProduct/halfWidth;
							break;
					}	
				}
				else {
					switch (rail.axis) {
						case 0:
							position[0] += stepY + stepX;
							halfHeight -= stepX;
							halfWidth = sizeProduct/halfHeight;
							break;
							
						case 1:
							position[0] -= stepY + stepX;
							halfHeight -= stepX;
							halfWidth = sizeProduct/halfHeight;
							break;

						case 2:
							position[1] += stepY + stepX;
							halfWidth -= stepX;
							halfHeight = sizeProduct/halfWidth;
							break;

						case 3:
							position[1] -= stepY + stepX;
							halfWidth -= stepX;
							halfHeight = sizeProduct/halfWidth;
							break;
					}	
				}
				--bounceCount;
			}
			else {
				// Outside a bounce, position follows the eased transform's translation.
				position[0] = matrixBuffer[3];
				position[1] = matrixBuffer[7];
				position[2] = matrixBuffer[11];
			}
		}
		else {
			if (!turnDone) {
				// Size ramps linearly over the 90-degree turn, so 45 degrees in gives half the
				// full size.
				halfHeight = baseHalfHeight * ((angle - startAngle) / 90.0f);
				halfWidth = baseHalfWidth * ((angle - startAngle) / 90.0f);
				// angle is in degrees and 0.017453292 converts it to radians; the ball rides a
				// circle of this radius about the origin.
				position[0] = radius * (float) Math.cos(angle * 0.017453292f);
				position[1] = radius * (float) Math.sin(angle * 0.017453292f);
				angle += angularSpeed * dt;
				// Past 90 degrees, the ball snaps to its target spawn point at full size.
				if (angle > startAngle + 90) {
					turnDone = true;
					position[0] = this.targetPosition[0];
					position[1] = this.targetPosition[1];
					position[2] = this.targetPosition[2];
					halfHeight = baseHalfHeight;
					halfWidth = baseHalfWidth;
				}
			}
			else {
				float diff = dt * game.launchSpeed;
				// After the turn the ball travels straight at launchSpeed: directions 0 and 1 move
				// along x, and 2 and 3 along y.
				switch (direction) {
					case 0:
						position[0] -= diff;
						break;
					case 1:
						position[0] += diff;
						break;
					case 2:
						position[1] -= diff;
						break;
					case 3:
						position[1] += diff;
						break;						
				}
			}
		}
		if (eye != null) {
			eyeDistance = distance(position, eye);
		}
		if (falling) {
			if (fallTimer <= 0.0f) {
				rail.removePiece(this);
				game.onBallLanded(this); 
			}
			fallTimer -= dt;
		}
	}	
	
	/* make ball bounce on rails by interpolation */
	public final void startBounce(float distX, float distY) {
		// Half of the six frames push out and half pull back, so each step is a third of the
		// distance.
		bounceCount = 6;
		bounceTotal = bounceCount/2;
		offsetX = distX;
		offsetY = distY;
		stepX = offsetX/bounceTotal;
		stepY = offsetY/bounceTotal;
		// Saved so setImpulseX/Y can undo a half-played bounce through restoreState. The current
		// size becomes the base that the bounce steps reshape.
		savedX = position[0];
		savedY = position[1];
		savedZ = position[2];
		baseHalfWidth = halfWidth;
		baseHalfHeight = halfHeight;
	}
	
	/**
	 * Returns to the position and size saved by the last startBounce and cancels any bounce.
	 * Before any startBounce, the saved position fields are still 0.
	 */
	private void restoreState() {
		position[0] = savedX;
		position[1] = savedY;
		position[2] = savedZ;
		halfWidth = baseHalfWidth;
		halfHeight = baseHalfHeight;
		bounceCount = 0;
		bounceTotal = 0;
		offsetX = 0;
		stepX = 0;
	}
		
	public final float getX() {
		return position[0];
	}
	
	public final float getY() {
		return position[1];
	}
	
	public final float getZ() {
		return position[2];
	}
	
	/**
	 * rail is also what a bounce reads for its axis.
	 */
	public final void setCaptured(boolean captured, Rail rail) {
		this.captured = captured;
		this.rail = rail;
	}
	
	/**
	 * Returns -1 when the ball is on no rail.
	 */
	public final int getRailAxis() {
		if (rail != null) {
			return rail.axis;
		}
		return -1;
	}

	/**
	 * Orientation and transform both become the pure translation, so the ball jumps there without
	 * easing and any rotation is dropped.
	 */
	public final void setTransform(float x, float y, float z) {
		orientation.reset();
		orientation.translate(x, y, z);
		transform.copyFrom(orientation);
	}	

	// Pull the orientation's translation toward the origin by level ball diameters
	public final void applyFriction(int level) {
		orientation.getMatrix(matrixBuffer);
		// The 0.001 dead zone leaves components near zero alone. Other components move toward zero
		// by 2 * ballRadius * level; for example, 5 with a step of 2 becomes 3.
		for (int i = 0; i < 3; ++i) {
			if (matrixBuffer[i * 4 + 3] > 0.001) {
				matrixBuffer[i * 4 + 3] -= GameScreen.ballRadius * 2.0f * level;
			}
			else if (matrixBuffer[i * 4 + 3] < -0.001) {
				matrixBuffer[i * 4 + 3] += GameScreen.ballRadius * 2.0f * level;
			}
		}
		orientation.setMatrix(matrixBuffer);
	}
	
	/** Rotate the ball by the given impulse and cancel any bounce in progress. */
	public final void setImpulseX(float impulse) {
		// transform keeps the pose before rotation and orientation takes the new one; update then
		// spends impulseX turning transform the same way.
		transform.copyFrom(orientation);
		orientation.rotateX(impulse);
		impulseX = impulse;
		restoreState();
	}

	/** Rotate the ball by the given impulse and cancel any bounce in progress. */
	public final void setImpulseY(float impulse) {
		transform.copyFrom(orientation);
		orientation.rotateY(impulse);
		impulseY = impulse;
		restoreState();
	}	
	
	/**
	 * Euclidean distance between the first three components of both arrays.
	 */
	private static float distance(float[] v1, float[] v2) {
		return (float) Math.sqrt((v2[0] - v1[0]) * (v2[0] - v1[0])
								+ (v2[1] - v1[1]) * (v2[1] - v1[1])
								+ (v2[2] - v1[2]) * (v2[2] - v1[2]));
	}	
}
