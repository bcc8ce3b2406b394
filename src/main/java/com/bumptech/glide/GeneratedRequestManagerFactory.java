package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.cyveren.app.NetworkIO.GlideRequests;

/**
 * What Glide's annotation processor generates for the app's AppImageModule: request managers are
 * GlideRequests, so GlideApp.with can cast them.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
            Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
