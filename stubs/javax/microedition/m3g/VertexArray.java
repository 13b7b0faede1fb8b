/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls.
 * It renders nothing: it keeps the vertex components in a byte[] or short[]. */
package javax.microedition.m3g;

public class VertexArray {

    private final int vertexCount;
    private final int componentCount;
    private final int componentSize;
    private byte[] bytes;
    private short[] shorts;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        if (numVertices < 1 || numVertices > 65535 || numComponents < 2 || numComponents > 4
                || componentSize < 1 || componentSize > 2) {
            throw new IllegalArgumentException();
        }
        vertexCount = numVertices;
        componentCount = numComponents;
        this.componentSize = componentSize;
        if (componentSize == 1) {
            bytes = new byte[numVertices * numComponents];
        } else {
            shorts = new short[numVertices * numComponents];
        }
    }

    public void set(int firstVertex, int numVertices, short[] values) {
        check(firstVertex, numVertices, values == null ? -1 : values.length, 2);
        System.arraycopy(values, 0, shorts, firstVertex * componentCount, numVertices * componentCount);
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
        check(firstVertex, numVertices, values == null ? -1 : values.length, 1);
        System.arraycopy(values, 0, bytes, firstVertex * componentCount, numVertices * componentCount);
    }

    public void get(int firstVertex, int numVertices, short[] values) {
        check(firstVertex, numVertices, values == null ? -1 : values.length, 2);
        System.arraycopy(shorts, firstVertex * componentCount, values, 0, numVertices * componentCount);
    }

    public void get(int firstVertex, int numVertices, byte[] values) {
        check(firstVertex, numVertices, values == null ? -1 : values.length, 1);
        System.arraycopy(bytes, firstVertex * componentCount, values, 0, numVertices * componentCount);
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getComponentCount() {
        return componentCount;
    }

    public int getComponentType() {
        return componentSize;
    }

    /* valuesLength is -1 for a null array. */
    private void check(int firstVertex, int numVertices, int valuesLength, int size) {
        if (valuesLength < 0) {
            throw new NullPointerException();
        }
        if (componentSize != size) {
            throw new IllegalStateException();
        }
        if (firstVertex < 0 || numVertices < 0 || firstVertex + numVertices > vertexCount) {
            throw new IndexOutOfBoundsException();
        }
        if (valuesLength < numVertices * componentCount) {
            throw new IllegalArgumentException();
        }
    }
}
