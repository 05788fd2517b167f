package unnamed;

/**
 * Static set-up run by MyApplication before the ad base starts. No project code gives it any work
 * beyond what the static configuration classes already hold, so it sets nothing.
 */
public class AppSetup {

    public static void init() {
    }
}
