/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls.
 * It renders nothing: it keeps the strip indices, one per strip vertex. */
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {

    private final int[] indices;

    public TriangleStripArray(int[] indices, int[] stripLengths) {
        int n = total(stripLengths);
        if (indices.length < n) {
            throw new IllegalArgumentException();
        }
        this.indices = new int[n];
        System.arraycopy(indices, 0, this.indices, 0, n);
    }

    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        indices = new int[total(stripLengths)];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = firstIndex + i;
        }
    }

    public int getIndexCount() {
        return indices.length;
    }

    public void getIndices(int[] indices) {
        System.arraycopy(this.indices, 0, indices, 0, this.indices.length);
    }

    private static int total(int[] stripLengths) {
        int sum = 0;
        for (int i = 0; i < stripLengths.length; i++) {
            if (stripLengths[i] < 3) {
                throw new IllegalArgumentException();
            }
            sum += stripLengths[i];
        }
        return sum;
    }
}
