package com.cyveren.app.NetworkIO;

import com.bumptech.glide.n.a_2;

/**
 * Image module whose only change is to keep manifest parsing switched off.
 */
public final class AppImageModule extends a_2 {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
