package unnamed;

/**
 * The options of one banner or native load. Plain options let the loader put the ad view into its container; an
 * EnabledItem asks it only to report the loaded ad, for the caller to show later.
 */
public class AdLoadOptions {
}
