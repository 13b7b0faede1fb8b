/*
 * Draws sprites assembled from rectangles of one image, described by a sprite sheet, and plays
 * them as frame sequences. Images and parsed SpriteSheets are cached in static path-keyed tables,
 * so instances with the same paths share them; each instance copies the sheet's tables and drops
 * its sheet reference. readSheetBytes reads a length-prefixed resource and, when its tag matches
 * sheetMagic, expands it with lzDecompress before SpriteSheet parses it. updateAndDraw steps a
 * sequence and calls drawFrame, which hands each visible part to drawRegion for clipped,
 * transformed drawing on a 240 by 320 screen.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileRenderer {
    /**
     * Image cache capacity; entries are never evicted, so at most this many distinct image paths
     * can be loaded.
     */
    public static int cacheSize = 30;
    public static int imageCount;
    public static String[] imagePaths = new String[cacheSize];
    public static Image[] images = new Image[cacheSize];
    public static byte sheetCount;
    public static String[] sheetPaths;
    public static SpriteSheet[] sheets;
    public static final byte[] sheetMagic;
    public static final byte[] compressedMagic;
    public int[] frameCounts;
    /**
     * Per image, rectangles of source x, y, width and height, indexed by rect id.
     */
    public int[][][] tileRects;
    /**
     * Per frame: a part count, then five ints per part: image id, rect id, transform, x offset and
     * y offset.
     */
    public int[][] frameTable;
    public int[][] sequences;
    public Image image;
    public SpriteSheet sheet;
    public int offsetX;
    public int offsetY;
    public int drawX;
    public int drawY;
    public int currentFrame;
    public boolean skipLog = true;
    public int seqPos = 0;
    public int seqIndex = 0;
    public boolean finished;

    public TileRenderer(String sheetPath, String imagePath) {
        try {
            this.image = loadImage(imagePath);
            this.sheet = loadSheet(sheetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.sheet != null) {
            this.frameCounts = this.sheet.frameCounts;
            this.tileRects = this.sheet.tileRects;
            this.frameTable = this.sheet.frameTable;
            this.sequences = this.sheet.sequences;
        }

        // The tables stay shared with the sheet, which remains in the static cache.
        this.sheet = null;
    }

    private Image loadImage(String path) {
        int found = -1;

        for(int i = 0; i < imageCount; ++i) {
            if (path.compareTo(imagePaths[i]) == 0) {
                found = i;
                break;
            }
        }

        if (found == -1) {
            imagePaths[imageCount] = path;

            try {
                images[imageCount] = Image.createImage(path);
                if (images[imageCount] == null) {
                    images[imageCount] = Image.createImage(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The count advances even when loading failed, so the null image stays cached and
            // later calls with this path return null without retrying.
            ++imageCount;
            return images[imageCount - 1];
        } else {
            return images[found];
        }
    }

    /**
     * Holds at most 20 sheet paths; a failed read caches nothing, so the next call tries again.
     */
    public static final SpriteSheet loadSheet(String path) {
        byte[] bytes;
        for(int i = 0; i < sheetCount; ++i) {
            if (path.compareTo(sheetPaths[i]) == 0) {
                return sheets[i];
            }
        }

        if ((bytes = readSheetBytes(path)) != null) {
            sheetPaths[sheetCount] = path;
            sheets[sheetCount] = new SpriteSheet(bytes);
            ++sheetCount;
            return sheets[sheetCount - 1];
        } else {
            return null;
        }
    }

    public static final byte[] readSheetBytes(String path) {
        if (path != null) {
            // A null path, or one that is blank or a single character after trimming, yields null.
            if (path.trim().length() <= 1) {
                return null;
            } else {
                InputStream in = "o".getClass().getResourceAsStream(path);
                int length = 0;
                byte[] body = null;
                byte[] header = new byte[8];

                // The header holds a 4-byte tag followed by the big-endian payload length.
                try {
                    DataInputStream data = new DataInputStream(in);
                    data.readFully(header);
                    // Bytes 00 00 01 2C give a payload of 300 bytes.
                    length = (header[4] & 255) << 24 | (header[5] & 255) << 16 | (header[6] & 255) << 8 | header[7] & 255;
                    body = new byte[length];
                    data.readFully(body);
                } catch (Exception e) {
                    return null;
                } finally {
                    try { in.close(); } catch (Exception e) {}
                }

                // The result keeps the 4-byte tag followed by the payload; the length field is
                // dropped.
                byte[] result = new byte[length + 4];
                System.arraycopy(header, 0, result, 0, 4);
                System.arraycopy(body, 0, result, 4, length);
                int format = 0;
                ByteArrayInputStream input = new ByteArrayInputStream(result);
                ByteArrayOutputStream output = new ByteArrayOutputStream();

                try {
                    byte[] tag = new byte[4];
                    input.read(tag, 0, tag.length);

                    // format 0 needs all four tag bytes to equal sheetMagic; format 2 means the
                    // first three match and the last equals compressedMagic's; any other tag is
                    // format 1.
                    for(int i = 2; i >= 0; --i) {
                        if (tag[i] != sheetMagic[i]) {
                            format = 1;
                        }
                    }

                    if (format == 0 && tag[3] != sheetMagic[3]) {
                        if (tag[3] == compressedMagic[3]) {
                            format = 2;
                        } else {
                            format = 1;
                        }
                    }

                    // Only format 0 is expanded, and its output replaces the result, so the
                    // returned bytes lack the tag; formats 1 and 2 return tag and payload as read.
                    // Exceptions here are swallowed and the bytes built so far are returned.
                    if (format == 0) {
                        lzDecompress(input, output, 0, 1);
                        result = output.toByteArray();
                    }

                    input.close();
                    output.close();
                } catch (Exception e) {
                }

                return result;
            }
        } else {
            return null;
        }
    }

    // LZSS: each flag bit selects either a literal byte or a back-reference into a 4 KB ring buffer.
    public static final int lzDecompress(ByteArrayInputStream in, ByteArrayOutputStream out, int offset, int mode) {
        int state = 0;
        int copyPos = 0;
        int copyLength = 0;
        int copyOffset = 0;
        // A 4096-byte window plus 17 spare bytes, with positions wrapped by & 4095; writing starts
        // at 4078 over a zero-filled window, so early references into it read zeros.
        byte[] ring = new byte[4113];
        int written = 0;
        int ringPos = 4078;
        int flags = 0;

        while(true) {
            if (state == 2 && copyPos <= copyLength) {
                // Copying one byte at a time through the ring lets a reference overlap the bytes
                // it writes, repeating a short run.
                byte value = ring[copyOffset + copyPos & 4095];
                ring[ringPos++] = value;
                out.write(value);
                ringPos &= 4095;
                ++copyPos;
                ++written;
                continue;
            }

            // Each flag byte is stored with 0xFF00 above it; one shift per item consumes a flag
            // bit, and after eight shifts bit 8 clears and the next flag byte is read. With 0xA5
            // the items run literal, reference, literal, reference, reference, literal, reference,
            // literal.
            if (((flags >>>= 1) & 256) == 0) {
                int read;
                if ((read = in.read()) == -1) {
                    // Decoding stops as soon as any read hits end of input, including partway
                    // through a reference.
                    break;
                }

                flags = read | 65280;
            }

            if ((flags & 1) == 1) {
                int read;
                if ((read = in.read()) != -1) {
                    ring[ringPos++] = (byte)read;
                    ringPos &= 4095;
                    out.write((byte)read);
                    ++written;
                    state = 1;
                    continue;
                }
            } else {
                int low;
                int high;
                if ((low = in.read()) != -1 && (high = in.read()) != -1) {
                    // A reference is an absolute 12-bit ring position and a 4-bit length: bytes
                    // 0x10 and 0x23 give position 0x210 and copyLength 5, copying six bytes
                    // because copyPos runs to copyLength inclusive.
                    copyOffset = low | (high & 240) << 4;
                    copyLength = (high & 15) + 2;
                    copyPos = 0;
                    state = 2;
                    continue;
                }
            }

            break;
        }

        // Returns the number of bytes written, or -1 when nothing was produced.
        if (written == 0) {
            return -1;
        }

        return written;
    }

    public final void drawFrame(Graphics g, int x, int y, int frame) {
        this.drawX = this.offsetX + x;
        this.drawY = this.offsetY + y;
        if (this.frameTable != null) {
            // Parts are drawn in table order; the loop stops at the first part whose rect id is
            // not below frameCounts for its image.
            for(int part = 0; part < this.frameTable[frame][0]; ++part) {
                int imageId = this.frameTable[frame][part * 5 + 1];
                int rectId;
                if ((rectId = this.frameTable[frame][part * 5 + 2]) >= this.frameCounts[imageId]) {
                    break;
                }

                if (!this.skipLog) {
                    System.out.println(new StringBuffer().append("drawframe iId = ").append(imageId).append(" rId = ").append(rectId).append(" tileRects[0].length = ").append(this.tileRects[0].length).append(" e").toString());
                }

                // A part is skipped when its rectangle lies wholly outside the 240 by 320 screen
                // or it uses an image other than 0, the only one this instance loads.
                if (this.drawX + this.frameTable[frame][part * 5 + 4] + this.tileRects[imageId][rectId][2] >= 0 && this.drawX + this.frameTable[frame][part * 5 + 4] < 240 && this.drawY + this.frameTable[frame][part * 5 + 5] + this.tileRects[imageId][rectId][3] >= 0 && this.drawY + this.frameTable[frame][part * 5 + 5] < 320 && imageId == 0) {
                    drawRegion(g, this.image, this.tileRects[imageId][rectId][0], this.tileRects[imageId][rectId][1], this.tileRects[imageId][rectId][2], this.tileRects[imageId][rectId][3], this.frameTable[frame][part * 5 + 3], x + this.frameTable[frame][part * 5 + 4], y + this.frameTable[frame][part * 5 + 5], 0);
                }
            }
        }

        // Logging covers one call at a time: clearing skipLog before a call prints each of its
        // parts once.
        this.skipLog = true;
    }

    public static final void drawRegion(Graphics g, Image source, int srcX, int srcY, int width, int height, int transform, int destX, int destY, int anchor) {
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
        // Transforms 4 and above swap the clip's extents, since the rotated cases 5 and 6 put the
        // region on its side.
        if (transform < 4) {
            g.setClip(destX, destY, width, height);
            g.clipRect(destX, destY, width, height);
        } else {
            g.setClip(destX, destY, height, width);
            g.clipRect(destX, destY, height, width);
        }

        // The whole source image is drawn, offset so the chosen region lands in the clip;
        // transformed cases measure the offset from the opposite source edge. For case 2 with a
        // 100-pixel-wide source and a region at x 10, width 20, the x offset is 100 - 20 - 10 =
        // 70.
        switch (transform) {
            case 1:
                directGraphics.drawImage(source, destX - srcX, destY - (source.getHeight() - height - srcY), anchor, 16384);
                break;
            case 2:
                directGraphics.drawImage(source, destX - (source.getWidth() - width - srcX), destY - srcY, anchor, 8192);
                break;
            case 3:
                directGraphics.drawImage(source, destX - (source.getWidth() - width - srcX), destY - (source.getHeight() - height - srcY), anchor, 180);
                break;
            case 5:
                directGraphics.drawImage(source, destX - (source.getHeight() - height - srcY), destY - srcX, anchor, 270);
                break;
            case 6:
                directGraphics.drawImage(source, destX - srcY, destY - (source.getWidth() - width - srcX), anchor, 90);
                break;
            // Transforms 0, 4 and any unlisted value draw untransformed and ignore the anchor
            // argument.
            default:
                directGraphics.drawImage(source, destX - srcX, destY - srcY, 20, 0);
                break;
        }

        // The clip is reset to the full screen, not to whatever clip the caller had.
        g.setClip(0, 0, 240, 320);
    }

    public final boolean updateAndDraw(Graphics g, int x, int y) {
        boolean looped = false;
        this.drawX = this.offsetX + x;
        this.drawY = this.offsetY + y;
        // The position advances before drawing, so entry 0 is drawn only after a wrap: a
        // three-entry sequence from position 0 draws entries 1, 2, then 0, returning true on that
        // last call.
        if (this.seqPos < this.sequences[this.seqIndex].length - 1) {
            ++this.seqPos;
        } else {
            this.seqPos = 0;
            this.finished = true;
            looped = true;
        }

        this.currentFrame = this.sequences[this.seqIndex][this.seqPos];
        this.drawFrame(g, x, y, this.currentFrame);
        return looped;
    }

    /**
     * seqPos is kept; if it is past the end of the new sequence, the next updateAndDraw wraps it
     * to 0. finished stays set until this is called.
     */
    public final void setSequence(int sequence) {
        this.seqIndex = sequence;
        this.finished = false;
    }

    static {
        sheetPaths = new String[20];
        sheets = new SpriteSheet[20];
        sheetMagic = new byte[]{115, 108, 104, 33};
        compressedMagic = new byte[]{115, 108, 104, 46};
    }
}
