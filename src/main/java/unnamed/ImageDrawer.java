package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//------------------------------------------------------------------------------
public final class ImageDrawer
{
	static
	{
		new ImageDrawer();
	}


	//--------------------------------------------------------------------------
	private ImageDrawer ()
	{
	}

	
	//--------------------------------------------------------------------------
	public static final void drawTile (Graphics g,Image img,int x,int y,	int srcX,int srcY, int width,int height)
	{
		// Clips to one tile at (x,y) and shifts the image so that its sub-rectangle at
		// (srcX,srcY) lands there.
		g.setClip(x,y,width,height);
		g.drawImage(img,x-srcX,y-srcY,0);
	}

	
	//--------------------------------------------------------------------------
	/** Draws a number from a strip of the digits 0 to 9. */
	public static final void drawNumber (
		Graphics g,
		Image img,
		int number,
		int x,
		int y,
		int tileW,
		int tileH,
		int stepX,
		int stepY,
		boolean mostSignificantFirst)
	{		  	
		// The sign is dropped, so -42 draws as 42.
		int num = Math.abs(number), digits[] = new int[10], digitCount = 0, i = 9;
		int x1 = x, y1 = y;

		// store each digit in an array
		while (true)
		{
			// Digits are stored right-aligned. 305 gives digits[7..9] = 3,0,5 and digitCount = 3.
			digits[i--] = num % 10;
			num /= 10;
			digitCount++;
			if (num == 0)
				break;
		}

		digits[i] = 0;

		// draw from the most or the least significant digit
		if (mostSignificantFirst)
		{
			// Draws the most significant digit first, stepping forward by stepX.
			do
			{
				i++;
				drawTile(g, img, x1, y1, digits[i] * tileW, 0, tileW, tileH);
				x1 += stepX;
				y1 += stepY;
			} 
			while (i < 9);
		}
		else
		{
			// Draws the least significant digit first, stepping back by stepX, so the number ends
			// at x.
			int j = 9;
			do
			{
				drawTile(g, img, x1, y1, digits[j--] * tileW, 0, tileW, tileH);
				x1 -= stepX;
				y1 += stepY;
			} 
			while (--digitCount > 0);
		}
	}
}
