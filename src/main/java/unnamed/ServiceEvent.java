package unnamed;

/**
 * The VideoMessageEvent as the service posts it; EventBus hands it to VideoMessageEvent
 * subscribers.
 */
public class ServiceEvent extends VideoMessageEvent {

    public ServiceEvent(int type, String path) {
        super(type, path);
    }

    public ServiceEvent(int type, boolean addingSound, int progress) {
        super(type, addingSound, progress);
    }
}
