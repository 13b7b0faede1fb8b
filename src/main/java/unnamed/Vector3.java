/*
 * Mutable three-float vector that a Matrix4's rotation part can turn in place.
 */
package unnamed;

public final class Vector3 {
    public float x;
    public float y;
    public float z;
    private static float tmpMatrix[] = new float[16];

    public final void set(float i, float j, float k) {
        x = i;
        y = j;
        z = k;
    }

    /**
     * Uses only the upper-left 3×3, ignoring translation; x, y and z are copied first because x
     * changes before y and z are computed.
     */
    public final void transform(Matrix4 t) {
        float tx = x;
        float ty = y;
        float tz = z;
        t.getMatrix(tmpMatrix);
        x = tx * tmpMatrix[0] + ty * tmpMatrix[1] + tz * tmpMatrix[2];
        y = tx * tmpMatrix[4] + ty * tmpMatrix[5] + tz * tmpMatrix[6];
        z = tx * tmpMatrix[8] + ty * tmpMatrix[9] + tz * tmpMatrix[10];
    }

    public final String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
