package unnamed;

/**
 * Draws a rope's particles as camera-facing quads, tinted per particle in mode 0 or with
 * per-particle UVs in mode 1.
 */
public abstract class ParticleMesh implements RopeListener
{
	public byte mode = 0;

	public VertexBatch mesh = null;
	public float [] sizes, radii, positions;
	public float scale;
	public short uOffset, vOffset, cellSize;
	public int frameCount;
	public short [] uvCoords;
	public byte [] colors;
	

	//--------------------------------------------------------------------------
	public ParticleMesh (
		int _numParts,
		byte _mode,		// single colour or texture
		String filename,
		float _scale,
		int _uOffset,
		int _vOffset,
		int _cellSize,
		int _frameCount)
	{
		Material2 material = null;
		// scale stays 1 until init finishes, then takes _scale.
		scale = 1;

		// particles of one colour each; different particles may have different colours
		if (_mode == 0)
			material = ObjectFactory.newTextureSheet(1, filename, 2, 2, 0);
		else if (_mode == 1)
			material = ObjectFactory.newTextureSheet(1, filename, 0, 2, 0);

		init(_numParts, _mode, material, _scale, _uOffset, _vOffset, _cellSize, _frameCount);
	}

	
	//--------------------------------------------------------------------------
	private void init (
		int _numParts,
		byte _mode,				// mode 0 = color, 1 = texture
		Material2 material,
		float _scale,
		int _uOffset,
		int _vOffset,
		int _cellSize,
		int _frameCount)
	{
		mode = _mode;

		uOffset = (short) _uOffset;
		vOffset = (short) _vOffset;
		cellSize = (short) _cellSize;
		frameCount = _frameCount;

		// Four vertices per particle.
		mesh = ObjectFactory.newVertexBatch((byte) 0, material, _numParts * 4);

		sizes = new float [_numParts];
		radii = new float [_numParts];
		positions = new float [_numParts * 3];
		// 4 corners times 2 UV values and 4 corners times RGBA. Ten particles need 80 shorts and
		// 160 bytes.
		uvCoords = new short [_numParts * 4 * 2];
		colors = new byte [_numParts * 4 * 4];

		final short [] zero = {0,0,0,0,0,0,0,0,0,0,0,0};
		// The default window is from (uOffset,vOffset) to (uOffset+cellSize,vOffset+cellSize).
		// uOffset and vOffset are offsets and cellSize is the size. For example 16, 0, 16 gives
		// u 16..32 and v 0..16.
		final short [] uv = {uOffset, (short) (vOffset+cellSize), (short) (uOffset+cellSize), (short) (vOffset+cellSize), uOffset, vOffset, (short) (uOffset+cellSize), vOffset};
		for (int i = 0; i < _numParts; ++i)
		{
			mesh.addVertices(zero, uv);			

			for (int j = 0; j < uv.length; j++)	
				uvCoords[(i*8)+j] = uv[j];		
		}

		scale = _scale;
	}

	
	//--------------------------------------------------------------------------
	public final void onRender (Renderer renderer, Rope rope)
	{
		final Event p [] = rope.particles;
		// Every particle is written, active or not. The rope must not have more particles than
		// _numParts.
		for (int i = 0; i < p.length; i++)
		{
			// set the particle's current radius and size
			sizes[i] = radii[i] = p[i].radius;

			// set the particle's position
			positions[i*3+0] = p[i].position[0];
			positions[i*3+1] = p[i].position[1];
			positions[i*3+2] = p[i].position[2];

			// set the r, g, b and alpha components of the particle's colour
			if (mode == 0)
			{
				int p1 = i * 4 * 4;
				// The ARGB colour is written in RGBA order to all four corners.
				byte a = (byte) (p[i].color >> 24);
				byte r = (byte) (p[i].color >> 16);
				byte g = (byte) (p[i].color >> 8);
				byte b = (byte) p[i].color;
				for (int j = p1; j < p1 + 4 * 4; j+=4)
				{
					colors[j+0] = r;
					colors[j+1] = g;
					colors[j+2] = b;
					colors[j+3] = a;						
				}
			}
			else if (mode == 1)
			{
				// update the particles' uv offsets
				int p1 = i * 4 * 2;
				// Each particle's uvCoords must hold at least 8 values.
				short [] uv = p[i].uvCoords;
				for (int j = p1; j < p1 + 4 * 2; j ++)
					uvCoords[j] = uv[j-p1];
			}
		}

		// update the vertices with the rope's particles
		mesh.setBillboards(renderer.getCamera(), sizes, radii, positions, rope.offset, uvCoords, colors);

		mesh.render(renderer);
	}
}
