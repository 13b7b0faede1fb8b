/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls.
 * It renders nothing: it checks the vertex components it is given against its size and type. */
package javax.microedition.m3g;

public class VertexArray {

    private final int vertexCount;
    private final int componentCount;
    private final int componentSize;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        if (numVertices < 1 || numVertices > 65535 || numComponents < 2 || numComponents > 4
                || componentSize < 1 || componentSize > 2) {
            throw new IllegalArgumentException();
        }
        vertexCount = numVertices;
        componentCount = numComponents;
        this.componentSize = componentSize;
    }

    public void set(int firstVertex, int numVertices, short[] values) {
        check(firstVertex, numVertices, values == null ? -1 : values.length, 2);
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
        check(firstVertex, numVertices, values == null ? -1 : values.length, 1);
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
