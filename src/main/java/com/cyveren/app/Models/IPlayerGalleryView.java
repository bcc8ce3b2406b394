/*
 * Player gallery section tagged series or post, with untyped data plus its GalleryItem list.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface IPlayerGalleryView extends Serializable {

    PlayerGalleryType getType();

    Object getData();

    List<GalleryItem> getList();
}
