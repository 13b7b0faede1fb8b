/*
 * Matrix transform obtained through MathUtil.createTransform: callers reset, translate, rotate and
 * combine it, and exchange it as 16 floats with setMatrix and copyTo.
 */
package unnamed;

public interface Transform {
    public abstract void identity();

    public abstract void translate(float x, float y, float z);

    public abstract void rotateY(float angle);

    public abstract void rotateX(float angle);
    
    public abstract void rotateZ(float angle);

    public abstract void scaleUniform(float s);

    public abstract void setBasis(float xAxis[], float yAxis[], float zAxis[]);

    public abstract void getBasis(float xAxis[], float yAxis[], float zAxis[]);

    public abstract void setMatrix(float matrix[]);

    public abstract void multiply(Transform transform);

    /**
     * MovingBlock reads the translation at indices 3, 7 and 11 of this array.
     */
    public abstract void copyTo(float matrix[]);

    public abstract Object copy();

    public abstract String toString();
}
