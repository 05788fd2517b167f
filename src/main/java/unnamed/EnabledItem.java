package unnamed;

public class EnabledItem extends AdCallback2 {

	private final boolean enabled = true;
	
	public EnabledItem() {
	}
	
	public static boolean isEnabled(AdCallback2 item) {
		return item instanceof EnabledItem && ((EnabledItem)item).enabled;
	}

}
