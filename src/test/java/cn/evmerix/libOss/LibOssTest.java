/*
 * Tests ImageLoader and PhotoPicker under Robolectric. The image test writes a small PNG to the
 * cache dir and loads it into a fixed-size ImageView, then loads a missing file, then a null path
 * with a callback. It polls the main looper because Glide answers there after working on its own
 * threads. The picker test checks the intent PhotoPicker starts, and that getPhotoPaths copies
 * picked content URIs into local files.
 */
package cn.evmerix.libOss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import cn.evmerix.dingding.edu.R;
import cn.evmerix.libOss.glide.ImageLoader;
import cn.evmerix.libOss.photo.PhotoPicker;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibOssTest {

    /** Glide works on its own threads and answers on the main looper: wait until the view's drawable changes. */
    private static Drawable awaitNewDrawable(ImageView view, Drawable old) throws InterruptedException {
        // Polls at most 200 times, 20 ms apart, about four seconds in all, idling the main looper
        // each time so Glide's posted result can land. On timeout it returns the unchanged
        // drawable, and the caller's assertion fails.
        for (int i = 0; i < 200 && view.getDrawable() == old; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    @Test
    public void imageLoaderShowsTheLoadedImageAndThePlaceholderOnFailure() throws Exception {
        Glide.tearDown(); // Glide is a singleton: drop the one an earlier test's application made
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File png = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 4 image, so the scaled size shows whether the ratio is kept.
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        // The layout params give Glide a 40 by 40 target size without a layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));

        ImageLoader.loadImage(activity, png.getAbsolutePath(), view, R.drawable.default_square_image_1);
        // Right after loadImage the view holds the placeholder, the baseline the wait compares
        // against.
        Drawable placeholder = view.getDrawable();
        Drawable loaded = awaitNewDrawable(view, placeholder);
        Bitmap bitmap = ((BitmapDrawable) loaded).getBitmap();
        // Fitting 8 by 4 into 40 by 40 with its 2:1 ratio kept scales by 5: 8 becomes 40 wide and
        // 4 becomes 20 high.
        assertEquals(40, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());

        ImageLoader.loadImage(activity, new File(activity.getCacheDir(), "missing.png").getAbsolutePath(), view, R.drawable.default_square_image_1);
        Drawable failed = awaitNewDrawable(view, view.getDrawable());
        assertNotSame(loaded, failed);
        // Comparing constant states checks that the failure shows the given resource, even though
        // getDrawable returns a new instance.
        assertSame(activity.getDrawable(R.drawable.default_square_image_1).getConstantState(), failed.getConstantState());

        // With a callback the result goes to it: the album cover sets the placeholder itself on failure.
        final int[] failedWith = {0};
        ImageLoader.loadImage(activity, null, view, R.drawable.default_square_image_2, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(Drawable drawable, ImageView v) {
            }

            @Override
            public void onLoadFailed(ImageView v, int resource) {
                failedWith[0] = resource;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The failure is reported to the callback with the placeholder resource passed in.
        assertEquals(R.drawable.default_square_image_2, failedWith[0]);
    }

    @Test
    public void photoPickerGivesThePickedImagesAsLocalFilesUpToTheMaximum() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPicker.initialize(activity.getApplication());
        PhotoPicker.open(activity, 7, 2, PhotoPicker.Type.MULTI_IMG);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker asks for GET_CONTENT of any image type, with multiple selection allowed.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Uri first = Uri.parse("content://media/external/images/1");
        Uri second = Uri.parse("content://media/external/images/2");
        // The shadow content resolver serves these bytes for the first two URIs; the third URI
        // added below has none.
        shadowOf(activity.getContentResolver()).registerInputStream(first, new ByteArrayInputStream("first".getBytes()));
        shadowOf(activity.getContentResolver()).registerInputStream(second, new ByteArrayInputStream("second".getBytes()));
        ClipData clip = ClipData.newRawUri(null, first);
        clip.addItem(new ClipData.Item(second));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/external/images/3")));
        Intent result = new Intent();
        result.setClipData(clip);

        // Three items come back, while open was given 2. Only two paths are expected, each file
        // holding its URI's bytes in order.
        List<String> paths = PhotoPicker.getPhotoPaths(activity, result);
        assertEquals(2, paths.size());
        assertEquals("first", new String(Files.readAllBytes(new File(paths.get(0)).toPath())));
        assertEquals("second", new String(Files.readAllBytes(new File(paths.get(1)).toPath())));
    }
}
