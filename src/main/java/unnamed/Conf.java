package unnamed;

public class Conf {
    /** Turns on Logger's output. */
    public static boolean debug;
}
