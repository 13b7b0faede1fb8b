/*
 * Base for the game's coloured sprites. create builds one mesh on scene.texture2 and setup fills
 * it with four quads at the start size. Each update then halves the distance to a target size and
 * advances a colour fade, and draw renders the mesh with its transform under blend mode 2. create
 * must come first, since every other method uses mesh.
 */
package unnamed;

/**
 * A sprite with one mesh for the whole sprite, recoloured through
 * updateColor.
 */
public class Sprite {

    public GameScreen scene;
    
    public VertexBuffer mesh;

    public Matrix4 transform;
    
    /**
     * Equal colours mean no fade: updateColor just paints fromColor. setFade(-1, -1, 0) makes both
     * colours all bits set.
     */
    public int fromColor;
    public int toColor;
    /**
     * Runs from 0 to fadeEnd (1) while blending toward toColor, then on to fadeOutEnd (2) while
     * blending back.
     */
    public float fadeProgress;
    public float fadeEnd;
    public float fadeOutEnd;
    public float fadeStep;

    public float target;
    public float current;
    
    public short halfSize;
    
    public static final int[] palette = {
        0xFF00B104, 0xFF0062DA, 0xFFF2B600, 0xFFE80C00,
        0xFFF900A4, 0xFF000000,
    };

    public Sprite(GameScreen scene) {
        transform = ObjectFactory.newMatrix4();
        fadeProgress = 0.0f;
        fadeEnd = 1.0f;
        fadeOutEnd = 1.0f + fadeEnd;
        fadeStep = 0.1f;
        this.scene = scene;
    }

    public void setup(float mainScale, float depth) {
        current = mainScale;
        target = mainScale;
        fadeProgress = 0.0f;
        setFade(-1, -1, 0.0f);
        
        updateColor();
        
        short s = ObjectFactory.toFixed16(mainScale);
        halfSize = ObjectFactory.toFixed16(depth);
        // Sixteen vertices at z = halfSize, four for each quadrant of the square from -s to s,
        // filling the 48 shorts (6 * 8) that create allocates.
        short[] vertices = {
            s, s, halfSize,    0, s, halfSize,    s, 0, halfSize,    0, 0, halfSize,
            (short) -s, s, halfSize,    (short) -s, 0, halfSize,    0, s, halfSize,    0, 0, halfSize,
            0, 0, halfSize,    (short) -s, 0, halfSize,    0, (short) -s, halfSize,    (short) -s, (short) -s, halfSize,
            0, 0, halfSize,    0, (short) -s, halfSize,    s, 0, halfSize,    s, (short) -s, halfSize,
        };
        mesh.setVertices(vertices);
    }

    public void draw(Renderer renderer) {
        int prevBlendMode = scene.texture2.getBlendMode();
        // The blend mode is saved and restored so other draws that share texture2 are unaffected.
        scene.texture2.setBlendMode(2);
        renderer.render(mesh, transform);
        scene.texture2.setBlendMode(prevBlendMode);
    }

    public void setFade(int fromColor, int toColor, float step) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        fadeStep = step;
        fadeProgress = 0.0f;
    }
    
    public void update(float size) {
        setTarget(size);
        stepPosition();
        updateColor();
    }

    public void updateColor() {
        if (fromColor == toColor) {
            mesh.setColor(fromColor);
            return;
        }
        
        if (fadeProgress >= 0.0f && fadeProgress <= fadeEnd) {
            fadeProgress += fadeStep;
            int c = ParticleEffect.lerpColor(fromColor, toColor, Math.abs(fadeProgress));
            c = c & 0x00FFFFFF | (0xFF << 24);
            mesh.setColor(c);
        } else if (fadeProgress <= fadeOutEnd) {
            fadeProgress += fadeStep;
            // Past fadeEnd the blend weight is fadeEnd - (fadeProgress - fadeEnd): a new
            // fadeProgress of 1.75 gives 0.25, so the colour returns toward fromColor.
            int c = ParticleEffect.lerpColor(fromColor, toColor, Math.abs(fadeEnd - (fadeProgress - fadeEnd)));
            c = c & 0x00FFFFFF | (0xFF << 24);
            mesh.setColor(c);
        } else {
            // Past fadeOutEnd the fade ends, and the next call paints the steady all-bits colour.
            setFade(-1, -1, 0.0f);
        }
    }

    public void stepPosition() {
        if (Math.abs(target - current) <= 0.001f) {
            return;
        }
        
        // Halves the gap on each call: current 0 heading for target 2 goes to 1, then 1.5, then
        // 1.75, and it stops once within 0.001.
        current += (target - current) / 2.0f;
        short s = ObjectFactory.toFixed16(current);
        short[] vertices = {
            s, s, halfSize,    0, s, halfSize,    s, 0, halfSize,    0, 0, halfSize,
            (short) -s, s, halfSize,    (short) -s, 0, halfSize,    0, s, halfSize,    0, 0, halfSize,
            0, 0, halfSize,    (short) -s, 0, halfSize,    0, (short) -s, halfSize,    (short) -s, (short) -s, halfSize,
            0, 0, halfSize,    0, (short) -s, halfSize,    s, 0, halfSize,    s, (short) -s, halfSize,
        };
        mesh.setVertices(vertices);
    }
    
    public void setTarget(float size) {
        target = size;
        // Targets below cubeHalfSize + ballRadius collapse to 0.
        if (target < GameScreen.cubeHalfSize + GameScreen.ballRadius) 
        {
            target = 0;
        }
    }

    public void create(float mainScale, float depth, short[] texCoords) {
        // A buffer of 48 shorts sized for the sixteen vertices that setup writes, with texture2 as
        // its material.
        mesh = ObjectFactory.newMesh(new short[6 * 8], null, null, texCoords, 1, scene.texture2);
        
        setup(mainScale, depth);
    }
}
