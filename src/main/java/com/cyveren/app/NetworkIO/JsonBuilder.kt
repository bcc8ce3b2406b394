/*
 * Builds one Moshi instance, shared by the whole app, that can read and write several interface
 * types as concrete model classes. For each interface, a RuntimeJsonAdapterFactory is given the
 * name of a JSON field ("type", "roundType" or "scoreType") and a list of subtypes, each paired
 * with the field value it maps to. The inline reified helpers get adapters for a single T or for
 * List<T> from that instance. They assert both the adapter and the parsed result are non-null, so
 * a top-level JSON null throws. serForJS and deSerForJS take plain Any or Class arguments instead
 * of reified types. The first access to instance builds every factory.
 */
package com.cyveren.app.NetworkIO

import com.cyveren.app.Models.AdminApprovalNotificationActions
import com.cyveren.app.Models.BodyLinkEvent
import com.cyveren.app.Models.BodyLinkEventBasic
import com.cyveren.app.Models.BodyLinkGallery
import com.cyveren.app.Models.BodyLinkGalleryItem
import com.cyveren.app.Models.BodyLinkMatch
import com.cyveren.app.Models.BodyLinkOrganiser
import com.cyveren.app.Models.BodyLinkPlayer
import com.cyveren.app.Models.BodyLinkPost
import com.cyveren.app.Models.BodyLinkPostBasic
import com.cyveren.app.Models.BodyLinkPostGalleryItem
import com.cyveren.app.Models.BodyLinkSeries
import com.cyveren.app.Models.BodyLinkType
import com.cyveren.app.Models.CricketAddEditMatchParent
import com.cyveren.app.Models.FragmentType
import com.cyveren.app.Models.GoalAddEditMatchParent
import com.cyveren.app.Models.GuestPlayerLink
import com.cyveren.app.Models.IAddEditMatch
import com.cyveren.app.Models.IBodyLink
import com.cyveren.app.Models.IFragment
import com.cyveren.app.Models.INotificationActions
import com.cyveren.app.Models.IOneRoundStandingsInKT
import com.cyveren.app.Models.IPlayerEventsItem
import com.cyveren.app.Models.IPlayerGalleryView
import com.cyveren.app.Models.IProfileLink
import com.cyveren.app.Models.ISeriesRepetition
import com.cyveren.app.Models.ISideMember
import com.cyveren.app.Models.InvitationNotificationActions
import com.cyveren.app.Models.LabelFragment
import com.cyveren.app.Models.LinkFragment
import com.cyveren.app.Models.LinkGroupFragment
import com.cyveren.app.Models.NotificationActionType
import com.cyveren.app.Models.OneGroupDetailsInGroupRoundLink
import com.cyveren.app.Models.OneMatchDetailsInKnockoutRoundLink
import com.cyveren.app.Models.OrganiserBasicLink
import com.cyveren.app.Models.PlayerEventType
import com.cyveren.app.Models.PlayerEventsEvent
import com.cyveren.app.Models.PlayerEventsMatch
import com.cyveren.app.Models.PlayerGalleryType
import com.cyveren.app.Models.PlayerPostGallery
import com.cyveren.app.Models.PlayerSeriesGallery
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.Models.ProfileType
import com.cyveren.app.Models.RoundType
import com.cyveren.app.Models.ScoreType
import com.cyveren.app.Models.SeriesRepetitionDaily
import com.cyveren.app.Models.SeriesRepetitionMonthly
import com.cyveren.app.Models.SeriesRepetitionType
import com.cyveren.app.Models.SeriesRepetitionWeekly
import com.cyveren.app.Models.SetAddEditMatchParent
import com.cyveren.app.Models.SideGuestPlayer
import com.cyveren.app.Models.SideMemberPlayer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class JsonBuilder {

    companion object{
        /**
         * Kotlin's lazy is synchronized by default, so if several threads touch instance at the
         * same moment, the builder block still runs only once.
         */
        val instance: Moshi by lazy {
            val moshiBuilder = Moshi.Builder()
            // ISideMember picks SideMemberPlayer or SideGuestPlayer from the value of its "type"
            // field, using the ProfileType values.
            moshiBuilder.add(
                RuntimeJsonAdapterFactory(ISideMember::class.java, "type")
                .registerSubtype(SideMemberPlayer::class.java, ProfileType.player.value)
                .registerSubtype(SideGuestPlayer::class.java, ProfileType.guest.value))

            // IProfileLink uses the same field name and some of the same ProfileType values as
            // ISideMember. Each factory is tied to its own base interface, so the shared values
            // pick different classes for the two types.
            moshiBuilder.add(
                RuntimeJsonAdapterFactory(IProfileLink::class.java, "type")
                    .registerSubtype(ProfilePlayerLink::class.java, ProfileType.player.value)
                    .registerSubtype(GuestPlayerLink::class.java, ProfileType.guest.value)
                    .registerSubtype(OrganiserBasicLink::class.java, ProfileType.organiser.value))

            // This type uses "roundType" rather than "type" as its field, so the JSON for these
            // models must carry that key.
            moshiBuilder.add(
                RuntimeJsonAdapterFactory(IOneRoundStandingsInKT::class.java, "roundType")
                .registerSubtype(OneMatchDetailsInKnockoutRoundLink::class.java, RoundType.knockout.value)
                    .registerSubtype(OneGroupDetailsInGroupRoundLink::class.java, RoundType.group.value))

            moshiBuilder.add(
                RuntimeJsonAdapterFactory(IPlayerEventsItem::class.java,"type")
                    .registerSubtype(PlayerEventsMatch::class.java, PlayerEventType.match.value)
                    .registerSubtype(PlayerEventsEvent::class.java, PlayerEventType.event.value))
            // IBodyLink has eleven subtypes. A new BodyLinkType value needs its own
            // registerSubtype here before its JSON can be mapped to a model class.
            moshiBuilder.add(
                RuntimeJsonAdapterFactory(IBodyLink::class.java, "type")
                    .registerSubtype(BodyLinkSeries::class.java, BodyLinkType.seriesStory.value)
                    .registerSubtype(BodyLinkEvent::class.java, BodyLinkType.event.value)
                    .registerSubtype(BodyLinkGalleryItem::class.java, BodyLinkType.galleryItemEventBasic.value)
                    .registerSubtype(BodyLinkGallery::class.java, BodyLinkType.gallery.value)
                    .registerSubtype(BodyLinkEventBasic::class.java, BodyLinkType.eventBasic.value)
                    .registerSubtype(BodyLinkMatch::class.java, BodyLinkType.matchEventBasic.value)
                    .registerSubtype(BodyLinkPlayer::class.java, BodyLinkType.player.value)
                    .registerSubtype(BodyLinkPostBasic::class.java, BodyLinkType.postBasic.value)
                    .registerSubtype(BodyLinkPost::class.java, BodyLinkType.post.value)
                    .registerSubtype(BodyLinkPostGalleryItem::class.java, BodyLinkType.postGalleryItem.value)
                    .registerSubtype(BodyLinkOrganiser::class.java, BodyLinkType.organiserBasic.value)
            )
            // IFragment maps the FragmentType label, link and linkgroup values to their fragment
            // classes.
            moshiBuilder.add(
                RuntimeJsonAdapterFactory(IFragment::class.java, "type")
                    .registerSubtype(LabelFragment::class.java, FragmentType.label.value)
                    .registerSubtype(LinkFragment::class.java, FragmentType.link.value)
                    .registerSubtype(LinkGroupFragment::class.java, FragmentType.linkgroup.value)
            )
            // ISeriesRepetition chooses the daily, weekly or monthly repetition class from the
            // "type" value.
            moshiBuilder.add(
                RuntimeJsonAdapterFactory(ISeriesRepetition::class.java, "type")
                    .registerSubtype(
                        SeriesRepetitionDaily::class.java,
                        SeriesRepetitionType.daily.value
                    )
                    .registerSubtype(
                        SeriesRepetitionWeekly::class.java,
                        SeriesRepetitionType.weekly.value
                    )
                    .registerSubtype(
                        SeriesRepetitionMonthly::class.java,
                        SeriesRepetitionType.monthly.value
                    )
            )
            // The invited action maps to InvitationNotificationActions, and joinRequest maps to
            // AdminApprovalNotificationActions.
            moshiBuilder.add(RuntimeJsonAdapterFactory(INotificationActions::class.java, "type")
                .registerSubtype(InvitationNotificationActions::class.java, NotificationActionType.invited.value)
                .registerSubtype(AdminApprovalNotificationActions::class.java, NotificationActionType.joinRequest.value))

            moshiBuilder.add(RuntimeJsonAdapterFactory(IPlayerGalleryView::class.java, "type")
                .registerSubtype(PlayerSeriesGallery::class.java, PlayerGalleryType.series.value)
                .registerSubtype(PlayerPostGallery::class.java, PlayerGalleryType.post.value))

            // Match add/edit payloads are told apart by "scoreType", with one parent class each
            // for cricket, goal and set scoring.
            moshiBuilder.add(RuntimeJsonAdapterFactory(IAddEditMatch::class.java, "scoreType")
                .registerSubtype(CricketAddEditMatchParent::class.java, ScoreType.cricket.value)
                .registerSubtype(GoalAddEditMatchParent::class.java, ScoreType.goal.value)
                .registerSubtype(SetAddEditMatchParent::class.java, ScoreType.set.value))
            // Once built, the Moshi instance cannot take more factories, so every polymorphic type
            // must be registered in the block above.
            moshiBuilder.build()

        }

        //Return object to a JsonString
        inline fun <reified T> toJson(modelObject: T) : String {
            // T::class.java drops the generic arguments of T, so list types should go through
            // toJsonArray or fromJsonArray, which build a parameterized List type.
            val adapter = instance.adapter(T::class.java)!!
            return adapter.toJson(modelObject)
        }

        //Return jsonString retrieved from network or other medium to a List of Object
        inline fun <reified T> fromJsonArray(modelJson: String) : List<T> {
            // newParameterizedType makes List<T>, so each element is read by T's adapter. When T
            // is one of the registered interfaces, that includes the field-based subtype choice.
            val adapter = instance.adapter<List<T>>(Types.newParameterizedType(List::class.java, T::class.java))!!
            // Moshi's fromJson returns null for the JSON text null, and the assertion turns that
            // into a NullPointerException. Malformed JSON makes Moshi throw before that point.
            return adapter.fromJson(modelJson)!!
        }

        //Return List of objects to a JsonString
        inline fun <reified T> toJsonArray(model: List<T>) : String {
            val adapter = instance.adapter<List<T>>(Types.newParameterizedType(List::class.java, T::class.java))!!
            return adapter.toJson(model)
        }

        //Return jsonString retrieved from network or other medium to an Object
        inline fun <reified T> fromJson(modelJson: String) : T {
            val adapter = instance.adapter(T::class.java)!!
            return adapter.fromJson(modelJson)!!
        }

        /**
         * Hands out the adapter itself, for callers that reuse it or call its other methods such
         * as nullSafe or lenient.
         */
        inline fun <reified T> jsonAdapter() : JsonAdapter<T> {
            return instance.adapter(T::class.java)!!
        }

        inline fun <reified T> jsonArrayAdapter() : JsonAdapter<List<T>> {
            return instance.adapter<List<T>>(Types.newParameterizedType(List::class.java, T::class.java))!!
        }

        /**
         * Model to the JSON string that the JS side receives. The adapter follows the model's
         * runtime class, so lists and maps of models work as well.
         */
        fun serForJS(model: Any) : String {
            return instance.adapter(Any::class.java).toJson(model)
        }

        /**
         * JSON string from the JS side to an object of clazz; a JSON null gives null.
         */
        fun <T> deSerForJS(modelJson: String, clazz: Class<T>) : T? {
            // Unlike fromJson, the result isn't asserted. Because clazz is a raw Class, a generic
            // target such as List<Foo> loses its element type.
            return instance.adapter(clazz).fromJson(modelJson)
        }
    }
}
