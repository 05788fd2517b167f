package unnamed;

public final class BuildConfig {
    /** Extra logging of the ping parameters; off in this build. */
    public static final boolean ENABLE_LOG_CONNECTOR = false;
}
