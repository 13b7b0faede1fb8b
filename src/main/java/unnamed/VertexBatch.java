/*
 * Builds camera-facing quads into one vertex buffer and keeps a local copy of its vertex and
 * texture data. addVertices reserves space in the buffer and records what was added. setBillboards
 * rewrites every quad from parallel size and position arrays, setQuad rewrites one quad at an
 * index, and hideQuad collapses one. Both quad builders read the camera's right and up vectors on
 * each call, so quads must be rebuilt whenever the camera turns. type picks the shape: 0 centres
 * the quad on its position, and 1 puts the left edge there and extends to the right.
 */
package unnamed;

public final class VertexBatch {
	/**
	 * Only 0 and 1 are handled; any other value writes all four corners at the origin.
	 */
	public byte type = 0;
	private VertexBuffer buffer;
	public short[] vertexData;
	public short[] uvData;
	/**
	 * Holds only a translation, reset in setBillboards when one is given; render draws with it.
	 */
	private Matrix4 transform = ObjectFactory.newMatrix4();
	/**
	 * Scratch vectors, refreshed from the camera at the start of each quad build.
	 */
	public float[] cameraRight = new float[3];
	public float[] cameraUp = new float[3];
	/**
	 * Four corners of three coordinates each, used by setQuad.
	 */
	public short[] quadVerts = new short[12];
	public short[] zeroVerts = new short[12];
	
	/** Create a new vertex batch with the specified material and number of vertices. */
	public VertexBatch(byte type, Material2 material, int maxVertices) {
		this.type = type;
		init(material, maxVertices);
	}
	
	private void init(Material2 material, int maxVertices) {
		buffer = ObjectFactory.newMesh(1, material, maxVertices);
		// Three coordinates and two texture coordinates per vertex, sized for the buffer's
		// capacity.
		vertexData = new short[maxVertices * 3];
		uvData = new short[maxVertices * 2];
		// zeroVerts stays all zero; hideQuad writes it to collapse a quad.
	}

	/** Add vertices to this batch. */
	public final int addVertices(short[] v, short[] uv) {
		// The buffer chooses the vertex offset. A negative offset means there is no room, and
		// nothing is copied.
		int offset = buffer.addVertices(v, null, null, uv);
		if (offset < 0) {
			System.out.println("vertex buffer full");
			return offset;
		}
		// offset is a vertex index: three shorts a vertex, two texture coordinates a vertex.
		for (int i = 0; i < v.length; ++i) {
			// With offset 4 and a 12-short v, vertexData[12..23] is filled, and uvData[8..15] for
			// an 8-short uv.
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
	public final void setBillboards(Camera camera, float[] halfHeight, float[] halfWidth, float[] position, float[] translation, short[] uv, byte[] colors) {
		// With a null translation, the previous translation stays in effect.
		if (translation != null) {
			transform.reset();
			transform.translate(translation[0], translation[1], translation[2]);
		}

		camera.getRightVector(cameraRight);
		camera.getUpVector(cameraUp);
		
		// halfHeight sets the quad count. halfWidth and position must hold as many entries
		// (position three per quad), and vertexData needs 12 shorts per quad.
		int count = halfHeight.length;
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
			
			// Corners lie at p plus or minus up * halfHeight plus or minus right * halfWidth, each
			// offset doubled.
			if (type == 0) {
				x0 = px - (cameraUp[0] * halfHeight[i] + cameraRight[0] * halfWidth[i]) * 2.0f;
				y0 = py - (cameraUp[1] * halfHeight[i] + cameraRight[1] * halfWidth[i]) * 2.0f;
				z0 = pz - (cameraUp[2] * halfHeight[i] + cameraRight[2] * halfWidth[i]) * 2.0f;
				
				x1 = px + (cameraUp[0] * halfHeight[i] - cameraRight[0] * halfWidth[i]) * 2.0f;
				y1 = py + (cameraUp[1] * halfHeight[i] - cameraRight[1] * halfWidth[i]) * 2.0f;
				z1 = pz + (cameraUp[2] * halfHeight[i] - cameraRight[2] * halfWidth[i]) * 2.0f;

				x2 = px - (cameraUp[0] * halfHeight[i] - cameraRight[0] * halfWidth[i]) * 2.0f;
				y2 = py - (cameraUp[1] * halfHeight[i] - cameraRight[1] * halfWidth[i]) * 2.0f;
				z2 = pz - (cameraUp[2] * halfHeight[i] - cameraRight[2] * halfWidth[i]) * 2.0f;

				x3 = px + (cameraUp[0] * halfHeight[i] + cameraRight[0] * halfWidth[i]) * 2.0f;
				y3 = py + (cameraUp[1] * halfHeight[i] + cameraRight[1] * halfWidth[i]) * 2.0f;
				z3 = pz + (cameraUp[2] * halfHeight[i] + cameraRight[2] * halfWidth[i]) * 2.0f;
			}
			else if (type == 1) {
				x0 = px - cameraUp[0] * halfHeight[i];
				y0 = py - cameraUp[1] * halfHeight[i];
				z0 = pz - cameraUp[2] * halfHeight[i];

				x1 = px + cameraUp[0] * halfHeight[i];
				y1 = py + cameraUp[1] * halfHeight[i];
				z1 = pz + cameraUp[2] * halfHeight[i];

				x2 = px - cameraUp[0] * halfHeight[i] + cameraRight[0] * halfWidth[i] * 2.0f;
				y2 = py - cameraUp[1] * halfHeight[i] + cameraRight[1] * halfWidth[i] * 2.0f;
				z2 = pz - cameraUp[2] * halfHeight[i] + cameraRight[2] * halfWidth[i] * 2.0f;

				x3 = px + cameraUp[0] * halfHeight[i] + cameraRight[0] * halfWidth[i] * 2.0f;
				y3 = py + cameraUp[1] * halfHeight[i] + cameraRight[1] * halfWidth[i] * 2.0f;
				z3 = pz + cameraUp[2] * halfHeight[i] + cameraRight[2] * halfWidth[i] * 2.0f;
			}
			// Corners are written bottom-left, top-left, bottom-right, top-right relative to the
			// camera, converted by ObjectFactory.toFixed16, 12 shorts per quad.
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
		buffer.setVertices(vertexData);
		// uv and colors are passed to the buffer only when given.
		if (uv != null) {
			buffer.setTexCoords(uv);
		}
		if (colors != null) {
			buffer.setColors(colors);
		}		
	}	

	/** Overwrite a single billboard quad at the specified index. */
	public final void setQuad(int index, Camera camera, float halfHeight, float halfWidth, float[] position, short[] uv, byte[] colors) {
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
		
		// Unlike setBillboards, offsets here are not doubled. With up (0,1,0), right (1,0,0),
		// halfHeight 2, halfWidth 3 and the position at the origin, the corners are (-3,-2),
		// (-3,2), (3,-2) and (3,2).
		if (type == 0) {
			x0 = px - (cameraUp[0] * halfHeight + cameraRight[0] * halfWidth);
			y0 = py - (cameraUp[1] * halfHeight + cameraRight[1] * halfWidth);
			z0 = pz - (cameraUp[2] * halfHeight + cameraRight[2] * halfWidth);
			
			x1 = px + (cameraUp[0] * halfHeight - cameraRight[0] * halfWidth);
			y1 = py + (cameraUp[1] * halfHeight - cameraRight[1] * halfWidth);
			z1 = pz + (cameraUp[2] * halfHeight - cameraRight[2] * halfWidth);

			x2 = px - (cameraUp[0] * halfHeight - cameraRight[0] * halfWidth);
			y2 = py - (cameraUp[1] * halfHeight - cameraRight[1] * halfWidth);
			z2 = pz - (cameraUp[2] * halfHeight - cameraRight[2] * halfWidth);

			x3 = px + (cameraUp[0] * halfHeight + cameraRight[0] * halfWidth);
			y3 = py + (cameraUp[1] * halfHeight + cameraRight[1] * halfWidth);
			z3 = pz + (cameraUp[2] * halfHeight + cameraRight[2] * halfWidth);
		}
		else if (type == 1) {
			x0 = px - cameraUp[0] * halfHeight;
			y0 = py - cameraUp[1] * halfHeight;
			z0 = pz - cameraUp[2] * halfHeight;

			x1 = px + cameraUp[0] * halfHeight;
			y1 = py + cameraUp[1] * halfHeight;
			z1 = pz + cameraUp[2] * halfHeight;

			x2 = px - cameraUp[0] * halfHeight + cameraRight[0] * halfWidth * 2.0f;
			y2 = py - cameraUp[1] * halfHeight + cameraRight[1] * halfWidth * 2.0f;
			z2 = pz - cameraUp[2] * halfHeight + cameraRight[2] * halfWidth * 2.0f;

			x3 = px + cameraUp[0] * halfHeight + cameraRight[0] * halfWidth * 2.0f;
			y3 = py + cameraUp[1] * halfHeight + cameraRight[1] * halfWidth * 2.0f;
			z3 = pz + cameraUp[2] * halfHeight + cameraRight[2] * halfWidth * 2.0f;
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

		// Only quad index in the buffer is rewritten; vertexData is not updated here.
		buffer.setQuadVertices(index, quadVerts);
		if (uv != null) {
			buffer.setQuadTexCoords(index, uv);
		}
		if (colors != null) {
			buffer.setQuadColors(index, colors);
		}		
	}		
	
	/** Collapse the quad at the specified index by writing zeroed vertices. */
	public final void hideQuad(int index) {
		// Four vertices at the origin make a quad with no area; the quad's index is kept and only
		// its vertices change.
		buffer.setQuadVertices(index, zeroVerts);
	}	
	
	/** Release vertex region that starts at specified offset. */
	public final void release(int index) {
		// index is the offset that addVertices returned.
		buffer.remove(index);
	}
	
	/** Colour every vertex of this batch. */
	public final void setColor(int argb) {
		buffer.setColor(argb);
	}
	
	/** Render this batch on screen. */
	public final void render(Renderer renderer) {
		// Drawn with transform, which holds the last translation passed to setBillboards.
		renderer.render(buffer, transform);
	}		
}
