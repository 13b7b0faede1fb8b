package unnamed;

/**
 * Holds no settings; GameScreen only creates one.
 */
public final class Config {
}
