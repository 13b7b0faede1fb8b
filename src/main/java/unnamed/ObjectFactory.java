/*
 * Central place where the game's objects are constructed: each method except toFixed16 builds one
 * object from its arguments and returns it, sometimes typed as a more general class, so callers
 * depend only on these signatures. toFixed16 is the one method that computes a value, turning
 * float model sizes into the 16-bit fixed-point numbers used for vertex coordinates.
 */
package unnamed;

/**
 * Static factory for the game's objects.
 */
public final class ObjectFactory {

    public static final ParticleEffect newParticleEffect(int numParticles, byte mode, String texturePath, float scale,
            int uOffset, int vOffset, int cellSize, int frameCount) 
    {
        return new ParticleEffect(numParticles, mode, texturePath, scale, uOffset, vOffset, cellSize, frameCount);
    }
    
    public static final Repeller newRepeller()
    {
        return new Repeller();
    }
    
    public static final Rope newRope(RopeListener listener, int numParticles, float[] timeRange, float[] origin) {
        return new Rope(listener, numParticles, timeRange, origin);
    }

    /**
     * Scales by 256, giving 8 fractional bits, so 1.5 becomes 384. Inputs beyond about plus or
     * minus 127.99 scale past 32767 and throw ArithmeticException. The cast then truncates toward
     * zero, so 0.003 becomes 0.
     */
    public static final short toFixed16(float d) {
        d *= 256.0f;
        if (d > Short.MAX_VALUE || d < -Short.MAX_VALUE) {
            throw new ArithmeticException("Modeling number Overflow");
        }
        return (short)d;
    }
    
    public static final Renderer newRenderer() {
        return new Renderer();
    }
    
    public static final Camera newCamera() {
        return new Camera();
    }

    public static final Matrix4 newMatrix4() {
        return new Matrix4();
    }

    /**
     * The concrete TexturedAppearance is returned as its Material2 type.
     */
    public static final Material2 newTextureSheet(int shading, String texturePath, int textureMode, int blendMode, int culling) {
        return new TexturedAppearance(shading, texturePath, textureMode, blendMode, culling);
    }

    public static final VertexBuffer newMesh(short[] coords, short[] unused, byte[] tris, short[] texCoords, int mode, Material2 material) {
        return new Mesh(coords, unused, tris, texCoords, mode, material);
    }

    /**
     * Overload that builds an empty mesh with room for vertexCount vertices.
     */
    public static final VertexBuffer newMesh(int useTri, Material2 material, int vertexCount) {
        return new Mesh(useTri, material, vertexCount);
    }

    public static final VertexBatch newVertexBatch(byte type, Material2 material, int maxVertices) {
        return new VertexBatch(type, material, maxVertices);
    }
    
    /**
     * Callers get the PainterImpl only through the abstract Painter type.
     */
    public static final Painter newPainter() {
        return new PainterImpl();
    }

}
