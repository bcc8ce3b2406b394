/*
 * Glide configuration entry: each instance builds one AppImageModule, which then receives the
 * builder options, the component registry and the manifest-parsing choice. No module classes are
 * excluded, and each getRequestManagerFactory call returns a new GeneratedRequestManagerFactory.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.cyveren.app.NetworkIO.AppImageModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's AppImageModule (Glide finds this class
 * by name): the OkHttp integration's library module, then AppImageModule.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppImageModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new AppImageModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // A new OkHttpLibraryGlideModule is made on each call and registers into the same registry
        // first. AppImageModule's registrations therefore run after OkHttp's components are
        // already present.
        new OkHttpLibraryGlideModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
