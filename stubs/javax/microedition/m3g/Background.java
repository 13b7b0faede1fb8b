/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls. It renders nothing. */
package javax.microedition.m3g;

public class Background {

    private Image2D image;

    public Background() {
    }

    public void setImage(Image2D image) {
        this.image = image;
    }

    public Image2D getImage() {
        return image;
    }
}
