/*
 * Glide app module that turns off scanning the Android manifest for older-style Glide modules.
 */
package com.cyveren.app.NetworkIO;

import com.bumptech.glide.module.AppGlideModule;

public final class AppImageModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
