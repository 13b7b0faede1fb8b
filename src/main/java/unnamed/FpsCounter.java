package unnamed;

/**
 * Keeps up to 100 frames-per-second samples and an average with a one-decimal text form.
 */
public final class FpsCounter {
    private long lastTime;
    private int fps = 0;
    private long timeBase;
    private int sampleCount = 100;
    private int sampleIndex = 0;
    private int[] samples;
    private float averageFps = 0.0F;
    private String fpsText;

    public FpsCounter() {
        this.samples = new int[this.sampleCount];
    }

    public final float computeAverage() {
        int total = 0;

        for(int i = 0; i < this.sampleIndex; ++i) {
            if (this.samples[i] != 0) {
                total += this.samples[i];
            }
        }

        // This is float division, so a sampleIndex of 0 yields NaN rather than an exception. Zero
        // samples are skipped in the total but still count in the divisor.
        this.averageFps = (float)total / this.sampleIndex;
        this.fpsText = Float.toString(this.averageFps);
        int dot = this.fpsText.indexOf(".");
        // Keeps one digit after the dot, e.g. "29.87" becomes "29.8".
        this.fpsText = this.fpsText.substring(0, dot + 2);
        return this.averageFps;
    }

    public final void pause() {
        this.lastTime = System.currentTimeMillis() - this.timeBase;
    }

    public final void resume() {
        this.timeBase = System.currentTimeMillis() - this.lastTime;
    }

    public final void tick() {
        long now = System.currentTimeMillis();
        // Two ticks within the same millisecond make the divisor zero and throw
        // ArithmeticException.
        this.fps = (int)(1000L / (now - this.lastTime));
        this.lastTime = now;
        if (this.sampleIndex > 0) {
            this.averageFps = this.computeAverage();
        } else {
            this.averageFps = 0.0F;
        }

        ++this.sampleIndex;
        if (this.sampleIndex >= this.sampleCount) {
            this.sampleIndex = 0;
        }

        // The index is advanced before writing, so slot 0 is filled only after a wrap.
        this.samples[this.sampleIndex] = this.fps;
    }
}
