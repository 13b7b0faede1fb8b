/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls.
 * It draws no 3D: clear draws the Background's image on the bound Graphics, render draws nothing. */
package javax.microedition.m3g;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class Graphics3D {

    private static Graphics3D instance;

    private final Vector lights = new Vector();
    private Object target;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public int addLight(Light light, Transform transform) {
        if (light == null) {
            throw new NullPointerException();
        }
        lights.addElement(light);
        return lights.size() - 1;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        if (target == null) {
            throw new NullPointerException();
        }
        if (this.target != null) {
            throw new IllegalStateException();
        }
        this.target = target;
    }

    public void releaseTarget() {
        target = null;
    }

    /**
     * M3G clears colour and depth to the background, or to defaults when none is given; this stub
     * only draws the background's image at the corner.
     */
    public void clear(Background background) {
        if (target == null) {
            throw new IllegalStateException();
        }
        if (background != null && background.getImage() != null) {
            ((Graphics) target).drawImage(background.getImage().image, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Keeps no camera, unlike M3G.
     */
    public void setCamera(Camera camera, Transform transform) {
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
        if (vertices == null || triangles == null || appearance == null) {
            throw new NullPointerException();
        }
        if (target == null) {
            throw new IllegalStateException();
        }
    }
}
