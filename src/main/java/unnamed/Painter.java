package unnamed;

import javax.microedition.lcdui.Image;

public abstract class Painter {
    
    /**
     * Implementations draw into the given off-screen image.
     */
    public abstract void paint(Image offscreen);

    public abstract Object getState();
}
