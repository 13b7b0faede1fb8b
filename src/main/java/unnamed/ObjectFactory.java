package unnamed;

/**
 * Статическая фабрика для создания игровых объектов.
 */
public final class ObjectFactory {

    public static final ParticleEffect newParticleEffect(int shape, byte shader, String model, float mass, 
            int patchSize, int verts, int trisPerFace, int additive) 
    {
        return new ParticleEffect(shape, shader, model, mass, patchSize, verts, trisPerFace, additive);
    }
    
    public static final Repeller newModifier()
    {
        return new Repeller();
    }
    
    public static final Rope newCurve(RopeListener kind, int output, float[] outs, float[] startPwrEndPwr) {
        return new Rope(kind, output, outs, startPwrEndPwr);
    }

    /**
     * Converts to 8.8 fixed point: 1.5f becomes 384. Casting truncates toward zero, so 0.999f
     * becomes 255. Inputs beyond roughly ±128 throw instead of wrapping.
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
    
    public static final Camera newAnimation() {
        return new Camera();
    }

    public static final Matrix4 newTint() {
        return new Matrix4();
    }

    /**
     * The concrete TexturedAppearance is returned as its Material2 type.
     */
    public static final Material2 newTextureSheet(int bits, String imgName, int mode, int stride, int vertexCount) {
        return new TexturedAppearance(bits, imgName, mode, stride, vertexCount);
    }

    public static final VertexBuffer newMesh(short[] coords, short[] texCoords, byte[] tris, short[] order, int mode, Material2 useTexture) {
        return new Mesh(coords, texCoords, tris, order, mode, useTexture);
    }

    /**
     * Overload that builds the mesh from flags and a layout instead of explicit arrays.
     */
    public static final VertexBuffer newMesh(int useTri, Material2 useColor, int useUvs) {
        return new Mesh(useTri, useColor, useUvs);
    }

    public static final VertexBatch newQuad(byte mt, Material2 vc, int maxQuads) {
        return new VertexBatch(mt, vc, maxQuads);
    }
    
    public static final Painter newPainter() {
        return new PainterImpl();
    }

}
