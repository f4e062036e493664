/*
 * Builds a web link card from the title, description, thumbnail image address and link, then
 * starts the share with the given listener receiving its outcome.
 */
package cn.evmerix.libUmeng.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享网页链接：标题、文字、缩略图和链接
 */
public class ShareHelper {

    public static void share(Activity activity, String title, String text, String imageUrl, String url, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        web.setThumb(new UMImage(activity, imageUrl));
        new ShareAction(activity).withMedia(web).setCallback(listener).share();
    }
}
