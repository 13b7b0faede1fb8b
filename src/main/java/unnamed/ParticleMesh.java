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
	public short width, height, margin;
	public int segments;
	public short [] uvCoords;
	public byte [] colors;
	

	//--------------------------------------------------------------------------
	public ParticleMesh (
		int _numParts,
		byte _mode,		// single color o texture
		String filename,
		float _scale,
		int _width,
		int _height,
		int _margin,
		int _segments)
	{
		final float [] zero = {0,0,0};
		ObjectFactory.newMatrix4();
		Material2 ba = null;
		// scale stays 1 until init finishes, then takes _scale.
		scale = 1;

		// particulas con un solo color. Diferentes particulas pueden tener diferente color
		if (_mode == 0)
			ba = ObjectFactory.newTextureSheet(1, filename, 2, 2, 0);
		else if (_mode == 1)
			ba = ObjectFactory.newTextureSheet(1, filename, 0, 2, 0);

		init(_numParts, _mode, ba, _scale, _width, _height, _margin, _segments);
	}

	
	//--------------------------------------------------------------------------
	private void init (
		int _numParts,
		byte _mode,				// mode 0 = color, 1 = texture
		Material2 ba,
		float _scale,
		int _width,
		int _height,
		int _margin,
		int _segments)
	{
		mode = _mode;

		width = (short) _width;
		height = (short) _height;
		margin = (short) _margin;
		segments = _segments;

		// Four vertices per particle.
		mesh = ObjectFactory.newVertexBatch((byte) 0, ba, _numParts * 4);

		sizes = new float [_numParts];
		radii = new float [_numParts];
		positions = new float [_numParts * 3];
		// 4 corners times 2 UV values and 4 corners times RGBA. Ten particles need 80 shorts and
		// 160 bytes.
		uvCoords = new short [_numParts * 4 * 2];
		colors = new byte [_numParts * 4 * 4];

		final short [] zero = {0,0,0,0,0,0,0,0,0,0,0,0};
		// The default window is from (width,height) to (width+margin,height+margin). width and
		// height are offsets and margin is the size. For example 16, 0, 16 gives u 16..32 and v
		// 0..16.
		final short [] uv = {width, (short) (height+margin), (short) (width+margin), (short) (height+margin), width, height, (short) (width+margin), height};
		for (int i = 0; i < _numParts; ++i)
		{
			mesh.addVertices(zero, uv);			

			for (int j = 0; j < uv.length; j++)	
				uvCoords[(i*8)+j] = uv[j];		
		}

		scale = _scale;
	}

	
	//--------------------------------------------------------------------------
	public final void onRender (Renderer r, Rope c)
	{
		final Event p [] = c.particles;
		// Every particle is written, active or not. The rope must not have more particles than
		// _numParts.
		for (int i = 0; i < p.length; i++)
		{
			// setea la radio y tamano actual de la particula
			sizes[i] = radii[i] = p[i].radius;

			// setea la posicion de la particula
			positions[i*3+0] = p[i].position[0];
			positions[i*3+1] = p[i].position[1];
			positions[i*3+2] = p[i].position[2];

			// setea los componentes r, g, b y alpha del color de la particula
			if (mode == 0)
			{
				int p1 = i * 4 * 4;
				// The ARGB colour is written in RGBA order to all four corners.
				byte a = (byte) ((p[i].color >> 24) & 0xFF);
				byte r2 = (byte) ((p[i].color >> 16) & 0xFF);
				byte g = (byte) ((p[i].color >> 8) & 0xFF);
				byte b = (byte) ((p[i].color >> 0) & 0xFF);
				for (int j = p1; j < p1 + 4 * 4; j+=4)
				{
					colors[j+0] = r2;
					colors[j+1] = g;
					colors[j+2] = b;
					colors[j+3] = a;						
				}
			}
			else if (mode == 1)
			{
				// modifica los offsets de uv de las particulas
				int p1 = i * 4 * 2;
				// Each particle's uvCoords must hold at least 8 values.
				short [] uv = p[i].uvCoords;
				for (int j = p1; j < p1 + 4 * 2; j ++)
					uvCoords[j] = uv[j-p1];
			}
		}

		// actualiza el vertice con las particulas de la cuerda
		mesh.setBillboards(r.getCamera(), sizes, radii, positions, c.velocity, uvCoords, colors);

		mesh.render(r);
	}
}
