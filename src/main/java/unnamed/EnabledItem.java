/*
 * Marks load options as enabled; isEnabled is true only for instances of this subclass.
 */
package unnamed;

public class EnabledItem extends AdLoadOptions {

	private final boolean enabled = true;
	
	public EnabledItem() {
	}
	
	public static boolean isEnabled(AdLoadOptions options) {
		return options instanceof EnabledItem && ((EnabledItem)options).enabled;
	}

}
