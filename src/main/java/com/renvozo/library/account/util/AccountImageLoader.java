package com.renvozo.library.account.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.renvozo.library.account.R;

/** Loads the account screens' pictures (avatars, app icons, VIP badges) with Glide. */
public final class AccountImageLoader {

    private AccountImageLoader() {
    }

    private static boolean usable(ImageView view) {
        return view != null && view.getContext() != null;
    }

    public static void load(ImageView view, String url) {
        if (usable(view) && !TextUtils.isEmpty(url)) {
            Glide.with(view).load(url).into(view);
        }
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url);
    }

    /** Loads url into view, showing placeholder while loading and when it fails. */
    public static void loadImage(ImageView view, String url, int placeholder) {
        if (usable(view)) {
            Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
        }
    }

    public static void loadIcon(ImageView view, String url) {
        load(view, url);
    }

    /** A round avatar; the default head when url is empty or fails. */
    public static void loadAvatar(ImageView view, String url) {
        if (usable(view)) {
            Glide.with(view).load(url).circleCrop()
                    .placeholder(R.drawable.accountsdk_default_head_ic)
                    .error(R.drawable.accountsdk_default_head_ic)
                    .into(view);
        }
    }

    public static void loadVipIcon(ImageView view, String url) {
        load(view, url);
    }

    public static void loadBitmap(Context context, String url, CustomTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }
}
