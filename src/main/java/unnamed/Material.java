/*
 * Holds one surface's appearance settings: alpha, colour triples, packed colours, texture id and
 * corner coordinates, flags and opacity. The array setters copy into the existing arrays, so
 * callers keep what they pass, and each source must hold at least three values or arraycopy
 * throws.
 */
package unnamed;

public final class Material {

	public Surface material;
    public float alpha = 1.0f;
    public float minDistance = 0.1f;
    public float ambient[] = {0, 0, 0};
    public float diffuse[] = {0, 0, 0};
    public float specular[] = {0, 0, 0};
	public int textureId = -1;
	public int colors[] = {0x00ffffff, 0x00ffffff, 0x00ffffff};
	public short[] texCoords = {0, 32, 32, 32, 0, 0, 32, 0};
	public int flags;
	public float opacity = 1;
	public boolean enabled = false;
    
    public Material(Surface m) {
        material = m;
    }
    
    public final void setAmbient(float[] a) {
		System.arraycopy(a, 0, ambient, 0, ambient.length);
	}

	public final void setDiffuse(float[] d) {
		System.arraycopy(d, 0, diffuse, 0, diffuse.length);
	}

	public final void setSpecular(float red, float green, float blue) {
		specular[0] = red;
		specular[1] = green;
		specular[2] = blue;
	}

	public final void setColors(int[] c) {
		System.arraycopy(c, 0, colors, 0, colors.length);
	}

}
