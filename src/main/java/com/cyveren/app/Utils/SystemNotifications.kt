/*
 * Builds and posts system notifications from FCMNotification messages and manages their channels.
 * createChannels deletes the listed old channel ids and registers the three current ones; on
 * Android O and later a notification only shows on an existing channel, so createChannels has to
 * run before sendNotification. sendNotification builds the tap intent synchronously, fetches
 * images on an IO coroutine, then posts on a Default one, choosing channel and sound from the link
 * prefix. Notifications are keyed by the hash of aggLink, and clearNotificationsByHashCode cancels
 * by that same key.
 */
package com.cyveren.app.Utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AppLinkType
import com.cyveren.app.Models.FCMNotification
import com.cyveren.app.NetworkIO.GlideApp
import com.cyveren.app.R
import com.cyveren.app.Views.Login.LoginActivity

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SystemNotifications(val context: Context) {

    /**
     * These channel ids are deleted on each createChannels call, before the current channels are
     * registered.
     */
    val oldChannelIDs = arrayListOf("001", "ch001", "ch002")

    /**
     * Acts only on Android O and later, where channels exist; important channels get high
     * importance plus lights and vibration, the others low importance.
     */
    private fun createOneChannel(channelID: String, channelName: String, important: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = if (important) NotificationManagerCompat.IMPORTANCE_HIGH else
                NotificationManagerCompat.IMPORTANCE_LOW

            val channel = NotificationChannel(channelID, channelName, importance)
            if (important) {
                channel.enableLights(true)
                channel.enableVibration(true)
            }
            getNotificationManager().createNotificationChannel(channel)

        }
    }

    private fun deleteOldChannel(channelID: String) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getNotificationManager().deleteNotificationChannel(channelID)
        }
    }

    private fun deleteOldChannels(channelIDs: List<String>) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (id in channelIDs) {
                deleteOldChannel(id)
            }
        }
    }

    /**
     * Loads url into a bitmap of widthDp by heightDp converted to pixels, blocking the calling
     * thread on Glide's get(), so it must run off the main thread. A null url gives null; a load
     * failure gives the decoded errorIcon resource, or null when none is given.
     */
    private fun getBitmap(url: String?, widthDp: Int, heightDp: Int,errorIcon:Int? = null): Bitmap? {

        if (url == null)
            return null

        val width = AndroidApplication.convertDpToPixel(widthDp).toInt()
        val height = AndroidApplication.convertDpToPixel(heightDp).toInt()

        val image = try {
            GlideApp.with(context)
                .asBitmap()
                .load(url)
                .submit(width, height)
                .get()
        } catch (e: Exception) {
            if (errorIcon != null) {
                BitmapFactory.decodeResource(context.resources,errorIcon)
            } else {
                null
            }
        }

        return image
    }

    /**
     * Maps the part of aggLink before the first '/' to a channel: chat links go to PERSONAL_CHAT,
     * the five listed link types to MATCH_UPDATES, anything else to OTHER_UPDATES. With no '/',
     * the whole string is the prefix, so "abc" and "abc/7" both give "abc".
     */
    private fun getNotificationChannelID(aggLink: String): String {

        val aggLinkType = aggLink.substringBefore('/')

        val channelID =  if (aggLinkType == AppLinkType.chat.value) {
            NotificationChannelID.PERSONAL_CHAT

        } else if (aggLinkType == AppLinkType.home.value || aggLinkType == AppLinkType.my_event.value ||
                aggLinkType == AppLinkType.series.value || aggLinkType == AppLinkType.event.value ||
                aggLinkType == AppLinkType.match.value) {
            NotificationChannelID.MATCH_UPDATES

        } else
            NotificationChannelID.OTHER_UPDATES

        return channelID.id
    }

    private fun getNotificationManager() = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Only chat links count as important, which later decides whether the notification plays a
     * sound.
     */
    private fun isImportantNotification(link: String) =
            link.substringBefore('/') == AppLinkType.chat.value



    fun clearNotifications() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
    }

    /**
     * code is meant to be the aggLink hashCode that sendNotification uses as the notification id.
     */
    fun clearNotificationsByHashCode(code:Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(code)
    }

    fun createChannels() {
        // Old ids are removed first, and all three current channels are created as important.
        deleteOldChannels(oldChannelIDs)
        createOneChannel(NotificationChannelID.PERSONAL_CHAT.id, "Personal chat", true)
        createOneChannel(NotificationChannelID.MATCH_UPDATES.id, "Match updates", true)
        createOneChannel(NotificationChannelID.OTHER_UPDATES.id, "Other updates", true)
    }

    /**
     * The catch only covers building the intent; failures inside the coroutines go to
     * coroutineExceptionHandler, because the try block ends as soon as launch returns.
     */
    fun sendNotification(message: FCMNotification) {

        try {

            // A logged-in user goes straight to the screen for the link; otherwise LoginActivity
            // opens with the link stored as an extra under the notifications_actions string.
            val intent = if (AndroidApplication.userDetails != null) {
                getActivityIntentByType(context, message.link)
            } else {
                val tempIntent = Intent(context, LoginActivity::class.java)
                tempIntent.putExtra(context.getString(R.string.notifications_actions), message.link)
                tempIntent
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // A unique action makes each intent differ under Intent.filterEquals, so with request
            // code 0 and FLAG_UPDATE_CURRENT each notification gets its own PendingIntent instead
            // of overwriting the extras of earlier ones.
            intent.action = System.currentTimeMillis().toString()

            val pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val coroutineExceptionHandler = CoroutineExceptionHandler { _, ex ->
                ex.printStackTrace()
            }

            GlobalScope.launch(Dispatchers.IO + coroutineExceptionHandler) {

                // Image loads block, hence the IO dispatcher; the thumbnail falls back to the
                // default series picture, while the big picture falls back to none.
                val userProfilePic = getBitmap(message.thumbnail, 30, 30,
                        R.drawable.series_profile_default)
                val bigPic = getBitmap(message.picture, 320, 180)

                val channelID = getNotificationChannelID(message.aggLink)
                val importantMessage = isImportantNotification(message.link)
                // The sound preference counts as true when it was never set.
                val needSound = context.getSharedPreferences(context.getString(R.string.notification_sound_pref), 0)
                        .getBoolean(context.getString(R.string.need_sound), true)

                // Building and posting run as a child of the IO coroutine, after both images have
                // been fetched.
                launch(Dispatchers.Default) {

                    val notificationBuilder = NotificationCompat.Builder(context, channelID)
                            .setSmallIcon(R.drawable.ic_imn_symbol_white) // notification icon
                            .setLargeIcon(userProfilePic)
                            .setContentTitle(message.heading)
                            .setContentText(message.details) // message for notification
                            .setAutoCancel(true)
                            .setChannelId(channelID)
                            .setContentIntent(pendingIntent)
                            .setOngoing(false)
                            .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))

                    // Sound is added only for chat links, and only when the user preference allows
                    // it.
                    if (needSound && importantMessage)
                        notificationBuilder.setSound(defaultSoundUri)

                    // Without a big picture the notification keeps the plain text style.
                    if (bigPic != null) {
                        val bigPictureStyle = NotificationCompat.BigPictureStyle()
                                .bigPicture(bigPic)
                        notificationBuilder.setStyle(bigPictureStyle)
                    }
                    val notificationManager = getNotificationManager()

                    // will override notifications related to one aggLink
                    notificationManager.notify(message.aggLink.hashCode(), notificationBuilder.build())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
