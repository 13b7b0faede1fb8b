/*
 * Builds camera-facing quads in a VertexBuffer from centre points and sizes. fillVertices rebuilds
 * a run of quads from parallel arrays and replaces the buffer's whole position array, while
 * fillQuad rewrites one quad by index. upload overwrites a quad's corners with zeros, release
 * removes it from the buffer, and render hands buffer and transform to a SceneCallback. Both fill
 * methods read the camera axes afresh on each call, so quads face the camera only as of their last
 * fill.
 */
package unnamed;

public final class QuadMesh {



	/**
	 * Set once in the constructor; the fill methods branch on it, and any other value writes all
	 * four corners at the origin.
	 */
	public byte type = 0;
	private VertexBuffer buffer;
	private Transform transform = MathUtil.createTransform();
	/**
	 * CPU-side copy of positions, written both by addVertices and by fillVertices at 12 shorts per
	 * quad.
	 */
	public short[] positions;
	public short[] indices;
	public float[] axisX = new float[3];
	public float[] axisY = new float[3];
	/**
	 * Scratch corners for fillQuad: four vertices of three shorts.
	 */
	public short[] quadVerts = new short[4 * 3];
	/**
	 * Stays all zero; upload writes it over a quad so its four corners coincide and it has no
	 * area.
	 */
	public short[] zeroVerts = new short[4 * 3];
    

    
    public QuadMesh(byte type, Material2 material, int maxQuads) {
    	this.type = type;
    	setup(material, maxQuads);
    }
    
    private final void setup(Material2 material, int maxQuads) {
        buffer = MathUtil.createVertexBuffer(1, material, maxQuads);
        positions = new short[maxQuads * 3];
        indices = new short[maxQuads * 2];
        
        for(int i = 0; i < zeroVerts.length; i++) {
        	zeroVerts[i] = 0;
        }        
    }

    public final int addVertices(short[] v, short[] i) {
    	// The i array is passed as the buffer's texture coordinates, and the two middle arguments
    	// are null.
    	int baseIndex = buffer.addVertices(v, null, null, i);
    	// A negative base index means the buffer did not take the vertices; nothing is mirrored
    	// and the negative value goes back to the caller.
    	if(baseIndex < 0) {    		
        	System.out.println("vertex buffer full");
			return baseIndex;
		}
    	// baseIndex is a vertex index: three position shorts and two texture shorts a vertex.
    	for(int j = 0; j < v.length; j++) {
    		positions[baseIndex * 3 + j] =  v[j];
    	}
    	
    	if(i != null) {
	    	for(int j = 0; j < i.length; j++) {
	    		indices[baseIndex * 2 + j] =  i[j];
	    	}
    	}
    	
    	return baseIndex;
    }
    
    // type 0: quad centred on the point; type 1: quad extending from the point along the camera's X axis
    public final void fillVertices(Camera camera, float[] height, float[] width, float[] p, float[] transformMatrix, short[] uv, byte[] colors) {
    	// Only the first three entries are used, as a translation; when null, transform keeps
    	// whatever translation it already had.
    	if(transformMatrix != null) {
		    transform.identity();
		    transform.translate(transformMatrix[0], transformMatrix[1], transformMatrix[2]);
    	}
        camera.getAxisX(axisX);
        camera.getAxisY(axisY);
        float cx, cy, cz, x0, y0, z0, x1, y1, z1, x2, y2, z2, x3, y3, z3;
        // height sets the quad count; width must be at least as long, and p must hold three floats
        // per quad.
        int length = height.length;
        for(int i = 0; i < length; i++) {
	        cx = p[i * 3];
	        cy = p[i * 3 + 1];
	        cz = p[i * 3 + 2];
	
	        x0 = 0; y0 = 0; z0 =0;
	        x1 = 0; y1 = 0; z1 =0;
	        x2 = 0; y2 = 0; z2 =0;
	        x3 = 0; y3 = 0; z3 =0;
	        
	        // Here the offsets are doubled, so the quad spans 4·width by 4·height, twice what
	        // fillQuad gives for the same values.
	        if(type == 0) {
		        x0 = cx - (axisY[0] * height[i] + axisX[0] * width[i]) * 2;
		        y0 = cy - (axisY[1] * height[i] + axisX[1] * width[i]) * 2;
		        z0 = cz - (axisY[2] * height[i] + axisX[2] * width[i]) * 2;
		
		        x1 = cx + (axisY[0] * height[i] - axisX[0] * width[i]) * 2;
		        y1 = cy + (axisY[1] * height[i] - axisX[1] * width[i]) * 2;
		        z1 = cz + (axisY[2] * height[i] - axisX[2] * width[i]) * 2;
		
		        x2 = cx - (axisY[0] * height[i] - axisX[0] * width[i]) * 2;
		        y2 = cy - (axisY[1] * height[i] - axisX[1] * width[i]) * 2;
		        z2 = cz - (axisY[2] * height[i] - axisX[2] * width[i]) * 2;
		
		        x3 = cx + (axisY[0] * height[i] + axisX[0] * width[i]) * 2;
		        y3 = cy + (axisY[1] * height[i] + axisX[1] * width[i]) * 2;
		        z3 = cz + (axisY[2] * height[i] + axisX[2] * width[i]) * 2;
		        
	        }
	        else if(type == 1) {
	        	
	            // The near edge runs through the point, ±height along the camera Y axis, and the
	            // far edge sits 2·width along the camera X axis; fillQuad builds the same shape.
	            x0 = cx - (axisY[0] * height[i]);
	            y0 = cy - (axisY[1] * height[i]);
	            z0 = cz - (axisY[2] * height[i]);
	            
		        x1 = cx + (axisY[0] * height[i]);
		        y1 = cy + (axisY[1] * height[i]);
		        z1 = cz + (axisY[2] * height[i]);
	        	

	            x2 = cx - (axisY[0] * height[i]) + (axisX[0] * width[i] * 2);
	            y2 = cy - (axisY[1] * height[i]) + (axisX[1] * width[i] * 2);
	            z2 = cz - (axisY[2] * height[i]) + (axisX[2] * width[i] * 2);

	            x3 = cx + (axisY[0] * height[i]) + (axisX[0] * width[i] * 2);
	            y3 = cy + (axisY[1] * height[i]) + (axisX[1] * width[i] * 2);
	            z3 = cz + (axisY[2] * height[i]) + (axisX[2] * width[i] * 2);
	        }
	               
	        this.positions[i * 12] = MathUtil.toFixed(x0);
	        this.positions[i * 12 + 1] = MathUtil.toFixed(y0);
	        this.positions[i * 12 + 2] = MathUtil.toFixed(z0);
	
	        this.positions[i * 12 + 3] = MathUtil.toFixed(x1);
	        this.positions[i * 12 + 4] = MathUtil.toFixed(y1);
	        this.positions[i * 12 + 5] = MathUtil.toFixed(z1);
	
	        this.positions[i * 12 + 6] = MathUtil.toFixed(x2);
	        this.positions[i * 12 + 7] = MathUtil.toFixed(y2);
	        this.positions[i * 12 + 8] = MathUtil.toFixed(z2);
	
	        this.positions[i * 12 + 9] = MathUtil.toFixed(x3);
	        this.positions[i * 12 + 10] = MathUtil.toFixed(y3);
	        this.positions[i * 12 + 11] = MathUtil.toFixed(z3);
        }        
        
        // The whole positions array goes to the buffer, including entries beyond the quads filled
        // here; a null uv or colors leaves the buffer's values unsent.
        this.buffer.setVertices(this.positions);
        if(uv != null)
        	this.buffer.setTexCoords(uv);    	
        if(colors != null)
        	this.buffer.setColors(colors);
    }
    
	public final void fillQuad(int index, Camera camera, float height, float width, float[] p, short[] texCoords,  byte[] colors) {
        
        camera.getAxisX(axisX);
        camera.getAxisY(axisY);
        
        float cx, cy, cz, x0, y0, z0, x1, y1, z1, x2, y2, z2, x3, y3, z3;
        
        cx = p[0];
        cy = p[1];
        cz = p[2];

        x0 = 0; y0 = 0; z0 =0;
        x1 = 0; y1 = 0; z1 =0;
        x2 = 0; y2 = 0; z2 =0;
        x3 = 0; y3 = 0; z3 =0;
        
        if(type == 0) {
	        // Corners are c ± height·axisY ± width·axisX, e.g. with axisX (1,0,0), axisY (0,1,0),
	        // height 1 and width 2 at the origin: (−2,−1,0), (−2,1,0), (2,−1,0), (2,1,0).
	        x0 = cx - (axisY[0] * height + axisX[0] * width);
	        y0 = cy - (axisY[1] * height + axisX[1] * width);
	        z0 = cz - (axisY[2] * height + axisX[2] * width);
	
	        x1 = cx + (axisY[0] * height - axisX[0] * width);
	        y1 = cy + (axisY[1] * height - axisX[1] * width);
	        z1 = cz + (axisY[2] * height - axisX[2] * width);
	
	        x2 = cx - (axisY[0] * height - axisX[0] * width);
	        y2 = cy - (axisY[1] * height - axisX[1] * width);
	        z2 = cz - (axisY[2] * height - axisX[2] * width);
	
	        x3 = cx + (axisY[0] * height + axisX[0] * width);
	        y3 = cy + (axisY[1] * height + axisX[1] * width);
	        z3 = cz + (axisY[2] * height + axisX[2] * width);
	        
        }
        else if(type == 1) {
        	
            x0 = cx - (axisY[0] * height);
            y0 = cy - (axisY[1] * height);
            z0 = cz - (axisY[2] * height);
            
	        x1 = cx + (axisY[0] * height);
	        y1 = cy + (axisY[1] * height);
	        z1 = cz + (axisY[2] * height);
        	

            x2 = cx - (axisY[0] * height) + (axisX[0] * width * 2);
            y2 = cy - (axisY[1] * height) + (axisX[1] * width * 2);
            z2 = cz - (axisY[2] * height) + (axisX[2] * width * 2);

            x3 = cx + (axisY[0] * height) + (axisX[0] * width * 2);
            y3 = cy + (axisY[1] * height) + (axisX[1] * width * 2);
            z3 = cz + (axisY[2] * height) + (axisX[2] * width * 2);
            
        }        
               
        this.quadVerts[0] = MathUtil.toFixed(x0);
        this.quadVerts[1] = MathUtil.toFixed(y0);
        this.quadVerts[2] = MathUtil.toFixed(z0);

        this.quadVerts[3] = MathUtil.toFixed(x1);
        this.quadVerts[4] = MathUtil.toFixed(y1);
        this.quadVerts[5] = MathUtil.toFixed(z1);

        this.quadVerts[6] = MathUtil.toFixed(x2);
        this.quadVerts[7] = MathUtil.toFixed(y2);
        this.quadVerts[8] = MathUtil.toFixed(z2);

        this.quadVerts[9] = MathUtil.toFixed(x3);
        this.quadVerts[10] = MathUtil.toFixed(y3);
        this.quadVerts[11] = MathUtil.toFixed(z3);
        
        // Only this quad's slot is sent to the buffer; a null texCoords or colors is not sent.
        this.buffer.setQuadVertices(index, quadVerts);
        if(texCoords != null)
        	this.buffer.setQuadTexCoords(index, texCoords);    	
        if(colors != null)
        	this.buffer.setQuadColors(index, colors);

	}
	    
	/**
	 * Hides a quad without removing it: all its corners become zero, and a later fillQuad at the
	 * same index writes real corners again.
	 */
	public final void upload(int index) {
		this.buffer.setQuadVertices(index, zeroVerts);
	}
	
	/**
	 * Calls the buffer's remove for the slot rather than zeroing its corners.
	 */
	public final void release(int index) {
		this.buffer.remove(index);
	}
	
    /**
     * transform only changes in fillVertices, and only when a translation is given.
     */
    public final void render(SceneCallback render) {    	
       render.attach(buffer, transform);
    }
}
