/*
 * Holds global viewport bounds and the depth-buffer flag that Renderer.bind reads, all as static
 * fields shared by every user.
 */
package unnamed;

//------------------------------------------------------------------------------
public final class Viewport
{
	public static int x = 0, y = 0, width = 100, height = 100;
	public static boolean depthBuffer = false;

	
	//--------------------------------------------------------------------------
	public static void setBounds (int _x, int _y, int _width, int _height)
	{
		x = _x;
		y = _y;
		width = _width;
		height = _height;
	}

	
	//--------------------------------------------------------------------------
	public static String getM3gVersion ()
	{
		// Returns null when the property is not defined.
		return System.getProperty("microedition.m3g.version");
	}

}
