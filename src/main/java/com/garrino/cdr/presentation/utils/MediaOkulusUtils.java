/*
 * Loads an asset image into an ImageView with Picasso. The four public loaders each pick a
 * placeholder drawable, a maximum width from a dimension resource and a scaling mode, then call
 * loadMedia. loadMedia builds an AssetMedia of that width, loads the local file from AssetManager
 * when it exists and its URL otherwise, applies the scaling, and tags the request if a tag is
 * given so that cancel can stop it. The outcome is passed to an optional Callback, and errors are
 * logged only while the device is online.
 */
package com.garrino.cdr.presentation.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.garrino.asset.manager.AssetManager;
import com.garrino.asset.manager.internal.model.AssetMedia;
import com.garrino.cdr.data.utils.NetworkUtilsKt;
import com.garrino.cdr.utils.LogUtilsKt;
import com.cyvivik.garrino.codedelaroute.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class MediaOkulusUtils {

    private static final String TAG = MediaOkulusUtils.class.getSimpleName();

    /**
     * NONE skips fit(), so Picasso does not resize the image to the view; both other modes call
     * fit() before cropping or insetting.
     */
    public enum Transformation {
        NONE, CENTER_CROP, CENTER_INSIDE
    }

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private MediaOkulusUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Full-screen placeholder with no fit or crop, so the image keeps its own proportions at up to
     * image_zoom_width_max pixels wide.
     */
    public static void loadMediaZoom(String remoteName, ImageView imageView, String tag) {
        Context context = imageView.getContext();
        int placeholderResId = R.drawable.ic_placeholder_picture_fullscreen;
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.image_zoom_width_max);
        MediaOkulusUtils.loadMedia(remoteName, imageView, AppCompatResources.getDrawable(context, placeholderResId),
                tag, imageSize, MediaOkulusUtils.Transformation.NONE, null);
    }

    public static void loadMediaCard(String remoteName, ImageView imageView, String tag) {
        Context context = imageView.getContext();
        int placeholderResId = R.drawable.ic_placeholder_image_category;
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.image_card_width_max);
        MediaOkulusUtils.loadMedia(remoteName, imageView,
                AppCompatResources.getDrawable(context, placeholderResId), tag, imageSize,
                MediaOkulusUtils.Transformation.CENTER_CROP, null);
    }

    public static void loadMediaItem(String remoteName, ImageView imageView, String tag) {
        Context context = imageView.getContext();
        int placeholderResId = R.drawable.ic_placeholder_picture;
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.image_item_width_max);
        MediaOkulusUtils.loadMedia(remoteName, imageView, AppCompatResources.getDrawable(context, placeholderResId),
                tag, imageSize, MediaOkulusUtils.Transformation.CENTER_CROP, null);
    }

    /**
     * No tag is passed, so cancel cannot stop this request, and the caller's callback is
     * forwarded.
     */
    public static void loadMediaQuestion(String remoteName, ImageView imageView, Callback callback) {
        Context context = imageView.getContext();
        int placeholderResId = R.drawable.ic_placeholder_picture;
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.image_width_max);
        MediaOkulusUtils.loadMedia(remoteName, imageView, AppCompatResources.getDrawable(context, placeholderResId),
                null, imageSize, Transformation.CENTER_INSIDE, callback);
    }

    private static void loadMedia(String okulusId, ImageView imageView, Drawable placeHolder, String tag, int imageSize,
                                  MediaOkulusUtils.Transformation transformation, Callback callback) {

        // A null or empty id only shows the placeholder: no request is made and the callback is
        // never called.
        if (TextUtils.isEmpty(okulusId)) {
            imageView.setImageDrawable(placeHolder);
        } else {
            // The error listener uses the application context for its online check instead of the
            // view's context.
            Context context = imageView.getContext().getApplicationContext();

            AssetMedia assetMedia = new AssetMedia.Builder(okulusId)
                    .setWidth(imageSize)
                    .build();

            File targetFile = AssetManager.getFile(assetMedia);

            RequestCreator requestCreator;

            // The downloaded local copy wins, and the remote URL is used only when that file is
            // absent.
            if (targetFile.exists()) {
                requestCreator = Picasso.get().load(targetFile);
            } else {
                String targetUrl = AssetManager.getUrl(assetMedia);

                requestCreator = Picasso.get().load(targetUrl);
            }

            switch (transformation) {
                case CENTER_INSIDE:
                    requestCreator.fit();
                    requestCreator.centerInside();
                    break;

                case CENTER_CROP:
                    requestCreator.fit();
                    requestCreator.centerCrop();
                    break;

                default:
                    break;
            }

            // The request is tagged only for a non-empty tag, and cancel(tag) later cancels every
            // request carrying it.
            if (!TextUtils.isEmpty(tag)) {
                requestCreator.tag(tag);
            }

            requestCreator.placeholder(placeHolder).into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Offline failures go unlogged, but the callback still receives onError in
                    // both cases.
                    if (NetworkUtilsKt.isOnline(context)) {
                        LogUtilsKt.log(TAG, "image " + assetMedia.toString(), e);
                    }

                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        }
    }

    public static void cancel(String tag) {
        Picasso.get().cancelTag(tag);
    }

    /**
     * Callback for the app that reports success or failure without exposing Picasso's exception.
     */
    public interface Callback {
        void onSuccess();

        void onError();
    }
}
