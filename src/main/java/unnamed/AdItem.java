/*
 * Lists ad networks, each with a readable display name, which toString returns.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public enum AdItem {
    NONE("None"),
    DEFAULT("Default"),
    ADM("AdMob"),
    FAN("Facebook Audience Network"),
    DFP("DoubleClick for Publisher"),
    UNITY("Unity3d"),
    MAD("Mobflex Ad Network");
    private final String displayName;

    AdItem(String displayName) {
        this.displayName = displayName;
    }


    public static List<AdItem> getSupportedNetworks() {
        // DFP is left out. The list is fixed-size, so add or remove throws.
        return Arrays.asList(ADM, FAN, UNITY, MAD);
    }

    public static AdItem fromName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Matches constant names such as "ADM", not display names. Input is trimmed, and
            // unknown or empty names give null, so fromName(x.toString()) returns null.
            try {
                return AdItem.valueOf(name.trim());
            } catch (Throwable ex) {
                return null;
            }
        }
        return null;
    }

    public static boolean isValid(AdItem adItem) {
        // NONE and DEFAULT count as not valid, and so does null.
        return adItem != null && NONE != adItem && DEFAULT != adItem;
    }


    @Override
    public String toString() {
        return getDisplayName();
    }

    public String getDisplayName() {
        return displayName;
    }

}
