/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls. It renders nothing. */
package javax.microedition.m3g;

public class Appearance {

    /**
     * This stub fixes four texture units; in M3G the count depends on the device, so a legal index
     * can differ there.
     */
    private final Texture2D[] textures = new Texture2D[4];
    private CompositingMode compositingMode;
    private PolygonMode polygonMode;

    public Appearance() {
    }

    public void setTexture(int index, Texture2D texture) {
        if (index < 0 || index >= textures.length) {
            throw new IndexOutOfBoundsException();
        }
        textures[index] = texture;
    }

    public Texture2D getTexture(int index) {
        if (index < 0 || index >= textures.length) {
            throw new IndexOutOfBoundsException();
        }
        return textures[index];
    }

    public void setCompositingMode(CompositingMode compositingMode) {
        this.compositingMode = compositingMode;
    }

    public CompositingMode getCompositingMode() {
        return compositingMode;
    }

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }

    public PolygonMode getPolygonMode() {
        return polygonMode;
    }
}
