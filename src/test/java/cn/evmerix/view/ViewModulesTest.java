/*
 * Checks that BannerView pages its image URLs through a ViewPager and turns the page on its timer.
 * The loader given to it records each URL it is asked to load.
 */
package cn.evmerix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evmerix.dingding.edu.R;
import cn.evmerix.view.banner.BannerImageLoader;
import cn.evmerix.view.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewModulesTest {

    @Test
    public void bannerShowsItsUrlsAndTurnsThePageOnItsInterval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = new BannerView(activity);
        activity.setContentView(banner);
        final List<String> loaded = new ArrayList<>();
        // 5000 is the interval the loop below idles for, and every load must carry the first
        // drawable as its error image.
        banner.setConfig(R.drawable.default_square_image_1, R.drawable.ic_indicator_normal_white, R.drawable.ic_indeicator_selected_white, 5000, new BannerImageLoader() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView, int errorImageId) {
                assertEquals(R.drawable.default_square_image_1, errorImageId);
                loaded.add(url);
            }
        });
        banner.setImageUrls(true, Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png"));
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // At first only two pages are loaded: the current page and the neighbour the pager keeps
        // ready.
        assertEquals(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"), loaded);
        // Each 5 s advances one page, 0 to 1 to 2, then wraps to 0. The third URL gets loaded once
        // the pager reaches it.
        for (int page : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(page, pager.getCurrentItem());
        }
        assertTrue(loaded.contains("http://127.0.0.1/c.png"));
    }
}
