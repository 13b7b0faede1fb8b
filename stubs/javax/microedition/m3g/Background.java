/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls. It renders nothing. */
package javax.microedition.m3g;

public class Background {

    private int color;
    private Image2D image;

    public Background() {
    }

    public void setColor(int argb) {
        color = argb;
    }

    public int getColor() {
        return color;
    }

    public void setImage(Image2D image) {
        this.image = image;
    }

    public Image2D getImage() {
        return image;
    }
}
