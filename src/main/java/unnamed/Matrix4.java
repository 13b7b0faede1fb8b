/*
 * Keeps one M3G Transform that callers build up by rotation, translation and a camera-style
 * lookAt, and hands it out by reference for rendering. translate and rotateX/Y/Z put the new step
 * in front of the current matrix, while the InPlace rotations append it after. lookAt fills the
 * float array and the right and up fields before loading the matrix into the transform.
 * lookAtTarget only turns a target point into a direction for lookAt.
 */
package unnamed;

import javax.microedition.m3g.Transform;

/**
 * Wraps an M3G Transform. The matrix, right and up fields are written only by lookAt.
 */
public final class Matrix4
{
	public float [] matrix = new float[16];			// the matrix lookAt builds

	public float [] right = new float[3];
	public float [] up = new float[3];

	/**
	 * Created once in the constructor and never replaced, so the object getTransform returns stays
	 * valid and shows every later change.
	 */
	public Transform transform = null;
	
	
	//--------------------------------------------------------------------------
	public Matrix4 ()
	{
		transform = new Transform();
	}

	
	//--------------------------------------------------------------------------
	public final void reset ()
	{
		transform.setIdentity();
	}

	
	//--------------------------------------------------------------------------
	public final void translate (float x, float y, float z)
	{
		// The result is step times current: with current matrix M this computes T·M, so the
		// translation acts after whatever M already does to a point.
		Transform t = new Transform();
		t.postTranslate(x, y, z);
		t.postMultiply(transform);
		transform.set(t);	
	}

	
	//--------------------------------------------------------------------------
	public final void rotateX (float angle)
	{
		Transform t = new Transform();
		t.postRotate(angle, 1, 0, 0);
		t.postMultiply(transform);
		transform.set(t);	
	}

	
	//--------------------------------------------------------------------------
	public final void rotateY (float angle)
	{
		Transform t = new Transform();
		t.postRotate(angle, 0, 1, 0);
		t.postMultiply(transform);
		transform.set(t);	
	}

	
	//--------------------------------------------------------------------------
	public final void rotateZ (float angle)
	{
		Transform t = new Transform();
		t.postRotate(angle, 0, 0, 1);
		t.postMultiply(transform);
		transform.set(t);	
	}


	//--------------------------------------------------------------------------
	public final void rotateXInPlace (float angle)
	{
		// Unlike rotateX this right-multiplies, giving M·R, so the rotation acts in the local
		// frame before M.
		transform.postRotate(angle, 1, 0, 0);
	}

	
	//--------------------------------------------------------------------------
	public final void rotateZInPlace (float angle)
	{
		transform.postRotate(angle, 0, 0, 1);
	}

	
	//--------------------------------------------------------------------------
	public final void setMatrix (float [] mt)
	{
		// mt is read as 16 floats in row-major order.
		transform.set(mt);
	}

	
	//--------------------------------------------------------------------------
	public final void copyFrom (Matrix4 mt)
	{
		// Copies the values of mt's transform; the two Transform objects stay separate.
		transform.set(mt.getTransform());
	}
	
	
	//--------------------------------------------------------------------------
	public final Transform getTransform ()
	{
		// Returns the live Transform, not a copy, so changes made through it alter this matrix.
		return transform;
	}

	
	//--------------------------------------------------------------------------
	public final void getMatrix (float [] mt)
	{
		transform.get(mt);
	}

	
	//--------------------------------------------------------------------------
	public final String toString ()
	{
		float a[] = new float[16]; 
		
		getMatrix(a);

		// Prints four rows of four values, in the row-major order Transform.get fills.
		return 
		a[0] + " " + a[ 1] + " " + a[ 2] + " " + a[ 3] + "\n" +
		a[4] + " " + a[ 5] + " " + a[ 6] + " " + a[ 7] + "\n" +
		a[8] + " " + a[ 9] + " " + a[10] + " " + a[11] + "\n" +
		a[12]+ " " + a[13] + " " + a[14] + " " + a[15];
	}
	
	
	//--------------------------------------------------------------------------
	/** direction is the view direction, not a point */
	public final void lookAt (float [] eye, float [] direction, float [] _up)
	{
		// eye is only written into the translation column. direction must be non-zero, and _up
		// non-zero and not parallel to it, or the normalisations divide by zero.
		float x[] = new float[3];
		float y[] = new float[3];
		float z[] = new float[3];
		float norm;

		// Make rotation matrix

		// Z vector
		z[0] = direction[0];
		z[1] = direction[1];
		z[2] = direction[2];
		norm = (float) (1.0 / Math.sqrt( z[0] * z[0] + z[1] * z[1] + z[2] * z[2]));
		z[0] *= norm;
		z[1] *= norm;
		z[2] *= norm;

		// Y vector
		y[0] = _up[0];
		y[1] = _up[1];
		y[2] = _up[2];
		norm = (float) (1.0 / Math.sqrt( y[0] * y[0] + y[1] * y[1] + y[2] * y[2]));
		y[0] *= norm;
		y[1] *= norm;
		y[2] *= norm;

		// X vector = Z cross Y
		x[0] = z[1] * y[2] - z[2] * y[1];
		x[1] = z[2] * y[0] - z[0] * y[2];
		x[2] = z[0] * y[1] - z[1] * y[0];
		norm = (float)(1.0 / Math.sqrt( x[0] * x[0] + x[1] * x[1] + x[2] * x[2]));
		x[0] *= norm;
		x[1] *= norm;
		x[2] *= norm;

		// right receives the side vector x, and up receives the normalised input up.
		right[0] = x[0];
		right[1] = x[1];
		right[2] = x[2];

		up[0] = y[0];
		up[1] = y[1];
		up[2] = y[2];

		
		// cross product of x and z
		float [] up2 = new float[3];

		// up2 = x × z is unit length because x and z are unit and perpendicular. It is the part of
		// the input up at right angles to the view, so it differs from the up field when up is not
		// perpendicular to direction; the example gives (0,1,0).
		up2[0] = x[1] * z[2] - x[2] * z[1];
		up2[1] = x[2] * z[0] - x[0] * z[2];
		up2[2] = x[0] * z[1] - x[1] * z[0];

		
		// Columns hold x, up2 and -z with eye as the translation, so the result looks down its
		// local -Z; the example gives an identity rotation.
		matrix[0] = x[0]; matrix[1] = up2[0]; matrix[2] = -z[0]; matrix[3] = eye[0];
		matrix[4] = x[1]; matrix[5] = up2[1]; matrix[6] = -z[1]; matrix[7] = eye[1];
		matrix[8] = x[2]; matrix[9] = up2[2]; matrix[10]= -z[2]; matrix[11]= eye[2];
		matrix[12]= 0.0f; matrix[13]= 0.0f;   matrix[14]= 0.0f; matrix[15]= 1.0f;

		transform.set(matrix);
	}

	
	//--------------------------------------------------------------------------
	public final void lookAtTarget (float [] eye, float [] aim, float [] up1)
	{
		// Direction from eye to aim; if the two points are equal this is zero.
		float t[] = new float[3]; 

		for (int i = 0; i < 3; i++)
			t[i] = aim[i] - eye[i];
	
		lookAt(eye, t, up1);
	}
}
