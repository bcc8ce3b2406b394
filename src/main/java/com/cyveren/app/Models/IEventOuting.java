/*
 * Read access to an event outing's likes, comments, going list, gallery, rounds and own state,
 * with setSeries as its one mutator.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public interface IEventOuting extends Serializable, IEventBasic {
    Likes getLikes();

    Comments getComments();

    List<ProfilePlayerLink> getGoing();

    List<GalleryItem> getGallery();

    List<OneRound> getRounds();

    EventMe getMe();

    void setSeries(SeriesBasic series);
}
