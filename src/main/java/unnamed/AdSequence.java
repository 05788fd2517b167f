package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An order of ad networks to walk: getInstance() is the interstitial order, getDefault() the order of banners and
 * native ads. Both start as AdItem.getSupportedNetworks(). Entries may be NONE or DEFAULT; the counts and lookups
 * with valid set to true skip them (and nulls).
 */
public class AdSequence {
    private static final AdSequence instance = new AdSequence();
    private static final AdSequence defaultSequence = new AdSequence();

    private volatile List<AdItem> items = AdItem.getSupportedNetworks();

    public static AdSequence getInstance() {
        return instance;
    }

    public static AdSequence getDefault() {
        return defaultSequence;
    }

    /** Sets the order; null goes back to the supported networks. */
    public void setup(Context context, List<AdItem> adItems) {
        items = adItems == null ? AdItem.getSupportedNetworks() : Collections.unmodifiableList(new ArrayList<>(adItems));
    }

    /** Takes the new order when it has entries, else the old one. */
    public void updateAds(Context context, List<AdItem> oldItems, List<AdItem> newItems) {
        setup(context, newItems != null && !newItems.isEmpty() ? newItems : oldItems);
    }

    public List<AdItem> getNetworks(boolean valid) {
        List<AdItem> networks = new ArrayList<>();
        for (AdItem item : items) {
            if (!valid || AdItem.isValid(item)) {
                networks.add(item);
            }
        }
        return networks;
    }

    public int getCount(boolean valid) {
        return getNetworks(valid).size();
    }

    /** The entry at index, or null past the end. */
    public AdItem get(int index, boolean valid) {
        List<AdItem> networks = getNetworks(valid);
        return index >= 0 && index < networks.size() ? networks.get(index) : null;
    }

    public AdItem get(int index) {
        return get(index, false);
    }
}
