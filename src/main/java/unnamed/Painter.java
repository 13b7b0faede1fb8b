package unnamed;

import javax.microedition.lcdui.Image;

public abstract class Painter {
    
    /**
     * Implementations show the given image as the background that Renderer.clear draws.
     */
    public abstract void setImage(Image image);

    public abstract Object getBackground();
}
