/* Stand-in for the JSR-184 (M3G) class of the same name: only the members this game calls. It renders nothing. */
package javax.microedition.m3g;

public class Light {

    public static final int AMBIENT = 128;

    public Light() {
    }

    public void setMode(int mode) {
    }

    public void setIntensity(float intensity) {
    }
}
