/* Stand-in for the Firebase class whose private component builder SingletonComponentFactory reaches through
 * the synthetic accessor access$1200; which class and component that is cannot be seen, and no served
 * firebase-components version holds it. The stand-in builds no component. */
package unnamed;

import com.google.firebase.components.ComponentContainer;

final class ComponentRegistry {
    private ComponentRegistry() {}

    static Object access$1200(ComponentContainer container) {
        return null;
    }
}
