/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls. It renders nothing. */
package javax.microedition.m3g;

public class VertexBuffer {

    public VertexBuffer() {
    }

    public void setPositions(VertexArray positions, float scale, float[] bias) {
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
    }

    public void setColors(VertexArray colors) {
    }
}
