/*
 * Opens the screen that a tapped body link points to. It chooses the branch by comparing
 * link.type.value with each BodyLinkType's value and casts link.data to that type's model. Events,
 * match events and series stories open EventActivity, players open ProfileActivity and posts open
 * PostPreviewActivity, each with its own extra keys. The activity is started from the context of
 * the view given at construction, not from the clicked view.
 */
package com.cyveren.app.Views.Home

import android.util.Log
import android.view.View

import com.cyveren.app.Models.BodyLinkType
import com.cyveren.app.Models.EventBasic
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryItemEventBasic
import com.cyveren.app.Models.IBodyLink
import com.cyveren.app.Models.MatchEvent
import com.cyveren.app.Models.PostBasic
import com.cyveren.app.Models.PostGalleryItem
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.Models.SeriesOpenedStory
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Post.PostPreviewActivity
import com.cyveren.app.Views.Profile.ProfileActivity

import org.jetbrains.anko.startActivity

internal class LinkClickListener(private val link: IBodyLink, private val view: View) : View.OnClickListener {
    override fun onClick(v: View) {
        when {
            link.type.value == BodyLinkType.eventBasic.value -> {
                // The cast throws ClassCastException if link.data does not match the declared
                // type, and the same holds for every branch.
                val l = link.data as EventBasic
                view.context.startActivity<EventActivity>("outingId" to l.id)
            }
            link.type.value == BodyLinkType.matchEventBasic.value -> {
                val l = link.data as MatchEvent
                view.context.startActivity<EventActivity>("mid" to l.matchId)
            }
            link.type.value == BodyLinkType.player.value -> {
                val l = link.data as ProfilePlayerLink
                // A player link that is not clickable ignores the tap and starts nothing.
                if(!l.isClickable) return
                view.context.startActivity<ProfileActivity>("id" to l.id, "link" to l)
            }
            link.type.value == BodyLinkType.seriesStory.value -> {
                val l = link.data as SeriesOpenedStory
                view.context.startActivity<EventActivity>("id" to l.id, "sbasic" to l)
            }
            link.type.value == BodyLinkType.galleryItemEventBasic.value -> {
                val l = link.data as GalleryItemEventBasic
                // The gallery extra is built from the item at specificIndex. For example, an item
                // with itemId 7 gives "galleryItem/7", and an index outside itemList throws.
                view.context.startActivity<EventActivity>(
                        "outingId" to l.event.id,
                        "linkExtras" to "galleryItem/${(l.itemList[l.specificIndex] as GalleryItem).itemId}")
            }
            link.type.value == BodyLinkType.postBasic.value -> {
                val l = link.data as PostBasic
                view.context.startActivity<PostPreviewActivity>("id" to l.id, "basic" to l)
            }
            // Works like the event gallery case, but puts the post id under "id" and opens
            // PostPreviewActivity.
            link.type.value == BodyLinkType.postGalleryItem.value -> {
                val l = link.data as PostGalleryItem
                view.context.startActivity<PostPreviewActivity>(
                        "id" to l.post.id,
                        "linkExtras" to "galleryItem/${(l.itemList[l.specificIndex] as GalleryItem).itemId}")
            }
            else -> Log.e("default", "This function is called")
        }
    }

}
