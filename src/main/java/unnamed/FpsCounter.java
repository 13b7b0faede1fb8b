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
        int count = 0;

        for(int i = 0; i < this.sampleCount; ++i) {
            if (this.samples[i] != 0) {
                total += this.samples[i];
                ++count;
            }
        }

        // The average of the slots written so far; slots still zero are left out. This is float
        // division, so with no sample yet it yields NaN rather than an exception.
        this.averageFps = (float)total / count;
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
        // Time less the paused intervals, on the clock that pause and resume keep.
        long now = System.currentTimeMillis() - this.timeBase;
        // Two ticks within the same millisecond count as one millisecond apart.
        this.fps = (int)(1000L / Math.max(1L, now - this.lastTime));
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
