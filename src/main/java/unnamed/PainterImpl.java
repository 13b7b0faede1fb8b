package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Image2D;

/**
 * Puts an image on an M3G Background, which Renderer.clear draws.
 */
public final class PainterImpl extends Painter {
    private Background background = new Background();

    public final void setImage(Image image) {
        background.setImage(new Image2D(Image2D.RGB, image));
    }

    public final Object getBackground() {
        return background;
    }
}
