/*
 * Static entry point that forwards each call to Glide's own static methods, so callers use one
 * class for setup, cache folders, teardown and request managers. The private constructor stops
 * instances. The with overloads cast Glide's request manager to GlideRequests so that chained
 * calls keep that richer type.
 */
package com.cyveren.app.NetworkIO;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideApp {
    private GlideApp() {}

    public static Glide get(Context context) {
        return Glide.get(context);
    }

    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * Lint's visible-for-tests warning is silenced here because Glide marks its init and tearDown
     * calls as meant for tests.
     */
    @SuppressLint({"VisibleForTests"})
    public static void init(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @SuppressLint({"VisibleForTests"})
    @Deprecated
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint({"VisibleForTests"})
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * Each cast succeeds only while Glide hands out GlideRequests objects; any other request
     * manager makes it throw ClassCastException.
     */
    public static GlideRequests with(Activity activity) {
        return (GlideRequests)Glide.with(activity);
    }

    /**
     * Takes the platform's deprecated Fragment type; the androidx Fragment overload below is the
     * current one.
     */
    @Deprecated
    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests)Glide.with(fragment);
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests)Glide.with(context);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests)Glide.with(view);
    }

    public static GlideRequests with(androidx.fragment.app.Fragment fragment) {
        return (GlideRequests)Glide.with(fragment);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests)Glide.with(activity);
    }
}
