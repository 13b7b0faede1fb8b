package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frames and animations for SpriteAnimation, read from a .dat file. The image is set by the
 * caller after load.
 *
 * Format (DataInputStream, big-endian; every value is a short except the flags byte):
 *   frameCount
 *   per frame:     x, y, w, h             the frame's rectangle in the image
 *   animCount
 *   per animation: flags (byte)           bit 0 enables offset 0 as SpriteAnimation.offsetX
 *                  offset0 .. offset3
 *                  stepCount
 *                  per step: frameId, ticks
 *
 * A frame is drawn centred on the point passed to draw.
 */
public final class SpriteData {
    public Image image;
    public int width;
    public int height;
    /** Steps per animation. */
    public int[] animLengths;
    public byte[] animFlags;
    /** Four entries per animation. */
    public int[] animOffsets;
    /** Per animation: frame id at [step * 2] and tick count at [step * 2 + 1]. */
    public int[][] frameDurations;
    // x, y, w, h per frame.
    private short[] frames;

    public final void load(DataInputStream in) throws IOException {
        int frameCount = in.readShort();
        this.frames = new short[frameCount * 4];
        for (int i = 0; i < this.frames.length; ++i) {
            this.frames[i] = in.readShort();
        }

        int animCount = in.readShort();
        this.animLengths = new int[animCount];
        this.animFlags = new byte[animCount];
        this.animOffsets = new int[animCount * 4];
        this.frameDurations = new int[animCount][];
        for (int anim = 0; anim < animCount; ++anim) {
            this.animFlags[anim] = in.readByte();
            for (int i = 0; i < 4; ++i) {
                this.animOffsets[anim * 4 + i] = in.readShort();
            }
            this.animLengths[anim] = in.readShort();
            this.frameDurations[anim] = new int[this.animLengths[anim] * 2];
            for (int i = 0; i < this.frameDurations[anim].length; ++i) {
                this.frameDurations[anim][i] = in.readShort();
            }
        }
    }

    public final int frameId(int anim, int step) {
        return this.frameDurations[anim][step * 2];
    }

    /**
     * Returns the frame's left, right, top and bottom edges relative to the point it is drawn at.
     */
    public final int[] frameBounds(int frame) {
        int w = this.frames[frame * 4 + 2];
        int h = this.frames[frame * 4 + 3];
        return new int[] {-(w / 2), w - w / 2, -(h / 2), h - h / 2};
    }

    /**
     * Draws the frame centred on x, y, mirrored left to right when flipX is set. flag is not used;
     * SpriteAnimation always passes false.
     */
    public final void draw(Graphics g, int x, int y, boolean flipX, boolean flag, int frameId) {
        int i = frameId * 4;
        g.drawRegion(this.image, this.frames[i], this.frames[i + 1], this.frames[i + 2], this.frames[i + 3],
                flipX ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
