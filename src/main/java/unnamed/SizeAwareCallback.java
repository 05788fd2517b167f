package unnamed;

/** Load options that pick the layout of a native ad: measure returns one of the two given, or 0 for the first. */
public abstract class SizeAwareCallback extends AdLoadOptions {
    public abstract int measure(int defaultLayoutId, int alternateLayoutId);
}
