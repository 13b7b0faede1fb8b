/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls.
 * It renders nothing: it keeps the javax.microedition.lcdui.Image it wraps, which Graphics3D.clear draws. */
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D {

    public static final int RGB = 99;
    public static final int RGBA = 100;

    final Image image;

    public Image2D(int format, Object image) {
        if (image == null) {
            throw new NullPointerException();
        }
        if (!(image instanceof Image) || (format != RGB && format != RGBA)) {
            throw new IllegalArgumentException();
        }
        this.image = (Image) image;
    }
}
