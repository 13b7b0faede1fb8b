/*
 * Shows a short-lived flat textured quad. activate arms it for 20 frames, but only when the given
 * size is large enough. While armed, each update retargets the size, rebuilds the quad through
 * setQuad, recolours it from the Sprite fade fields and then counts one frame down. create must
 * run before update or draw, since only create builds the quad, and setup leaves the panel
 * inactive until the next activate.
 */
package unnamed;

public final class FadingPanel extends Sprite {

    private VertexBatch quad;
    /**
     * Frames still to show; draw and update do nothing once it is 0 or less.
     */
    private int framesLeft;
    private int frameStep;
    public short halfDepth;

    public FadingPanel(GameScreen scene) {
        super(scene);
    }

    public final void setup(float mainScale, float depth) {
        framesLeft = 0;
        current = mainScale;
        target = mainScale;
        fadeProgress = 0.0f;
        setFade(-1, -1, 0.0f);
    }

    public final void create(float mainScale, float depth, short[] texCoords) {
        // toFixed16 scales by 256, so mainScale 1.5 gives s = 384.
        short s = ObjectFactory.toFixed16(mainScale);
        halfDepth = ObjectFactory.toFixed16(depth);
        
        // A flat quad in the y = 0 plane, 2s wide in x and 2*halfDepth deep in z.
        short[] vertices = {
            (short) -s, 0, (short) -halfDepth,
            s, 0, (short) -halfDepth,
            (short) -s, 0, halfDepth,
            s, 0, halfDepth,
        };
        quad = ObjectFactory.newVertexBatch((byte) 0, scene.texture2, 4);
        quad.addVertices(vertices, texCoords);
    }

    public final void setTarget(float size) {
        if (framesLeft > 0) {
            target = size;
            if (target < GameScreen.cubeHalfSize + GameScreen.ballRadius) {
                target = 0;
            }
        }
    }

    public final void setFade(int fromColor, int toColor, float step) {
        super.setFade(fromColor, toColor, step);
        frameStep = 1;
    }

    public final void update(float size) {
        if (framesLeft <= 0) {
            return;
        }
        setTarget(size);
        stepPosition();
        updateColor();
        // With frameStep 1, the 20 frames armed by activate last exactly 20 updates.
        framesLeft -= frameStep;
    }

    public final void stepPosition() {
        if (Math.abs(target - current) <= 0.001f) {
            return;
        }
        quad.setQuad(0, scene.camera, current, GameScreen.ballRadius * 2.0f * 6.0f, scene.arena.origin, null, null);
    }

    public final void updateColor() {
        if (fromColor == toColor) {
            quad.setColor(fromColor);
            return;
        }
        
        if (fadeProgress >= 0.0f) {
            fadeProgress += fadeStep;
            // Alpha falls as fadeProgress rises while the RGB comes from fromColor: with fadeStep
            // 0.1 the first call gives 255 * 0.9, truncated to 229.
            int color = (int)(255 * (1 - fadeProgress)) << 24;
            color = fromColor & 0x00FFFFFF | color;
            quad.setColor(color);
        }
    }

    public final void draw(Renderer renderer) {
        if (framesLeft <= 0) {
            return;
        }
        int prevBlendMode = scene.texture2.getBlendMode();
        scene.texture2.setBlendMode(2);
        quad.render(renderer);
        scene.texture2.setBlendMode(prevBlendMode);
    }

    public final void activate(float size) {
        if (size >= GameScreen.cubeHalfSize + GameScreen.ballRadius) {
            framesLeft = 20;
            current = size;
        }
    }
}
