/*
 * Checks PackageUtils.isPackageInstalled against Robolectric's package manager, which knows only
 * the packages a test registers.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void installedPackageIsFoundAndAbsentOneIsNot() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        // installPackage on the shadow registers this PackageInfo, so only the first name counts
        // as installed. The second name was never registered and must come back false.
        shadowOf(context.getPackageManager()).installPackage(info);
        assertTrue(PackageUtils.isPackageInstalled(context, "com.whatsapp"));
        assertFalse(PackageUtils.isPackageInstalled(context, "com.zing.zalo"));
    }
}
