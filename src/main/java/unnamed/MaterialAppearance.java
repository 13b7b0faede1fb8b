/*
 * Builds and adjusts an M3G Appearance from small integer codes. init creates a fresh Appearance,
 * optionally loads a texture from an image resource, then sets compositing blending and a
 * PolygonMode with perspective correction, culling and shading. The setters later change those
 * same objects in place, and getHandle exposes the Appearance for rendering while textureMode and
 * blendMode remember the last codes applied.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;

public final class MaterialAppearance extends Material2 {
    public Appearance appearance;
    public int textureMode;
    public int blendMode;

    public MaterialAppearance(int shading, String texturePath, int textureMode, int blendMode, int culling) {
        this.init(shading, texturePath, textureMode, blendMode, culling);
    }

    public final Object getHandle() {
        return this.appearance;
    }

    /**
     * Calling init again replaces the Appearance, so a handle taken earlier no longer reflects
     * later setter calls.
     */
    public final void init(int shading, String texturePath, int textureMode, int blendMode, int culling) {
        this.appearance = new Appearance();
        if (texturePath != null) {
            try {
                // A load or conversion failure is caught and printed, leaving no texture;
                // setTextureMode is then skipped, so textureMode keeps its prior value.
                Image textureImage = Image.createImage(texturePath);
                Texture2D texture = new Texture2D(new Image2D(Image2D.RGBA, textureImage));
                this.appearance.setTexture(0, texture);

                this.setTextureMode(textureMode);
            } catch (Exception e) {
                System.out.println("Failed to create texture. Error: " + e);
                e.printStackTrace();
            }
        }

        this.setBlendMode(blendMode);
        PolygonMode polygonMode = new PolygonMode();
        polygonMode.setPerspectiveCorrectionEnable(true);
        // Codes outside 0 to 2 leave the PolygonMode's culling at its default.
        if (culling == 0) {
            polygonMode.setCulling(PolygonMode.CULL_BACK);
        } else if (culling == 1) {
            polygonMode.setCulling(PolygonMode.CULL_FRONT);
        } else if (culling == 2) {
            polygonMode.setCulling(PolygonMode.CULL_NONE);
        }

        // Only code 1 selects smooth shading; any other value gives flat.
        if (shading == 1) {
            polygonMode.setShading(PolygonMode.SHADE_SMOOTH);
        } else {
            polygonMode.setShading(PolygonMode.SHADE_FLAT);
        }

        this.appearance.setPolygonMode(polygonMode);
    }

    public final int getTextureMode() {
        return this.textureMode;
    }

    /**
     * Precondition: texture unit 0 holds a texture, which init sets only when the image loaded.
     * Codes outside 0 to 3 are stored but keep the texture's existing blending function.
     */
    public final void setTextureMode(int mode) {
        Texture2D texture = this.appearance.getTexture(0);
        this.textureMode = mode;
        switch (mode) {
            case 0:
                texture.setBlending(Texture2D.FUNC_REPLACE);
                break;
            case 1:
                texture.setBlending(Texture2D.FUNC_BLEND);
                break;
            case 2:
                texture.setBlending(Texture2D.FUNC_ADD);
                break;
            case 3:
                texture.setBlending(Texture2D.FUNC_MODULATE);
        }

        // Clamped wrapping and nearest, base-level-only filtering are applied on every call,
        // whatever the mode.
        texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
        texture.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST);
    }

    public final int getBlendMode() {
        return this.blendMode;
    }

    public final void setBlendMode(int mode) {
        this.blendMode = mode;
        CompositingMode compositingMode = this.appearance.getCompositingMode();
        // Created on first use and reused afterwards, so repeated calls change one object; codes
        // outside 0 to 4 keep its current blending.
        if (compositingMode == null) {
            compositingMode = new CompositingMode();
            this.appearance.setCompositingMode(compositingMode);
        }

        switch (mode) {
            case 0:
                compositingMode.setBlending(CompositingMode.REPLACE);
                break;
            case 1:
                compositingMode.setBlending(CompositingMode.ALPHA);
                break;
            case 2:
                compositingMode.setBlending(CompositingMode.ALPHA_ADD);
                break;
            case 3:
                compositingMode.setBlending(CompositingMode.MODULATE);
                break;
            case 4:
                compositingMode.setBlending(CompositingMode.MODULATE_X2);
        }

    }

    /**
     * Changes the PolygonMode that init installed; codes outside 0 to 2 are ignored.
     */
    public final void setCulling(int culling) {
        if (culling == 0) {
            this.appearance.getPolygonMode().setCulling(PolygonMode.CULL_BACK);
        } else if (culling == 1) {
            this.appearance.getPolygonMode().setCulling(PolygonMode.CULL_FRONT);
        } else if (culling == 2) {
            this.appearance.getPolygonMode().setCulling(PolygonMode.CULL_NONE);
        }

    }
}
