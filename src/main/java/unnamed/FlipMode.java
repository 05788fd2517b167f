package unnamed;

/**
 * In and out animations of a text item.
 */
public enum FlipMode {
    NONE, FADE, FLY, GROW, LANDING, EXPAND, ROTATION, RANDOM_BAR, FLIP_V, FLIP_H, TRANSLATE_X, TRANSLATE_Y
}
