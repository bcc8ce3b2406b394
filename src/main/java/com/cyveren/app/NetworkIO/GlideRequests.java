package com.cyveren.app.NetworkIO;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The RequestManager that GlideApp.with returns; Glide builds it through the app's generated
 * module (com.bumptech.glide.GeneratedRequestManagerFactory), normally written by Glide's
 * annotation processor.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
