/*
 * Plays one audio resource at a time through MMAPI: load releases any earlier stream and Player,
 * then creates, realizes and prefetches a new Player with a loop count, which play and stop
 * control.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    private InputStream stream = null;
    public Player player = null;

    public final void load(String path, String contentType, int loopCount) {
        if (this.stream != null) {
            try {
                this.stream.close();
                this.stream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The old Player is closed first so its resources are released before the replacement is
        // created.
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }

        try {
            try {
                this.stream = this.getClass().getResourceAsStream(path);
                this.player = Manager.createPlayer(this.stream, contentType);
                this.player.realize();
                // Prefetching here acquires the playback resources up front, so start in play has
                // less to do.
                this.player.prefetch();
                this.player.setLoopCount(loopCount);
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
        } finally {
            try {
                this.stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * MMAPI stop pauses at the current media time, so play resumes a sound that is still going
     * rather than rewinding it; volume is set to 50 on each call.
     */
    public final void play() {
        if (this.player != null) {
            try {
                this.stop();
                ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(50);
                this.player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void stop() {
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
