/*
 * Lifecycle callbacks an implementer receives, two of them carrying a saved-state Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface ActivityLifecycle {

    void onStart();

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
