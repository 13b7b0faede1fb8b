/*
 * Holds the M3G Graphics3D singleton and the current camera and draws vertex data with them; a
 * target must be bound before clear or render and released afterwards.
 */
package unnamed;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Light;

//------------------------------------------------------------------------------
public final class Renderer
{
	public Graphics3D g3d = Graphics3D.getInstance();
	public Camera camera;

	
	//--------------------------------------------------------------------------
	public Renderer ()
	{
		// Adds one ambient light at intensity 2 to the shared Graphics3D, which lights everything
		// it renders.
		Light light = new Light();
		light.setMode(Light.AMBIENT);
		light.setIntensity(2.0f);
		g3d.addLight(light,null);
	}


	//--------------------------------------------------------------------------
	public final void bind (Object g)
	{
		// Viewport.depthBuffer is passed as the depth-buffer flag. Every bind must be matched by
		// release.
		g3d.bindTarget(g, Viewport.depthBuffer, 0);
	}
	

	//--------------------------------------------------------------------------
	public final void release ()
	{
		g3d.releaseTarget();
	}


	//--------------------------------------------------------------------------
	public final void clear (Painter background)
	{
		g3d.clear((Background)background.getBackground());
	}
	
	
	//--------------------------------------------------------------------------
	public final void render (VertexBuffer mb, Matrix4 worldMatrix)
	{
		// camera is null until setCamera is called; the camera pose is set again on each render
		// call.
		Camera pose = camera.getPose();
		g3d.setCamera(pose.camera, pose.matrix.getTransform());

		// The material's handle must be an Appearance and the snapshot a Mesh, or the casts throw
		// ClassCastException.
		Appearance appearance = (Appearance)mb.material.getHandle();
		Mesh rb = (Mesh)mb.snapshot();

		g3d.render(rb.vertices, rb.indices, appearance, worldMatrix.getTransform());
	}

	
	//--------------------------------------------------------------------------
	public final void setCamera (Camera camera)
	{
		this.camera = camera;
	}
	

	//--------------------------------------------------------------------------
	public final Camera getCamera ()
	{
		return camera;
	}
}
