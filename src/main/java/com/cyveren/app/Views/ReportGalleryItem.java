/*
 * Ties the Report screen to GalleryViewDetails, passing "gallery" to the parent constructor.
 */
package com.cyveren.app.Views;

import com.cyveren.app.Models.GalleryViewDetails;

public final class ReportGalleryItem extends Report<GalleryViewDetails> {
    public ReportGalleryItem() {
        super("gallery");
    }
}
