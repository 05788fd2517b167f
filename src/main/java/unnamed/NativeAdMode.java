package unnamed;

/**
 * The kind of native ad loaded from a Google network: none (a banner instead), unified native, or the older native
 * formats. AdConstants holds the mode selected for AdMob and for Ad Manager.
 */
public enum NativeAdMode {
    OFF, UNIFIED, DEFAULT;

    public boolean isAdmobMode() {
        return this == AdConstants.admNativeMode;
    }

    public boolean isDfpMode() {
        return this == AdConstants.dfpNativeMode;
    }
}
