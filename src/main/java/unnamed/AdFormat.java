package unnamed;

/** How a loaded native ad is laid out when NetworkFilter shows it. */
public enum AdFormat {
    NATIVE_LARGE
}
