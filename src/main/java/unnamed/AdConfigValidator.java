package unnamed;

public class AdConfigValidator {

    /** A unit, placement or game id is usable once it is set to something other than blanks. */
    public static boolean isValidId(String id) {
        return id != null && id.trim().length() > 0;
    }

    /** Only AdMob interstitials have their impressions counted against AdConstants.maxImpressions. */
    public static boolean countsImpressions(AdItem item) {
        return item == AdItem.ADM;
    }
}
