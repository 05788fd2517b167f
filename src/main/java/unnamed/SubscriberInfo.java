/*
 * Describes a subscriber class, its SubscriberMethod array, and a further SubscriberInfo returned
 * by getSuperSubscriberInfo.
 */
package unnamed;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    SubscriberInfo getSuperSubscriberInfo();
}
