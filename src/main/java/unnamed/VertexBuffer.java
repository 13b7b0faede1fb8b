package unnamed;

/**
 * Vertex storage addressed by base index. VertexBatch treats a negative result from addVertices as a
 * full buffer.
 */
public abstract class VertexBuffer {

    public Material2 material;
	
    public abstract int addVertices(short[] positions, short[] unused, byte[] normals, short[] texCoords);
	
    public abstract Object snapshot();
    
    public abstract void setVertices(short[] positions);
    
    public abstract void setQuadVertices(int baseIndex, short[] positions);
    
	public abstract void setTexCoords(short[] texCoords);
	
	public abstract void setQuadTexCoords(int baseIndex, short[] texCoords);
	
	public abstract void setColors(byte[] colors);
	
	public abstract void setQuadColors(int baseIndex, byte[] colors);
	
	public abstract void remove(int baseIndex);

	public abstract void setColor(int argb);
}
