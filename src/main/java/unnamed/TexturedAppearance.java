/*
 * Builds one M3G Appearance from integer codes for shading, texture blending, frame-buffer
 * blending and face culling, and returns it through getHandle for the renderer. init loads the
 * optional texture, then sets blending and a PolygonMode; the setters later change those same
 * objects in place.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;

//------------------------------------------------------------------------------
public final class TexturedAppearance extends Material2
{
	/**
	 * Builds an M3G Appearance from integer codes and remembers the last requested texture mode
	 * and blend mode codes.
	 */
	public Appearance appearance;
	public int textureMode;
	public int blendMode;

	
	//--------------------------------------------------------------------------
	public TexturedAppearance (
		int _shading,
		String filename,
		int mode,
		int blend,
		int culling
	)
	{
		init(_shading, filename, mode, blend, culling);
	}


	//--------------------------------------------------------------------------
	public final Object getHandle ()
	{
		return appearance;
	}
	
	
	//--------------------------------------------------------------------------
	private void init (
 		int _shading,
 		String filename,
 		int mode,
 		int blend,
 		int culling)
	{
		appearance = new Appearance();

		// With a null filename there is no texture, and textureMode stays 0. setTextureMode
		// needs a texture at unit 0.
		if (filename != null)
		{
			// Any exception from loading the image or building the texture is printed, and the
			// appearance is kept without a texture.
			try
			{
				Image image = Image.createImage(filename);
				Texture2D texture = new Texture2D(new Image2D(Image2D.RGBA, image));
				appearance.setTexture(0, texture);
				setTextureMode(mode);
			}
			catch (Exception e)
			{
				System.out.println("Failed to create texture. Error: " + e);
				e.printStackTrace();
			}
		}
		
		setBlendMode(blend);

		// set polygon properties
		PolygonMode polygonMode = new PolygonMode();
		polygonMode.setPerspectiveCorrectionEnable(true);
		
		// Codes outside 0 to 2 keep the PolygonMode default.
		if (culling == 0)
			polygonMode.setCulling(PolygonMode.CULL_BACK);
		else if (culling == 1)
			polygonMode.setCulling(PolygonMode.CULL_FRONT);
		else if (culling == 2)
			polygonMode.setCulling(PolygonMode.CULL_NONE);

		// Only code 1 gives smooth shading; every other value gives flat.
		if (_shading == 1)
			polygonMode.setShading(PolygonMode.SHADE_SMOOTH);
		else
			polygonMode.setShading(PolygonMode.SHADE_FLAT);
		
		appearance.setPolygonMode(polygonMode);
	}

	
	//--------------------------------------------------------------------------
	public final int getTextureMode ()
	{
		return textureMode;
	}
	
	
	//--------------------------------------------------------------------------
	public final void setTextureMode (int mode)
	{
		Texture2D texture = appearance.getTexture(0);
		// The code is stored even when it matches no case, and the texture's blending is then left
		// unchanged.
		textureMode = mode;
		switch (mode)
		{
			case 0:	texture.setBlending(Texture2D.FUNC_REPLACE);			break;
			case 1:	texture.setBlending(Texture2D.FUNC_BLEND);				break;
			case 2:	texture.setBlending(Texture2D.FUNC_ADD);				break;
			case 3:	texture.setBlending(Texture2D.FUNC_MODULATE);			break;
		}
		// Clamping stops the texture repeating outside 0..1, and base-level nearest filtering
		// samples a single texel with no mipmaps.
		texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
		texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
	}

	
	//--------------------------------------------------------------------------
	public final int getBlendMode ()
	{
		return blendMode;
	}
	
	
	//--------------------------------------------------------------------------
	public final void setBlendMode (int mode)
	{
		blendMode = mode;

		// The CompositingMode is created on first use and reused afterwards, so later calls only
		// change its blending.
		CompositingMode c = appearance.getCompositingMode();
		if (c == null)
		{
			c = new CompositingMode();
			appearance.setCompositingMode(c);
		}

		// Codes outside 0 to 4 are stored but leave the blending as it was.
		switch (mode)
		{
			case 0: c.setBlending(CompositingMode.REPLACE);							break;
			case 1: c.setBlending(CompositingMode.ALPHA);							break;
			case 2: c.setBlending(CompositingMode.ALPHA_ADD);						break;
			case 3: c.setBlending(CompositingMode.MODULATE);						break;
			case 4: c.setBlending(CompositingMode.MODULATE_X2);						break;	
		}
	}
	
	
	//--------------------------------------------------------------------------
	public final void setCulling (int culling)
	{
		// Changes the PolygonMode that init attached; other codes leave culling unchanged.
		if (culling == 0)
			appearance.getPolygonMode().setCulling(PolygonMode.CULL_BACK);
		else if (culling == 1)
			appearance.getPolygonMode().setCulling(PolygonMode.CULL_FRONT);
		else if (culling == 2)
			appearance.getPolygonMode().setCulling(PolygonMode.CULL_NONE);
	}
}
