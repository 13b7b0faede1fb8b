package unnamed;

/**
 * A mesh buffer of billboard quads. Type 0 quads are centred on their position; type 1 quads have
 * one edge through the position and extend along the camera's right vector.
 */
public final class VertexBatch {
	public byte type = 0;
	private VertexBuffer buffer;
	public short[] vertexData;
	public short[] uvData;
	private Matrix4 transform = ObjectFactory.newMatrix4();
	public float[] cameraRight = new float[3];
	public float[] cameraUp = new float[3];
	public short[] quadVerts = new short[12];
	public short[] quadUv = new short[12];
	
	/** Create a new vertex batch with the specified layout and number of vertices. */
	public VertexBatch(byte type, Material2 layout, int maxVertices) {
		this.type = type;
		init(layout, maxVertices);
	}
	
	private void init(Material2 layout, int maxVertices) {
		buffer = ObjectFactory.newMesh(1, layout, maxVertices);
		// Three shorts per vertex and two per texture coordinate.
		vertexData = new short[maxVertices * 3];
		uvData = new short[maxVertices * 2];
		// quadUv stays all zero; writeUv writes it to collapse a quad.
		for (int i = 0; i < quadUv.length; ++i) {
			quadUv[i] = 0;
		}
	}

	/** Add vertices to this batch. */
	public final int addVertices(short[] v, short[] uv) {
		int offset;
		if ((offset = buffer.addVertices(v, null, null, uv)) < 0) {
			System.out.println("vertex buffer full");
			return offset;
		}
		// offset is a vertex index: three shorts a vertex, two texture coordinates a vertex.
		for (int i = 0; i < v.length; ++i) {
			vertexData[offset * 3 + i] = v[i];
		}
		if (uv != null) {
			for (int i = 0; i < uv.length; ++i) {
				uvData[offset * 2 + i] = uv[i];
			}
		}
		return offset;
	}	

	/** Overwrite billboard data of this batch. */
	public final void addBillboards(Camera camera, float[] halfWidth, float[] halfHeight, float[] position, float[] translation, short[] uv, byte[] colors) {
		if (translation != null) {
			transform.reset();
			transform.translate(translation[0], translation[1], translation[2]);
		}

		camera.getRightVector(cameraRight);
		camera.getUpVector(cameraUp);
		
		int count = halfWidth.length;
		float px, py, pz;
		float x0, y0, z0, x1, y1, z1;
		float x3, y3, z3, x2, y2, z2;

		for (int i = 0; i < count; ++i) {
			// position
			px = position[i * 3];
			py = position[i * 3 + 1];
			pz = position[i * 3 + 2];
			x0 = y0 = z0 = 0.0f;
			x1 = y1 = z1 = 0.0f;
			x2 = y2 = z2 = 0.0f;
			x3 = y3 = z3 = 0.0f;
			
			// Corners lie at p plus or minus up * halfWidth plus or minus right * halfHeight, each
			// offset doubled.
			if (type == 0) {
				x0 = px - (cameraUp[0] * halfWidth[i] + cameraRight[0] * halfHeight[i]) * 2.0f;
				y0 = py - (cameraUp[1] * halfWidth[i] + cameraRight[1] * halfHeight[i]) * 2.0f;
				z0 = pz - (cameraUp[2] * halfWidth[i] + cameraRight[2] * halfHeight[i]) * 2.0f;
				
				x1 = px + (cameraUp[0] * halfWidth[i] - cameraRight[0] * halfHeight[i]) * 2.0f;
				y1 = py + (cameraUp[1] * halfWidth[i] - cameraRight[1] * halfHeight[i]) * 2.0f;
				z1 = pz + (cameraUp[2] * halfWidth[i] - cameraRight[2] * halfHeight[i]) * 2.0f;

				x2 = px - (cameraUp[0] * halfWidth[i] - cameraRight[0] * halfHeight[i]) * 2.0f;
				y2 = py - (cameraUp[1] * halfWidth[i] - cameraRight[1] * halfHeight[i]) * 2.0f;
				z2 = pz - (cameraUp[2] * halfWidth[i] - cameraRight[2] * halfHeight[i]) * 2.0f;

				x3 = px + (cameraUp[0] * halfWidth[i] + cameraRight[0] * halfHeight[i]) * 2.0f;
				y3 = py + (cameraUp[1] * halfWidth[i] + cameraRight[1] * halfHeight[i]) * 2.0f;
				z3 = pz + (cameraUp[2] * halfWidth[i] + cameraRight[2] * halfHeight[i]) * 2.0f;
			}
			else if (type == 1) {
				x0 = px - cameraUp[0] * halfWidth[i];
				y0 = py - cameraUp[1] * halfWidth[i];
				z0 = pz - cameraUp[2] * halfWidth[i];

				x1 = px + cameraUp[0] * halfWidth[i];
				y1 = py + cameraUp[1] * halfWidth[i];
				z1 = pz + cameraUp[2] * halfWidth[i];

				x2 = px - cameraUp[0] * halfWidth[i] + cameraRight[0] * halfHeight[i] * 2.0f;
				y2 = py - cameraUp[1] * halfWidth[i] + cameraRight[1] * halfHeight[i] * 2.0f;
				z2 = pz - cameraUp[2] * halfWidth[i] + cameraRight[2] * halfHeight[i] * 2.0f;

				x3 = px + cameraUp[0] * halfWidth[i] + cameraRight[0] * halfHeight[i] * 2.0f;
				y3 = py + cameraUp[1] * halfWidth[i] + cameraRight[1] * halfHeight[i] * 2.0f;
				z3 = pz + cameraUp[2] * halfWidth[i] + cameraRight[2] * halfHeight[i] * 2.0f;
			}
			// Each quad uses 12 shorts, corners 0 to 3 in order, converted with toFixed16.
			vertexData[i * 12] = ObjectFactory.toFixed16(x0);
			vertexData[i * 12 + 1] = ObjectFactory.toFixed16(y0);
			vertexData[i * 12 + 2] = ObjectFactory.toFixed16(z0);
			
			vertexData[i * 12 + 3] = ObjectFactory.toFixed16(x1);
			vertexData[i * 12 + 4] = ObjectFactory.toFixed16(y1);
			vertexData[i * 12 + 5] = ObjectFactory.toFixed16(z1);
			
			vertexData[i * 12 + 6] = ObjectFactory.toFixed16(x2);
			vertexData[i * 12 + 7] = ObjectFactory.toFixed16(y2);
			vertexData[i * 12 + 8] = ObjectFactory.toFixed16(z2);
			
			vertexData[i * 12 + 9] = ObjectFactory.toFixed16(x3);
			vertexData[i * 12 + 10] = ObjectFactory.toFixed16(y3);
			vertexData[i * 12 + 11] = ObjectFactory.toFixed16(z3);
		}
		// The whole array is uploaded, including slots past count left over from earlier calls.
		buffer.uploadShorts(vertexData);
		if (uv != null) {
			buffer.appendShorts(uv);
		}
		if (colors != null) {
			buffer.appendBytes(colors);
		}		
	}	

	/** Overwrite a single billboard quad at the specified index. */
	public final void addQuad(int index, Camera camera, float halfWidth, float halfHeight, float[] position, short[] uv, byte[] colors) {
		camera.getRightVector(cameraRight);
		camera.getUpVector(cameraUp);
		
		float px, py, pz;
		float x0, y0, z0, x1, y1, z1;
		float x3, y3, z3, x2, y2, z2;
		
		px = position[0];
		py = position[1];
		pz = position[2];
		x0 = y0 = z0 = 0.0f;
		x1 = y1 = z1 = 0.0f;
		x2 = y2 = z2 = 0.0f;
		x3 = y3 = z3 = 0.0f;
		
		if (type == 0) {
			x0 = px - (cameraUp[0] * halfWidth + cameraRight[0] * halfHeight);
			y0 = py - (cameraUp[1] * halfWidth + cameraRight[1] * halfHeight);
			z0 = pz - (cameraUp[2] * halfWidth + cameraRight[2] * halfHeight);
			
			x1 = px + (cameraUp[0] * halfWidth - cameraRight[0] * halfHeight);
			y1 = py + (cameraUp[1] * halfWidth - cameraRight[1] * halfHeight);
			z1 = pz + (cameraUp[2] * halfWidth - cameraRight[2] * halfHeight);

			x2 = px - (cameraUp[0] * halfWidth - cameraRight[0] * halfHeight);
			y2 = py - (cameraUp[1] * halfWidth - cameraRight[1] * halfHeight);
			z2 = pz - (cameraUp[2] * halfWidth - cameraRight[2] * halfHeight);

			x3 = px + (cameraUp[0] * halfWidth + cameraRight[0] * halfHeight);
			y3 = py + (cameraUp[1] * halfWidth + cameraRight[1] * halfHeight);
			z3 = pz + (cameraUp[2] * halfWidth + cameraRight[2] * halfHeight);
		}
		else if (type == 1) {
			x0 = px - cameraUp[0] * halfWidth;
			y0 = py - cameraUp[1] * halfWidth;
			z0 = pz - cameraUp[2] * halfWidth;

			x1 = px + cameraUp[0] * halfWidth;
			y1 = py + cameraUp[1] * halfWidth;
			z1 = pz + cameraUp[2] * halfWidth;

			x2 = px - cameraUp[0] * halfWidth + cameraRight[0] * halfHeight * 2.0f;
			y2 = py - cameraUp[1] * halfWidth + cameraRight[1] * halfHeight * 2.0f;
			z2 = pz - cameraUp[2] * halfWidth + cameraRight[2] * halfHeight * 2.0f;

			x3 = px + cameraUp[0] * halfWidth + cameraRight[0] * halfHeight * 2.0f;
			y3 = py + cameraUp[1] * halfWidth + cameraRight[1] * halfHeight * 2.0f;
			z3 = pz + cameraUp[2] * halfWidth + cameraRight[2] * halfHeight * 2.0f;
		}
		quadVerts[0] = ObjectFactory.toFixed16(x0);
		quadVerts[1] = ObjectFactory.toFixed16(y0);
		quadVerts[2] = ObjectFactory.toFixed16(z0);
		
		quadVerts[3] = ObjectFactory.toFixed16(x1);
		quadVerts[4] = ObjectFactory.toFixed16(y1);
		quadVerts[5] = ObjectFactory.toFixed16(z1);
		
		quadVerts[6] = ObjectFactory.toFixed16(x2);
		quadVerts[7] = ObjectFactory.toFixed16(y2);
		quadVerts[8] = ObjectFactory.toFixed16(z2);
		
		quadVerts[9] = ObjectFactory.toFixed16(x3);
		quadVerts[10] = ObjectFactory.toFixed16(y3);
		quadVerts[11] = ObjectFactory.toFixed16(z3);

		buffer.uploadShortsAt(index, quadVerts);
		if (uv != null) {
			buffer.writeShorts(index, uv);
		}
		if (colors != null) {
			buffer.writeBytes(index, colors);
		}		
	}		
	
	/** Collapse the quad at the specified index by writing zeroed vertices. */
	public final void writeUv(int index) {
		buffer.uploadShortsAt(index, quadUv);
	}	
	
	/** Release vertex region that starts at specified offset. */
	public final void release(int index) {
		buffer.remove(index);
	}
	
	/** Colour every vertex of this batch. */
	public final void setColor(int argb) {
		buffer.setColor(argb);
	}
	
	/** Render this batch on screen. */
	public final void render(Renderer renderer) {
		renderer.render(buffer, transform);
	}		
}
