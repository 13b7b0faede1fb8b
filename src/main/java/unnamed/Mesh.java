package unnamed;

import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;

/**
 * Quads of four vertices each. Positions (8.8 fixed point, three shorts a vertex), texture
 * coordinates (texels, two shorts) and colours (RGBA, four bytes) are kept here and copied into
 * the M3G buffers that Renderer draws: vertices and indices, one triangle strip a quad.
 */
public final class Mesh extends VertexBuffer {
    public javax.microedition.m3g.VertexBuffer vertices = new javax.microedition.m3g.VertexBuffer();
    public IndexBuffer indices;

    private short[] positions;
    private short[] texCoords;
    private byte[] colors;
    private boolean[] used;
    private VertexArray positionArray;
    private VertexArray texCoordArray;
    private VertexArray colorArray;

    /**
     * A mesh holding the given vertices, every quad in use. Callers pass the texture coordinates
     * in the fourth slot.
     */
    public Mesh(short[] coords, short[] unused, byte[] tris, short[] texCoords, int mode, Material2 material) {
        this(1, material, coords.length / 3);
        setVertices(coords);
        if (texCoords != null) {
            setTexCoords(texCoords);
        }
        for (int i = 0; i < used.length; i++) {
            used[i] = true;
        }
    }

    /**
     * An empty mesh with room for vertexCount vertices, filled a quad at a time by addVertices.
     */
    public Mesh(int useTri, Material2 material, int vertexCount) {
        this.material = material;
        positions = new short[vertexCount * 3];
        texCoords = new short[vertexCount * 2];
        colors = new byte[vertexCount * 4];
        used = new boolean[vertexCount / 4];
        positionArray = new VertexArray(vertexCount, 3, 2);
        texCoordArray = new VertexArray(vertexCount, 2, 2);
        colorArray = new VertexArray(vertexCount, 4, 1);
        vertices.setPositions(positionArray, 1.0f / 256, null);
        vertices.setTexCoords(0, texCoordArray, 1.0f / 128, null);
        vertices.setColors(colorArray);
        int[] strips = new int[used.length];
        for (int i = 0; i < strips.length; i++) {
            strips[i] = 4;
        }
        indices = new TriangleStripArray(0, strips);
        setColor(0xFFFFFFFF);
    }

    /**
     * Takes the next free quad and returns its base vertex index, or -1 when all are in use.
     */
    public int addVertices(short[] positions, short[] unused, byte[] normals, short[] texCoords) {
        for (int i = 0; i < used.length; i++) {
            if (!used[i]) {
                used[i] = true;
                setQuadVertices(i * 4, positions);
                if (texCoords != null) {
                    setQuadTexCoords(i * 4, texCoords);
                }
                return i * 4;
            }
        }
        return -1;
    }

    public Object snapshot() {
        return this;
    }

    public void setVertices(short[] positions) {
        setQuadVertices(0, positions);
    }

    public void setQuadVertices(int baseIndex, short[] positions) {
        System.arraycopy(positions, 0, this.positions, baseIndex * 3, positions.length);
        positionArray.set(0, used.length * 4, this.positions);
    }

    public void setTexCoords(short[] texCoords) {
        setQuadTexCoords(0, texCoords);
    }

    public void setQuadTexCoords(int baseIndex, short[] texCoords) {
        System.arraycopy(texCoords, 0, this.texCoords, baseIndex * 2, texCoords.length);
        texCoordArray.set(0, used.length * 4, this.texCoords);
    }

    public void setColors(byte[] colors) {
        setQuadColors(0, colors);
    }

    public void setQuadColors(int baseIndex, byte[] colors) {
        System.arraycopy(colors, 0, this.colors, baseIndex * 4, colors.length);
        colorArray.set(0, used.length * 4, this.colors);
    }

    /**
     * Frees the quad at baseIndex and collapses it to the origin.
     */
    public void remove(int baseIndex) {
        used[baseIndex / 4] = false;
        setQuadVertices(baseIndex, new short[12]);
    }

    public void setColor(int argb) {
        for (int i = 0; i < colors.length; i += 4) {
            colors[i] = (byte) (argb >> 16);
            colors[i + 1] = (byte) (argb >> 8);
            colors[i + 2] = (byte) argb;
            colors[i + 3] = (byte) (argb >> 24);
        }
        colorArray.set(0, used.length * 4, colors);
    }
}
