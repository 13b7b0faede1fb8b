package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawn with a device font. A .ssf file holds four values: face, style and size as bytes (the
 * javax.microedition.lcdui.Font constants) and the colour as an int (0xRRGGBB).
 */
public final class BitmapFont {
	public int height;
	private Font font;
	private int color;
	private boolean clipOn;
	private int clipX, clipY, clipWidth, clipHeight;

	public BitmapFont(DataInputStream in) {
		try {
			int face = in.readByte();
			int style = in.readByte();
			int size = in.readByte();
			int rgb = in.readInt();
			font = Font.getFont(face, style, size);
			color = rgb;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			in.close();
		} catch (Exception e) {
		}
		height = font.getHeight();
	}

	public int stringWidth(char[] chars) {
		return font.charsWidth(chars, 0, chars.length);
	}

	/**
	 * Breaks s into lines no wider than width, at spaces where it can; a word that does not fit on a
	 * line of its own is broken between characters. Each entry is {start, end} in s, without the
	 * spaces at the break.
	 */
	public short[][] wrapText(String s, int width) {
		Vector lines = new Vector();
		int length = s.length();
		int start = 0;
		while (true) {
			while (start < length && s.charAt(start) == ' ') {
				start++;
			}
			if (start >= length) {
				break;
			}
			int end = start;
			int space = -1;
			int w = 0;
			while (end < length) {
				char c = s.charAt(end);
				if (c == ' ') {
					space = end;
				}
				w += font.charWidth(c);
				if (w > width) {
					break;
				}
				end++;
			}
			if (end < length) {
				if (space > start) {
					end = space;
				} else if (end == start) {
					end = start + 1;
				}
			}
			int last = end;
			while (last > start && s.charAt(last - 1) == ' ') {
				last--;
			}
			lines.addElement(new short[] {(short) start, (short) last});
			start = end;
		}
		short[][] result = new short[lines.size()][];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Draws one line. The anchor works as in Graphics, VCENTER included.
	 */
	public void drawText(Graphics g, String s, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= font.stringWidth(s) / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= font.stringWidth(s);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		} else if ((anchor & Graphics.BASELINE) != 0) {
			y -= font.getBaselinePosition();
		}
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		if (clipOn) {
			g.clipRect(clipX, clipY, clipWidth, clipHeight);
		}
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
		if (clipOn) {
			g.setClip(cx, cy, cw, ch);
		}
	}

	/**
	 * Wraps s to width w and places the lines in the box by the anchor: vertically as a block,
	 * horizontally line by line.
	 */
	public void drawTextBox(Graphics g, String s, int x, int y, int w, int h, int anchor) {
		short[][] lines = wrapText(s, w);
		int top = y;
		if ((anchor & Graphics.VCENTER) != 0) {
			top = y + (h - lines.length * height) / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			top = y + h - lines.length * height;
		}
		int left = x;
		int align = Graphics.LEFT;
		if ((anchor & Graphics.HCENTER) != 0) {
			left = x + w / 2;
			align = Graphics.HCENTER;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			left = x + w;
			align = Graphics.RIGHT;
		}
		for (int i = 0; i < lines.length; i++) {
			drawText(g, s.substring(lines[i][0], lines[i][1]), left, top + i * height, align | Graphics.TOP);
		}
	}

	/**
	 * While on, drawText and drawTextBox draw only inside this rectangle (and the current clip).
	 */
	public void setClipArea(boolean on, int x, int y, int w, int h) {
		clipOn = on;
		clipX = x;
		clipY = y;
		clipWidth = w;
		clipHeight = h;
	}
}
