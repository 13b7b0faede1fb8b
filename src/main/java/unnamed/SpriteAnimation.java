/*
 * Plays frame animations from a SpriteData set. The constructor loads the data file and sprite
 * image, then computeBounds caches per-animation extents. setAnimation switches animation and
 * applyFlags sets its horizontal offset; drawAndAdvance, called once per frame, draws the current
 * frame and steps through the animation by per-step tick counts, reporting when it wraps. flags[0]
 * negates the offset and is passed to every draw.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteAnimation {
    public int animIndex;
    public int stepIndex;
    public int frameId;
    public byte frameTick;
    public boolean[] flags;
    public int offsetX;
    public int holdTicks = -1;
    public SpriteData data;
    public short[] bounds;

    public SpriteAnimation(String dataPath, String imagePath) {
        this.flags = new boolean[4];

        try {
            this.data = new SpriteData();
            // Resources are resolved through String's class, so paths need a leading slash to be
            // absolute; any failure is printed and can leave data partly loaded and bounds unset.
            DataInputStream stream = new DataInputStream(dataPath.getClass().getResourceAsStream(dataPath));
            this.data.load(stream);
            stream.close();
            this.data.image = Image.createImage(imagePath);
            this.data.width = this.data.image.getWidth();
            this.data.height = this.data.image.getHeight();
            this.computeBounds();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Stores three shorts per animation: start, extent and half extent.
    public final void computeBounds() {
        int low = 0;
        int frame = 0;
        this.bounds = new short[this.data.animLengths.length * 3];
        int high = 0;
        short offset = 0;

        // Each animation takes the minimum of frameBounds[0] and maximum of frameBounds[1] over
        // its steps: frames spanning -10..20 and -5..30 give -10, 40 and 20. An animation with no
        // steps reuses the previous animation's values.
        for(int anim = 0; anim < this.data.animLengths.length; ++anim) {
            for(int step = 0; step < this.data.animLengths[anim]; ++step) {
                frame = this.data.frameId(anim, step);
                int[] frameBounds = this.data.frameBounds(frame);
                if (step == 0) {
                    low = frameBounds[0];
                    high = frameBounds[1];
                } else {
                    if (low > frameBounds[0]) {
                        low = frameBounds[0];
                    }

                    if (high < frameBounds[1]) {
                        high = frameBounds[1];
                    }
                }
            }

            this.bounds[offset] = (short)low;
            this.bounds[offset + 1] = (short)(high - low);
            this.bounds[offset + 2] = (short)(this.bounds[offset + 1] >> 1);
            offset += 3;
        }

    }

    public final void setAnimation(int anim) {
        // Selecting the current animation again does nothing, so calling this every frame does not
        // restart it.
        if (anim != this.animIndex) {
            // holdTicks falls to 0 on the first draw of the new animation at step 0.
            this.holdTicks = 1;
            this.animIndex = anim;
            this.stepIndex = 0;
            this.frameTick = 0;
            this.frameId = this.data.frameId(this.animIndex, this.stepIndex);
            this.applyFlags();
        }
    }

    public final void applyFlags() {
        try {
            if ((this.data.animFlags[this.animIndex] & 1) != 0) {
                // Offsets are stored four per animation and only the first is read; when the
                // lowest flag bit is clear, offsetX keeps its previous value.
                this.offsetX = this.data.animOffsets[this.animIndex << 2];
                if (this.flags[0]) {
                    this.offsetX = -this.offsetX;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean drawAndAdvance(Graphics g, int x, int y) {
        boolean looped = false;
        if (this.stepIndex == 0 && this.holdTicks != 0) {
            --this.holdTicks;
        }

        this.data.draw(g, x, y, this.flags[0], false, this.frameId);
        ++this.frameTick;
        // frameDurations holds two values per step and the second is the tick count: with 3, a
        // frame is drawn on three calls before the step advances.
        if (this.frameTick < this.data.frameDurations[this.animIndex][(this.stepIndex << 1) + 1]) {
            return false;
        } else {
            ++this.stepIndex;
            // Returns true only on the call that wraps from the last step back to step 0.
            if (this.stepIndex > this.data.animLengths[this.animIndex] - 1) {
                this.stepIndex = 0;
                looped = true;
            }

            this.frameId = this.data.frameId(this.animIndex, this.stepIndex);
            this.frameTick = 0;
            return looped;
        }
    }
}
