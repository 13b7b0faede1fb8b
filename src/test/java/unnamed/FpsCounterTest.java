package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The frame loop's ticker: ticks within a millisecond, the average over the samples taken, a pause. */
public class FpsCounterTest {
    @Test
    public void averageIsOfTheSamplesTaken() throws Exception {
        FpsCounter ticker = new FpsCounter();
        // back-to-back ticks, a millisecond or less apart: 1000 frames a second
        for (int i = 0; i < 3; i++) {
            ticker.tick();
        }
        assertTrue(ticker.computeAverage() > 700);
        // past a wrap of the 100 slots: 95 slow samples and 5 fast ones
        for (int i = 0; i < 99; i++) {
            Thread.sleep(10);
            ticker.tick();
        }
        for (int i = 0; i < 5; i++) {
            ticker.tick();
        }
        assertTrue(ticker.computeAverage() < 300);
    }

    @Test
    public void pauseIsLeftOutOfTheFrameTime() throws Exception {
        FpsCounter ticker = new FpsCounter();
        ticker.pause();
        Thread.sleep(300);
        ticker.resume();
        for (int i = 0; i < 3; i++) {
            ticker.tick();
        }
        assertTrue(ticker.computeAverage() > 750);
    }
}
