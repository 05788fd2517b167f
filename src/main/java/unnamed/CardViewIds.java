package unnamed;

/**
 * Integer constants for four card view style identifiers; CardView alone is assigned in a static
 * initializer.
 */
public final class CardViewIds {
    public static final int CardView;
    public static final int Base_CardView = 2131755029;
    public static final int CardView_Dark = 2131755243;
    public static final int CardView_Light = 2131755244;
    static {
        CardView = 2131755242;
    }
}
