package cn.evmerix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import cn.evmerix.dingding.edu.R;
import cn.evmerix.view.banner.BannerImageLoader;
import cn.evmerix.view.banner.BannerView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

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
        assertEquals(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"), loaded);
        for (int page : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(page, pager.getCurrentItem());
        }
        assertTrue(loaded.contains("http://127.0.0.1/c.png"));
    }

    @Test
    public void tagFlowLayoutPutsTagsThatDoNotFitOnANewRowAndReportsSelection() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(activity);
        layout.setAdapter(new TagAdapter<String>(Arrays.asList("math", "art", "music")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tag = new TextView(activity);
                tag.setText(s);
                tag.setLayoutParams(new ViewGroup.MarginLayoutParams(40, 10));
                return tag;
            }
        });
        final List<Set<Integer>> selections = new ArrayList<>();
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                selections.add(selectPosSet);
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        assertEquals(20, layout.getMeasuredHeight());
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(10, layout.getChildAt(2).getTop());

        layout.getChildAt(2).performClick();
        assertTrue(layout.getChildAt(2).isSelected());
        assertEquals(Collections.singletonList(Collections.singleton(2)), selections);
    }
}
