package unnamed;

/**
 * Vertex storage addressed by base index. QuadMesh treats a negative result from addVertices as a
 * full buffer.
 */
public abstract class VertexBuffer {

    public Material2 format;
	
    public abstract int addVertices(short[] positions, short[] texCoords, byte[] normals, short[] colors);
	
    public abstract Object snapshot();
    
    public abstract void uploadShorts(short[] positions);
    
    public abstract void uploadShortsAt(int baseIndex, short[] positions);
    
	public abstract void appendShorts(short[] texCoords);
	
	public abstract void writeShorts(int baseIndex, short[] texCoords);
	
	public abstract void appendBytes(byte[] normals);
	
	public abstract void writeBytes(int baseIndex, byte[] normals);
	
	public abstract void remove(int baseIndex);

	public abstract void setColor(int argb);
}
