// Stand-in for Chris Banes' PhotoView (com.github.chrisbanes.photoview; the 1.x artifact on Central is
// another package): an ImageView that reports single taps on the photo (as fractions of its
// displayed size) or beside it. It does not zoom.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
