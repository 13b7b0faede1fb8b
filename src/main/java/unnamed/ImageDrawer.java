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
	public static final void drawTile (Graphics g,Image img,int x,int y,	int clipx,int clipy, int clipw,int cliph)
	{
		// Clips to one tile at (x,y) and shifts the image so that its sub-rectangle at
		// (clipx,clipy) lands there.
		g.setClip(x,y,clipw,cliph);
		g.drawImage(img,x-clipx,y-clipy,0);
	}

	
	//--------------------------------------------------------------------------
	/** dibuja un numero usando una tira de cifras 0 a 9 */
	public static final void drawNumber (
		Graphics g,
		Image img,
		int number,
		int x,
		int y,
		int tileW,
		int tileH,
		int addx,
		int addy,
		boolean ord)
	{		  	
		// The sign is dropped, so -42 draws as 42.
		int num = Math.abs(number), vector[] = new int[10], div, value = 0, itr = 0, i = 9;
		int x1 = x, y1 = y;

		// guarda en un vector cada cifra
		while (true)
		{
			// Digits are stored right-aligned. 305 gives vector[7..9] = 3,0,5 and itr = 3.
			div = num % 10;
			num /= 10;
			vector[i--] = div;
			itr++;
			if (num == 0)
				break;
		}

		vector[i] = 0;

		// setea los parseos segun si es ascendente o descendente
		if (ord)
		{
			// Draws the most significant digit first, stepping forward by addx.
			do
			{
				i++;
				value = vector[i];
				drawTile(g, img, x1, y1, value * tileW, 0, tileW, tileH);
				x1 += addx;
				y1 += addy;
			} 
			while (i < 9);
		}
		else
		{
			// Draws the least significant digit first, stepping back by addx, so the number ends
			// at x.
			int j = 9;
			do
			{
				value = vector[j--];
				drawTile(g, img, x1, y1, value * tileW, 0, tileW, tileH);
				x1 -= addx;
				y1 += addy;
			} 
			while (--itr > 0);
		}
	}
}
