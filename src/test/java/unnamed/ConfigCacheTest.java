/*
 * Writes JSON text into the cache through ConfigStorage.writeCacheFile, then reads it back with
 * AdConfigParser, ItemParser and PromoCache and checks the values each one yields. The JSON uses
 * unquoted keys and single quotes, which the lenient org.json reader accepts. A home config yields
 * a list holding one AdConfig when status is 1 and an empty list otherwise, and the promo list is
 * checked for the same status rule.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cached configs as the screens read them back from the cache folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void homeJsonGivesTheMenuItsValues() {
        // Later writes to "home.json" replace this content, so each test sets the file itself
        // before reading it.
        ConfigStorage.writeCacheFile(context, "{status:1, max_photo:50, splash_ad:4, pkg_promo_catface:'p.share',"
                + " data:{filter:{total_image:3, image:'f%s', thumb:'ft%s'}, frame:{total_image:5, image:'t%s', thumb:'tt%s'},"
                + " app:{pkg:'p.app', force_update:true, version_code:12, title:'T', message:'M', url:'u'},"
                + " photo:{status:1, pkg:'p.photo'}, promo_launch:{pkg:'p.launch'}, promo_exit:{pkg:'p.exit'}}}", "home.json");
        AdConfig config = new AdConfigParser().loadAdConfig(context, "home.json").get(0);

        assertEquals(50, config.getMaxItems());
        // The JSON gives no minimum, promo interval or request TTL, so 10, 1800000 ms (30 minutes)
        // and 600000 ms (10 minutes) are values the parser supplies on its own.
        assertEquals(10, config.getMinItems());
        assertEquals(4, config.getSplashAdIndex());
        assertEquals(1800000, config.getPromoIntervalMs());
        assertEquals("p.share", config.getPromoPackage());
        assertEquals("p.launch", config.getPromoAd().getPackageName());
        assertEquals("p.exit", config.getBackPromoAd().getPackageName());
        assertEquals(12, config.getAppUpdateInfo().getMinVersion());
        assertTrue(config.getAppUpdateInfo().isForceUpdate());
        assertEquals(600000, config.getAppUpdateInfo().getRequestTtl());
        // The photo block's pkg is what getText returns.
        assertEquals("p.photo", config.getPhotoAppInfo().getText());
        assertEquals("f%s", config.getFilterImageSet().getImageFormat());
        assertEquals(5, config.getFrameImageSet().getCount());
        // The data has no effect block, so that image set comes back null rather than empty.
        assertNull(config.getEffectImageSet());
    }

    @Test
    public void homeJsonWithoutStatusOneGivesNoConfigAndItsDataIsOptional() {
        AdConfigParser parser = new AdConfigParser();
        // A file that was never written gives an empty list, not an exception.
        assertTrue(parser.loadAdConfig(context, "missing.json").isEmpty());
        ConfigStorage.writeCacheFile(context, "{status:1, max_photo:50}", "home.json");
        // Without a data object the top-level fields are still read.
        assertEquals(50, parser.loadAdConfig(context, "home.json").get(0).getMaxItems());
        ConfigStorage.writeCacheFile(context, "{status:0, data:{}}", "home.json");
        // Status 0 empties the result even though a data object is present.
        assertTrue(parser.loadAdConfig(context, "home.json").isEmpty());
    }

    @Test
    public void stickerJsonGivesGroupsWithIcons() {
        ConfigStorage.writeCacheFile(context, "{status:1, image:'i/%s/%d', thumb:'t/%s/%d', data:["
                + "{name:'Cats', location:'cats', total_image:9}, {name:'Dogs', location:'dogs', thumb:'d/%s/%d'}]}", "sticker.json");
        // An icon is a thumb format filled with the group's location and an image count, and a
        // group's own thumb format takes the place of the top-level one. Dogs gives no
        // total_image, yet its icon also ends in 9.
        ArrayList<StickerItem> groups = new ItemParser().loadItems(context, "sticker.json");

        assertEquals(2, groups.size());
        assertEquals("Cats", groups.get(0).getName());
        assertEquals("t/cats/9", groups.get(0).getIcon());
        assertEquals("d/dogs/9", groups.get(1).getIcon());
    }

    @Test
    public void promoJsonIsSavedAndReadBack() throws Exception {
        PromoCache cache = new PromoCache();
        // save stores the JSON under the given name, and load parses that file back into PromoAd
        // entries.
        cache.save(context, new org.json.JSONObject("{status:1, data:[{title:'A', pkg:'p.a', url:'http://localhost/a'},"
                + " {title:'B', pkg:'p.b', sponsored:'Pub'}]}"), "promo.json");
        ArrayList<PromoAd> ads = cache.load(context, "promo.json");

        assertEquals(2, ads.size());
        assertEquals("http://localhost/a", ads.get(0).getUrl());
        assertEquals("Pub", ads.get(1).getPublisher());
        // parse applies the same status rule directly to a JSONObject, with no cache file
        // involved.
        assertTrue(cache.parse(new org.json.JSONObject("{status:0, data:[{pkg:'p.a'}]}")).isEmpty());
    }
}
