/*
 * Typed request options for Glide. Each builder method overridden here only casts the parent's
 * result to GlideOptions, so calls chain without losing the subtype, and each static factory
 * ending in Of starts from a new instance and applies one setting. The six factories without
 * arguments instead keep one shared instance each in a static field, built on the first call and
 * marked with autoClone, so a caller who changes it gets a modified copy while the shared one
 * stays as built.
 */
package com.cyveren.app.NetworkIO;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Shared instances for the six argument-free factories, each null until its factory first runs
     * and then reused by every later call of that factory.
     */
    private static GlideOptions centerCropTransform2 = null;
    private static GlideOptions centerInsideTransform1 = null;
    private static GlideOptions circleCropTransform3 = null;
    private static GlideOptions fitCenterTransform0 = null;
    private static GlideOptions noAnimation5 = null;
    private static GlideOptions noTransformation4 = null;

    /**
     * Starts from a fresh instance so no settings carry over; transform marks the transformation
     * as required, so loading a resource type it cannot handle fails instead of skipping the
     * transformation.
     */
    public static GlideOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return (new GlideOptions()).transform(transformation);
    }

    public static GlideOptions centerCropTransform() {
        if (centerCropTransform2 == null) {
            // autoClone locks the cached instance so later changes go to a copy:
            // centerCropTransform().placeholder(id) returns a new object, and the next
            // centerCropTransform() call still has no placeholder.
            centerCropTransform2 = (new GlideOptions()).centerCrop().autoClone();
        }

        return centerCropTransform2;
    }

    public static GlideOptions centerInsideTransform() {
        if (centerInsideTransform1 == null) {
            centerInsideTransform1 = (new GlideOptions()).centerInside().autoClone();
        }

        return centerInsideTransform1;
    }

    public static GlideOptions circleCropTransform() {
        if (circleCropTransform3 == null) {
            circleCropTransform3 = (new GlideOptions()).circleCrop().autoClone();
        }

        return circleCropTransform3;
    }

    /**
     * The class given is the resource type the load must decode to, for example Bitmap.class.
     */
    public static GlideOptions decodeTypeOf(Class<?> clazz) {
        return (new GlideOptions()).decode(clazz);
    }

    public static GlideOptions diskCacheStrategyOf(DiskCacheStrategy diskCacheStrategy) {
        return (new GlideOptions()).diskCacheStrategy(diskCacheStrategy);
    }

    public static GlideOptions downsampleOf(DownsampleStrategy downsampleStrategy) {
        return (new GlideOptions()).downsample(downsampleStrategy);
    }

    public static GlideOptions encodeFormatOf(Bitmap.CompressFormat compressFormat) {
        return (new GlideOptions()).encodeFormat(compressFormat);
    }

    /**
     * The value reaches Bitmap.compress when a decoded bitmap is encoded for the disk cache, where
     * 0 to 100 is the accepted range.
     */
    public static GlideOptions encodeQualityOf(int quality) {
        return (new GlideOptions()).encodeQuality(quality);
    }

    public static GlideOptions errorOf(int resourceId) {
        return (new GlideOptions()).error(resourceId);
    }

    public static GlideOptions errorOf(Drawable errorDrawable) {
        return (new GlideOptions()).error(errorDrawable);
    }

    public static GlideOptions fitCenterTransform() {
        if (fitCenterTransform0 == null) {
            fitCenterTransform0 = (new GlideOptions()).fitCenter().autoClone();
        }

        return fitCenterTransform0;
    }

    public static GlideOptions formatOf(DecodeFormat format) {
        return (new GlideOptions()).format(format);
    }

    /**
     * Time in microseconds, so 2,000,000 picks the frame about two seconds into a video source.
     */
    public static GlideOptions frameOf(long frameTimeMicros) {
        return (new GlideOptions()).frame(frameTimeMicros);
    }

    public static GlideOptions noAnimation() {
        if (noAnimation5 == null) {
            // dontAnimate sets Glide's option that stops animated GIF playback, so such images
            // show a still frame.
            noAnimation5 = (new GlideOptions()).dontAnimate().autoClone();
        }

        return noAnimation5;
    }

    public static GlideOptions noTransformation() {
        if (noTransformation4 == null) {
            // dontTransform clears every transformation, including those Glide would add by
            // default from an ImageView's scale type.
            noTransformation4 = (new GlideOptions()).dontTransform().autoClone();
        }

        return noTransformation4;
    }

    /**
     * Generic so the value's type must match the option's declared type at compile time.
     */
    public static <T> GlideOptions option(Option<T> option, T value) {
        return (new GlideOptions()).set(option, value);
    }

    /**
     * One size sets both width and height: overrideOf(300) loads as if the target were 300 by 300
     * pixels.
     */
    public static GlideOptions overrideOf(int size) {
        return (new GlideOptions()).override(size);
    }

    public static GlideOptions overrideOf(int width, int height) {
        return (new GlideOptions()).override(width, height);
    }

    public static GlideOptions placeholderOf(int resourceId) {
        return (new GlideOptions()).placeholder(resourceId);
    }

    public static GlideOptions placeholderOf(Drawable placeholderDrawable) {
        return (new GlideOptions()).placeholder(placeholderDrawable);
    }

    public static GlideOptions priorityOf(Priority priority) {
        return (new GlideOptions()).priority(priority);
    }

    public static GlideOptions signatureOf(Key signature) {
        return (new GlideOptions()).signature(signature);
    }

    /**
     * Scales the target size: with 0.5 a 400 by 200 target is loaded at 200 by 100; Glide rejects
     * values outside 0 to 1.
     */
    public static GlideOptions sizeMultiplierOf(float sizeMultiplier) {
        return (new GlideOptions()).sizeMultiplier(sizeMultiplier);
    }

    public static GlideOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return (new GlideOptions()).skipMemoryCache(skipMemoryCache);
    }

    /**
     * Timeout in milliseconds for network fetches made by Glide's default HTTP loader.
     */
    public static GlideOptions timeoutOf(int timeout) {
        return (new GlideOptions()).timeout(timeout);
    }

    /**
     * Copies the settings present in options onto this instance, values from options winning. The
     * cast here and in every override below holds because the parent returns either this object or
     * a clone of it, and cloning keeps the runtime class.
     */
    @Override
    public final GlideOptions apply(BaseRequestOptions<?> options) {
        return (GlideOptions)super.apply(options);
    }

    @Override
    public final GlideOptions autoClone() {
        return (GlideOptions)super.autoClone();
    }

    @Override
    public final GlideOptions centerCrop() {
        return (GlideOptions)super.centerCrop();
    }

    @Override
    public final GlideOptions centerInside() {
        return (GlideOptions)super.centerInside();
    }

    @Override
    public final GlideOptions circleCrop() {
        return (GlideOptions)super.circleCrop();
    }

    /**
     * The copy keeps the runtime type GlideOptions and comes back unlocked, so it may be changed
     * even when taken from one of the shared cached instances.
     */
    @Override
    public final GlideOptions clone() {
        return (GlideOptions)super.clone();
    }

    @Override
    public final GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions)super.decode(resourceClass);
    }

    /**
     * Keeps decoded bitmaps out of the hardware config, which matters when pixels must be read
     * back or drawn on a software canvas.
     */
    @Override
    public final GlideOptions disallowHardwareConfig() {
        return (GlideOptions)super.disallowHardwareConfig();
    }

    @Override
    public final GlideOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final GlideOptions dontAnimate() {
        return (GlideOptions)super.dontAnimate();
    }

    @Override
    public final GlideOptions dontTransform() {
        return (GlideOptions)super.dontTransform();
    }

    @Override
    public final GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions)super.downsample(downsampleStrategy);
    }

    @Override
    public final GlideOptions encodeFormat(Bitmap.CompressFormat format) {
        return (GlideOptions)super.encodeFormat(format);
    }

    @Override
    public final GlideOptions encodeQuality(int quality) {
        return (GlideOptions)super.encodeQuality(quality);
    }

    @Override
    public final GlideOptions error(int resourceId) {
        return (GlideOptions)super.error(resourceId);
    }

    @Override
    public final GlideOptions error(Drawable errorDrawable) {
        return (GlideOptions)super.error(errorDrawable);
    }

    /**
     * Fallback is shown when the model passed to load is null, while error covers a load that
     * failed.
     */
    @Override
    public final GlideOptions fallback(int resourceId) {
        return (GlideOptions)super.fallback(resourceId);
    }

    @Override
    public final GlideOptions fallback(Drawable fallbackDrawable) {
        return (GlideOptions)super.fallback(fallbackDrawable);
    }

    @Override
    public final GlideOptions fitCenter() {
        return (GlideOptions)super.fitCenter();
    }

    @Override
    public final GlideOptions format(DecodeFormat format) {
        return (GlideOptions)super.format(format);
    }

    @Override
    public final GlideOptions frame(long frameTimeMicros) {
        return (GlideOptions)super.frame(frameTimeMicros);
    }

    /**
     * After lock, changing this object throws IllegalStateException unless autoClone was also set;
     * clone gives an unlocked copy to work on.
     */
    @Override
    public final GlideOptions lock() {
        return (GlideOptions)super.lock();
    }

    /**
     * With true the load fails rather than fetching from the source when neither the memory nor
     * the disk cache holds the item.
     */
    @Override
    public final GlideOptions onlyRetrieveFromCache(boolean only) {
        return (GlideOptions)super.onlyRetrieveFromCache(only);
    }

    /**
     * The optional forms apply the crop only to resource types that have a matching transformation
     * and pass the rest through, while centerCrop makes the load fail for such types.
     */
    @Override
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions)super.optionalCenterCrop();
    }

    @Override
    public final GlideOptions optionalCenterInside() {
        return (GlideOptions)super.optionalCenterInside();
    }

    @Override
    public final GlideOptions optionalCircleCrop() {
        return (GlideOptions)super.optionalCircleCrop();
    }

    @Override
    public final GlideOptions optionalFitCenter() {
        return (GlideOptions)super.optionalFitCenter();
    }

    @Override
    public final GlideOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (GlideOptions)super.optionalTransform(transformation);
    }

    @Override
    public final <T> GlideOptions optionalTransform(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideOptions)super.optionalTransform(resourceClass, transformation);
    }

    /**
     * Same as override(size, size).
     */
    @Override
    public final GlideOptions override(int size) {
        return (GlideOptions)super.override(size);
    }

    @Override
    public final GlideOptions override(int width, int height) {
        return (GlideOptions)super.override(width, height);
    }

    /**
     * Shown while the load is still running.
     */
    @Override
    public final GlideOptions placeholder(int resourceId) {
        return (GlideOptions)super.placeholder(resourceId);
    }

    @Override
    public final GlideOptions placeholder(Drawable placeholderDrawable) {
        return (GlideOptions)super.placeholder(placeholderDrawable);
    }

    /**
     * Orders this request against others waiting in Glide's queue.
     */
    @Override
    public final GlideOptions priority(Priority priority) {
        return (GlideOptions)super.priority(priority);
    }

    @Override
    public final <T> GlideOptions set(Option<T> option, T value) {
        return (GlideOptions)super.set(option, value);
    }

    /**
     * The key joins the cache key, so changing it, for example to a file's last-modified time,
     * makes Glide miss copies cached under the old key.
     */
    @Override
    public final GlideOptions signature(Key key) {
        return (GlideOptions)super.signature(key);
    }

    @Override
    public final GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final GlideOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideOptions)super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * Theme used when resource ids are turned into drawables for this request.
     */
    @Override
    public final GlideOptions theme(Resources.Theme theme) {
        return (GlideOptions)super.theme(theme);
    }

    @Override
    public final GlideOptions timeout(int timeout) {
        return (GlideOptions)super.timeout(timeout);
    }

    @Override
    public final GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions)super.transform(transformation);
    }

    @Override
    public final <T> GlideOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideOptions)super.transform(resourceClass, transformation);
    }

    /**
     * Combines the given transformations into one that applies them in the given order, replacing
     * any transformation set before.
     */
    @Override
    @SafeVarargs
    public final GlideOptions transforms(Transformation<Bitmap>... transformations) {
        return (GlideOptions)super.transforms(transformations);
    }

    /**
     * Runs the load on Glide's separate animation executor.
     */
    @Override
    public final GlideOptions useAnimationPool(boolean toggle) {
        return (GlideOptions)super.useAnimationPool(toggle);
    }

    /**
     * Runs source fetching on Glide's executor that has no thread limit.
     */
    @Override
    public final GlideOptions useUnlimitedSourceGeneratorsPool(boolean toggle) {
        return (GlideOptions)super.useUnlimitedSourceGeneratorsPool(toggle);
    }
}
