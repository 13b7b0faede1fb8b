package unnamed;

/**
 * The scene camera: an M3G camera for the projection and a Matrix4 for its pose.
 */
public final class Camera
{
	public javax.microedition.m3g.Camera camera = new javax.microedition.m3g.Camera();
	public Matrix4 matrix = ObjectFactory.newMatrix4();


	//--------------------------------------------------------------------------
	public final void setPerspective (float near, float far, float fovy)
	{
		camera.setPerspective(fovy, (float) Viewport.width / Viewport.height, near, far);
	}


	//--------------------------------------------------------------------------
	public final void lookAt (float [] eye, float [] target, float [] up)
	{
		matrix.lookAtTarget(eye, target, up);
	}


	//--------------------------------------------------------------------------
	/** Matrix4.lookAt keeps the side vector in right. */
	public final void getRightVector (float [] v)
	{
		System.arraycopy(matrix.right, 0, v, 0, 3);
	}


	//--------------------------------------------------------------------------
	/** Matrix4.lookAt keeps the normalised up vector in up. */
	public final void getUpVector (float [] v)
	{
		System.arraycopy(matrix.up, 0, v, 0, 3);
	}


	//--------------------------------------------------------------------------
	public final Camera getPose ()
	{
		return this;
	}
}
