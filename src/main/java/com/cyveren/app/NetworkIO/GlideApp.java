package com.cyveren.app.NetworkIO;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.d_2;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f;

import java.io.File;

/**
 * Holds static pass-through methods only. The private constructor prevents any instance from being
 * created.
 */
public final class GlideApp {
    private GlideApp() {}

    public static e_2 get(Context context) {
        return e_2.b(context);
    }

    public static File getPhotoCacheDir(Context context) {
        return e_2.c(context);
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return e_2.a(context, cacheName);
    }

    @SuppressLint({"VisibleForTests"})
    public static void init(Context context, f builder) {
        e_2.a(context, builder);
    }

    @SuppressLint({"VisibleForTests"})
    @Deprecated
    public static void init(e_2 glide) {
        e_2.a(glide);
    }

    @SuppressLint({"VisibleForTests"})
    public static void tearDown() {
        e_2.j();
    }

    /**
     * Every cast to GlideRequests throws ClassCastException if the returned object is of another
     * class.
     */
    public static GlideRequests with(Activity activity) {
        return (GlideRequests)e_2.a(activity);
    }

    /**
     * Takes the platform android.app.Fragment and is marked deprecated.
     */
    @Deprecated
    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests)e_2.a(fragment);
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests)e_2.f(context);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests)e_2.a(view);
    }

    /**
     * An androidx fragment resolves to this overload, not the deprecated platform one above.
     */
    public static GlideRequests with(androidx.fragment.app.Fragment fragment) {
        return (GlideRequests)e_2.a(fragment);
    }

    public static GlideRequests with(d_2 activity) {
        return (GlideRequests)e_2.a(activity);
    }
}
