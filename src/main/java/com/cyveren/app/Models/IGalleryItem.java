/*
 * Gallery item contract covering media links, actor, permissions, likes, comments and size.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface IGalleryItem extends Serializable {

    GalleryItemType getType();

    int getViewCnt();

    String getUpdateTime();

    String getUrl();

    String getThumbnail();

    ProfilePlayerLink getActor();

    String getPath();

    boolean getCanShare();

    boolean getCanDelete();

    boolean getCanReport();

    PartyDance getPartyDance();

    Likes getLikes();

    Comments getComments();

    int getItemId();

    /**
     * Width and height are boxed and may be null, so unboxing them unchecked throws
     * NullPointerException.
     */
    Integer getWidth();

    Integer getHeight();

    String getSharePath();

    /**
     * Only view count, likes, comments and PartyDance can be changed through this interface; every
     * other value is read-only.
     */
    void setViewCnt(int viewCnt);

    void setLikes(Likes likes);

    void setComments(Comments comments);

    void setPartyDance(PartyDance partyDance);
}
