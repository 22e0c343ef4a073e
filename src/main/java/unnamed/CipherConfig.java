package unnamed;

/**
 * Configuration passed to the constructors of the cipher classes, which do not read it.
 */
public final class CipherConfig {
}
