/*
 * Declares a material wrapper: a rendering handle plus integer-coded texture, blend and culling
 * settings.
 */
package unnamed;

public abstract class Material2 {
    public abstract Object getHandle();

    public abstract int getTextureMode();

    public abstract void setTextureMode(int mode);

    public abstract int getBlendMode();

    public abstract void setBlendMode(int mode);

    public abstract void setCulling(int culling);
}
