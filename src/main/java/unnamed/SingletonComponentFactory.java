/*
 * A single shared ComponentFactory, created when the class initializes, whose create method passes the
 * container straight to ComponentRegistry.access$1200.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class SingletonComponentFactory implements ComponentFactory {

  private static final SingletonComponentFactory instance = new SingletonComponentFactory();

  /**
   * Private, so instance stays the only object of this class.
   */
  private SingletonComponentFactory() {}

  /** @return singleton factory instance. */
  public static ComponentFactory getInstance() {
    return instance;
  }

  @Override
  public Object create(ComponentContainer container) {
    return ComponentRegistry.access$1200(container);
  }
}
