/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls.
 * It renders nothing: it keeps the arrays, scales and biases it is given. */
package javax.microedition.m3g;

public class VertexBuffer {

    private VertexArray positions;
    private float positionScale = 1f;
    private float[] positionBias = new float[3];
    private final VertexArray[] texCoords = new VertexArray[4];
    private final float[] texCoordScales = new float[4];
    private final float[][] texCoordBiases = new float[4][];
    private VertexArray colors;
    private int defaultColor = 0xFFFFFFFF;

    public VertexBuffer() {
    }

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        positionScale = scale;
        positionBias = new float[3];
        if (bias != null) {
            System.arraycopy(bias, 0, positionBias, 0, 3);
        }
    }

    public VertexArray getPositions(float[] scaleBias) {
        if (scaleBias != null) {
            scaleBias[0] = positionScale;
            System.arraycopy(positionBias, 0, scaleBias, 1, 3);
        }
        return positions;
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        float[] b = new float[texCoords == null ? 0 : texCoords.getComponentCount()];
        if (bias != null) {
            System.arraycopy(bias, 0, b, 0, b.length);
        }
        this.texCoords[index] = texCoords;
        texCoordScales[index] = scale;
        texCoordBiases[index] = b;
    }

    public VertexArray getTexCoords(int index, float[] scaleBias) {
        if (scaleBias != null && texCoords[index] != null) {
            scaleBias[0] = texCoordScales[index];
            System.arraycopy(texCoordBiases[index], 0, scaleBias, 1, texCoordBiases[index].length);
        }
        return texCoords[index];
    }

    public void setColors(VertexArray colors) {
        this.colors = colors;
    }

    public VertexArray getColors() {
        return colors;
    }

    public void setDefaultColor(int argb) {
        defaultColor = argb;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getVertexCount() {
        return positions == null ? 0 : positions.getVertexCount();
    }
}
