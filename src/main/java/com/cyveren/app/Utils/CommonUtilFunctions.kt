/*
 * Shared top-level helpers for activities and views: they keep one text file in app-private
 * storage, build dialogs (confirmation, full-screen photo, error, share sheet), wire spinners and
 * like buttons to caller callbacks, turn in-app link strings into activity intents, create short
 * Firebase dynamic links and switch a toolbar's background as its app bar collapses. The functions
 * keep no shared state of their own; state lives in closures (the like-click guard, the app-bar
 * state) or in AndroidApplication. The share sheet relies on getPopularApps and getExtraApps to
 * split the queried receivers. bindLikes relies on bindLikesData for drawing and on its context
 * being a BaseActivity for the network call.
 */
package com.cyveren.app.Utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AppBarState
import com.cyveren.app.Models.AppLinkType
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import com.cyveren.app.Models.ISideMember
import com.cyveren.app.Models.Likes
import com.cyveren.app.Models.LoginUser
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Views.AddMatch.ManOfMatchSpinnerAdapter
import com.cyveren.app.Views.AddMatch.TeamId
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.GalleryViewActivity
import com.cyveren.app.Views.Commons.ShareReceiversAdater
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Messages.EventChatActivity
import com.cyveren.app.Views.Post.PostPreviewActivity
import java.io.DataInputStream
import java.io.File
import kotlin.math.abs
import timber.log.Timber

/**
 * Reads all of assets.js from filesDir into a String in the platform default charset, with the
 * buffer sized from available() and filled by readFully. A missing file throws, so callers can
 * check isAssetsFileExists first. The inner return leaves the function from inside both use
 * blocks, and both streams are closed on the way out.
 */
fun readDataFromAssetsFile(cntx: Context): String {
    return File(cntx.filesDir, "assets.js").inputStream().use {
        val inputStream: DataInputStream = DataInputStream(it)
        inputStream.use {
            var byteArray = ByteArray(it.available())
            it.readFully(byteArray)
            return String(byteArray)
        }
    }
}

/**
 * Replaces the contents of assets.js with the string's bytes in the default charset rather than
 * appending. outputStream creates the file when it is absent, which is what isAssetsFileExists
 * later sees.
 */
fun writeDataIntoAssetsFile(cntx: Context, fileData: String) {
    return File(cntx.filesDir, "assets.js").outputStream().use {
        it.write(fileData.toByteArray())
    }
}

fun isAssetsFileExists(cntx: Context): Boolean {
    return File(cntx.filesDir, "assets.js").exists()
}


/**
 * Shows showText as a single list item rather than as a message, and that item's click handler is
 * empty. Only Confirm runs cb; Cancel, back or a cancel just close the dialog, because it is
 * cancelable.
 */
fun commonDialog(context: Context, showText: String, cb: () -> Unit) {
    val dialog = AlertDialog.Builder(context)

    dialog.setItems(arrayOf(showText)) { _, _ -> }
    dialog.setPositiveButton("Confirm") { _, _ ->
        cb()
    }

    dialog.setNegativeButton("Cancel ") { d, _ ->
        d.dismiss()
    }
    dialog.setCancelable(true)
    dialog.show()
}

/**
 * Recolors the button's current background in place, with colorCode resolved as a color resource
 * through the button's context. The background must be a GradientDrawable or the cast throws
 * ClassCastException.
 */
fun changeBackGroundColor(button: Button, colorCode: Int) {
    (button.background as GradientDrawable).setColor(
        ContextCompat.getColor(
            button.context,
            colorCode
        )
    )
}

/**
 * Unlike changeBackGroundColor, colorId is used directly as a color int and is not resolved as a
 * resource. SRC_IN keeps the drawable's alpha shape and fills it with that color. The nullable
 * drawable is returned as is.
 */
fun getTintedDrawable(context: Context, drawableId: Int, colorId: Int): Drawable? {
    val drawable = ContextCompat.getDrawable(context, drawableId)
    drawable?.setColorFilter(colorId, PorterDuff.Mode.SRC_IN)
    return drawable
}

/**
 * Opens url in a full-screen, cancelable dialog whose layout must contain img_full_cover_dp; the
 * image is loaded through the loadImage extension. requestWindowFeature runs before setContentView
 * because window features cannot be requested once content is set.
 */
fun viewFullPhoto(context: Context, url: String) {
    Dialog(
        context,
        android.R.style.Theme_NoTitleBar_Fullscreen
    ).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setContentView(R.layout.full_cover_dp)
        val imgDp = findViewById<ImageView>(R.id.img_full_cover_dp)
        imgDp.loadImage(url)
        show()
    }
}

/**
 * Moves a position forward by shift and wraps it within size items. For example, curretPos 4,
 * shift 3 and size 6 give 7 % 6 = 1. A size of 0 throws ArithmeticException.
 */
fun getAdjustedPositon(curretPos: Int, shift: Int, size: Int): Int {
    return ((curretPos + shift) % size)
}

/**
 * Maps a zero-based position to an ordinal suffix: 0 gives st (1st), 1 gives nd, 2 gives rd, and
 * any other value gives th, so 10 gives th for 11th.
 */
fun getPrefixPosition(position: Int): String {
    return when (position) {
        0 -> "st";
        1 -> "nd";
        2 -> "rd";
        else -> "th";
    }
}

/**
 * Fills the spinner with ManOfMatchSpinnerAdapter and reports the chosen player's id. Spinner
 * position p reads playersForMom[p - 1], so the adapter must show one placeholder row ahead of the
 * players; for example, position 2 reports playersForMom[1].id.
 */
fun setManOfMatchSpinnerAdapter(
    context: Context,
    spinner_man_of_match: Spinner, playersForMom: List<ISideMember>, cb: (Int?) -> Unit
) {
    spinner_man_of_match.adapter = ManOfMatchSpinnerAdapter(
        context, playersForMom
    )
    spinner_man_of_match.onItemSelectedListener = (object :
        AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // Position 0 is the placeholder entry
            if (position == 0) {
                cb(null)
            } else
                playersForMom[position - 1].id.let {
                    cb(it)
                }
        }

    })

}

/**
 * Builds a four-row spinner: placeholder, teamsList[1], teamsList[2], Tie. teamsList[0] is never
 * shown, and a list with fewer than three entries throws IndexOutOfBoundsException. A null context
 * throws NullPointerException rather than skipping setup.
 */
fun setWinnerSpinnerAdapter(
    context: Context?, view: Spinner, teamsList: List<String>,
    cb: (Int?) -> Unit
) {
    context?.apply {
        val spinnerAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            listOf("select one", teamsList[1], teamsList[2], "Tie")

        ).also {
            it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        view.adapter = spinnerAdapter

        view.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Rows map to TeamId ids: 1 is team A, 2 is team B and 3 is a tie. The placeholder
                // row 0 gives null.
                cb(
                    when (position) {
                        1 -> TeamId.TEAM_A.id
                        2 -> TeamId.TEAM_B.id
                        3 -> TeamId.TIE.id
                        else -> null
                    }
                )

            }

        }
    } ?: run { throw NullPointerException() }

}

typealias RecyclerCallback = (Int?) -> Unit

/**
 * Shows a bottom sheet listing the activities that can handle intent. They are split into a
 * four-column grid of popular receivers and a hidden horizontal list of the rest, which the More
 * apps button reveals. The chosen ResolveInfo is passed to appInfoCallback. A null index from the
 * popular list is passed on as a null ResolveInfo.
 */
fun customShareDialog(
    context: Context,
    intent: Intent,
    allowInAppShare: Boolean = true,
    appInfoCallback: (resolveInfo: ResolveInfo?) -> Unit
) {
    val bottomSheetDialog = BottomSheetDialog(context)
    val customShareDialogView =
        LayoutInflater.from(context).inflate(R.layout.custom_share_dialog, null, false)

    // Flags 0 asks for every matching activity with no filter flags; this one result feeds both
    // lists.
    val activities = context.packageManager.queryIntentActivities(intent, 0)

    with(customShareDialogView) {
        val popularApps = getPopularApps(activities)
        findViewById<RecyclerView>(R.id.list_popular_apps).apply {
            // The click position indexes straight into popularApps, so the adapter's positions
            // must line up with that list.
            adapter =
                ShareReceiversAdater(popularApps, allowInAppShare, true, onclick = {
                    bottomSheetDialog.dismiss()

                    if (it == null)
                        appInfoCallback(null)
                    else {
                        val info = popularApps[it]
                        appInfoCallback(info)
                    }

                })

            layoutManager = GridLayoutManager(context, 4)
        }


        findViewById<RecyclerView>(R.id.list_other_apps).apply {
            val extraApps = getExtraApps(activities)
            // In this list a null index is ignored and the sheet stays open.
            adapter = ShareReceiversAdater(extraApps, false, false, onclick = {
                if (it != null) {
                    val info = extraApps[it]
                    bottomSheetDialog.dismiss()
                    appInfoCallback(info)
                }

            })
            // Updates the arrow hint on each scroll. The hint is hidden when there are 8 or fewer
            // extra apps, shows the left arrow once the last item is visible and the right arrow
            // when the first item is visible. If both ends are visible at once, the first-item
            // check runs last, so the right arrow wins.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val lastVisibleItemPos =
                        (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                    val firstVisibleItemPos =
                        (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    if (extraApps.isEmpty() || extraApps.size <= 8)
                        customShareDialogView.findViewById<TextView>(R.id.left_right_arrow).visibility =
                            View.GONE
                    if (lastVisibleItemPos == extraApps.size - 1)
                        customShareDialogView.findViewById<TextView>(R.id.left_right_arrow).text =
                            context.getString(R.string.left_arrow)
                    if (firstVisibleItemPos == 0)
                        customShareDialogView.findViewById<TextView>(R.id.left_right_arrow).text =
                            context.getString(R.string.right_arrow)
                }
            })

            // Two rows that scroll horizontally, filled column by column.
            layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        }

        // Looks the views up through the dialog, which works because the inflated view is its
        // content by the time of the click. The !! requires both ids to exist in that layout.
        findViewById<TextView>(R.id.btn_more_apps).setOnClickListener {
            bottomSheetDialog.findViewById<TextView>(R.id.btn_more_apps)!!.visibility =
                View.GONE
            bottomSheetDialog.findViewById<ConstraintLayout>(R.id.lyt_other_apps)!!.visibility =
                View.VISIBLE
        }
    }

    bottomSheetDialog.setContentView(customShareDialogView)
    bottomSheetDialog.show()
}

/**
 * Picks the title and button text from error.type. Network and forceUpdate errors skip analytics
 * logging, and every other type is sent through logErrorMessage. Back cannot dismiss the dialog. A
 * null error.info falls back to a connection message.
 */
fun errorMessageDialog(context: Context, error: ErrorResponse, cb: (() -> Unit)? = null) {
    val title: String
    val positiveText: String
    var canShowLog = true
    when (error.type) {
        ErrorResponseType.network -> {
            title = "Error Message"
            positiveText = "OK"
            canShowLog = false
        }
        ErrorResponseType.forceUpdate -> {
            title = "New version available"
            positiveText = "UPDATE"
            canShowLog = false
        }
        else -> {
            title = "Error message"
            positiveText = "OK"
        }
    }

    if (canShowLog)
        logErrorMessage(error.toString())

    var builder =
        AlertDialog.Builder(context).setTitle(title)
            .setCancelable(false)
            .setPositiveButton(positiveText) { d, _ ->
                if (error.type == ErrorResponseType.forceUpdate) {
                    // Opens the app's store listing with ACTION_VIEW; cb is not called on this
                    // path.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.cyveren.app")
                        )
                    )
                } else {
                    d.dismiss()
                    cb?.invoke()
                }
            }.setMessage(error.info ?: "Oops!! poor internet connection")

    // Only non-update errors get a Cancel button, which closes the dialog without calling cb.
    if (error.type != ErrorResponseType.forceUpdate) {
        builder = builder.setNegativeButton("CANCEL") { d, _ ->
            d.dismiss()
        }
    }
    val alertDialog: AlertDialog = builder.create()
    // For forced updates, taps outside the dialog are also turned off explicitly.
    if (error.type == ErrorResponseType.forceUpdate) {
        alertDialog.setCanceledOnTouchOutside(false)
    }
    val al: AlertDialog = builder.create()
    al.window?.apply {
        setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
    }
    alertDialog.show()
}

/**
 * Sends an ErrorCB analytics event with the message and the signed-in user's id, or 0 when user
 * details or the id are missing.
 */
fun logErrorMessage(msg: String) {
    val firebaseAnalyticsInstance: FirebaseAnalytics = AndroidApplication.getFirebaseAnalyticsInstance()
    val bundle = Bundle()
    val userDetails: LoginUser? = AndroidApplication.userDetails
    bundle.putInt("userId", userDetails?.me?.id ?: 0)
    bundle.putString("msg", msg)
    firebaseAnalyticsInstance.logEvent("ErrorCB", bundle)
}

/**
 * Checked buttons get primary-color text and unchecked ones get white text. Unlike toggleButton,
 * this leaves compound drawables alone.
 */
fun toggleButtonNoTick(isChecked: Boolean, btn: ToggleButton) {
    val acClr = if (isChecked) {
        ContextCompat.getColor(
            btn.context,
            R.color.colorPrimary
        )
    } else {
        ContextCompat.getColor(
            btn.context,
            R.color.white
        )
    }
    btn.setTextColor(acClr)
}

/**
 * Sets the same text colors as toggleButtonNoTick and also moves the done tick: it is drawn on the
 * left while unchecked and removed while checked.
 */
fun toggleButton(isChecked: Boolean, btn: ToggleButton) {
    val acClr = if (isChecked) {
        ContextCompat.getColor(
            btn.context,
            R.color.colorPrimary
        )
    } else {
        ContextCompat.getColor(
            btn.context,
            R.color.white
        )
    }
    btn.setTextColor(acClr)
    if (isChecked)
        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    else {
        btn.setCompoundDrawablesWithIntrinsicBounds(
            com.cyveren.app.R.drawable.ic_done_white_16dp_1x,
            0,
            0,
            0
        )
    }
}

/**
 * Draws the like state and makes lyt_like toggle it through the hosting activity's executeAsync,
 * passing funName and path. The context must be a BaseActivity or the cast throws. hasLiked and
 * allowLikeClick are captured by both the click listener and onLike, so they persist across clicks
 * for this binding. Nothing is bound when likes is null.
 */
fun bindLikes(
    view: View,
    likes: Likes?,
    path: String?,
    funName: String = "like",
    context: Context? = null,
    cb: (Likes) -> Unit
) {
    val ctx = context ?: view.context
    val act = ctx as BaseActivity<*>
    var allowLikeClick = true
    if (likes != null) {
        var hasLiked = likes.hasLike ?: false
        bindLikesData(view, hasLiked)
        // On failure the view goes back to the last confirmed state. On success the server's
        // hasLike becomes the new state, cb receives the updated Likes, and a sound plays when the
        // result is liked. In both cases the default spinner is allowed again and clicks are
        // re-enabled.
        val onLike: (Either<ErrorResponse, AsyncResponse<Likes>>) -> Unit = { res ->
            act.canShowDefaultSpinner = true
            when (res) {
                is Either.Left -> {
                    bindLikesData(view, hasLiked)
                    allowLikeClick = true
                }
                is Either.Right -> {
                    hasLiked = res.value.data.hasLike ?: false
                    bindLikesData(view, hasLiked)

                    cb(res.value.data)
                    allowLikeClick = true
                    if (res.value.data.hasLike ?: false) {
                        // The player releases itself when the sound finishes.
                        MediaPlayer.create(ctx, R.raw.pling).apply {
                            setOnCompletionListener { it.release() }
                            start()
                        }
                    }
                }
            }
        }
        view.findViewById<LinearLayout>(R.id.lyt_like).setOnClickListener {

            // Show the toggled state right away; the result callback settles it
            bindLikesData(view, !hasLiked)
            // The guard blocks a second request while one is pending. The optimistic redraw above
            // still runs, and each time it flips from the last confirmed hasLiked.
            if (allowLikeClick) {
                allowLikeClick = false
                // Turns off the activity's default spinner for this background call; onLike turns
                // it back on.
                act.canShowDefaultSpinner = false
                act.executeAsync<String, Likes>(
                    funName, path, null, repeatable = false,
                    cb = onLike, isErrorFullPage = false
                )
            }
        }
    }
}

/**
 * Inside GalleryViewActivity both states use white; elsewhere liked is primary and unliked is dark
 * gray. The filled or outline icon marks the state, and the icon tint and label text share one
 * color. The view must contain img_like and txt_like.
 */
fun bindLikesData(view: View, like: Boolean) {
    val color: Int
    val likeIcon: Int
    if (like) {
        if (view.context is GalleryViewActivity)
            color = R.color.white
        else
            color = R.color.colorPrimary
        likeIcon = R.drawable.ic_like
    } else {
        if (view.context is GalleryViewActivity)
            color = R.color.white
        else
            color = R.color.dark_gray
        likeIcon = R.drawable.ic_like_outline
    }
    with(view) {
        findViewById<ImageView>(R.id.img_like).apply {
            setImageResource(likeIcon)
            setColorFilter(ContextCompat.getColor(view.context, color))
        }

        findViewById<TextView>(R.id.txt_like).apply {
            setTextColor(ContextCompat.getColor(view.context, color))
        }
    }
}

/**
 * Parses links of the form type/id/extras. The text before the first slash picks the screen, the
 * next segment is the numeric id, and the rest, minus one trailing slash, goes into linkExtras.
 * For example, T/42/tab/ with T equal to AppLinkType.match.value gives mid 42 and linkExtras tab.
 * Home links put everything after the type into linkExtras and have no id. Any exception falls
 * back to HomeActivity.
 */
fun getActivityIntentByType(context: Context, link: String): Intent {
    return try {
        Log.i("androidj2v8hook", "appLink : $link")
        val intentLinkType = link.substringBefore('/')
        val linkIdAndExtra = link.substringAfter('/')
        val intent = when {
            intentLinkType == AppLinkType.home.value -> {
                Intent(context, HomeActivity::class.java)
                    .putExtra("linkExtras", linkIdAndExtra)
            }
            else -> {
                // toInt throws NumberFormatException for a missing or non-numeric id, and that is
                // handled by the catch.
                val linkId = linkIdAndExtra.substringBefore('/').toInt()
                // When there is no second slash, the empty default is returned, so links is empty.
                var links = linkIdAndExtra.substringAfter('/', "")
                if (links.isNotEmpty() && links.last() == '/') links =
                    links.substring(0, links.length - 1)
                when {
                    intentLinkType == AppLinkType.match.value -> Intent(
                        context,
                        EventActivity::class.java
                    ).apply {
                        putExtra("mid", linkId)
                        putExtra("needHomePageCall", true)
                        putExtra("linkExtras", links)

                    }

                    intentLinkType == AppLinkType.event.value -> Intent(
                        context,
                        EventActivity::class.java
                    ).apply {
                        putExtra("outingId", linkId)
                        putExtra("needHomePageCall", true)
                        putExtra("linkExtras", links)
                    }

                    intentLinkType == AppLinkType.series.value -> Intent(
                        context,
                        EventActivity::class.java
                    ).apply {
                        putExtra("id", linkId)
                        putExtra("needHomePageCall", true)
                        putExtra("linkExtras", links)
                    }

                    // Chat links carry only the id and no linkExtras.
                    intentLinkType == AppLinkType.chat.value -> Intent(
                        context,
                        EventChatActivity::class.java
                    ).apply {
                        putExtra("chatId", linkId)
                        putExtra("needHomePageCall", true)
                    }

                    intentLinkType == AppLinkType.post.value || intentLinkType == AppLinkType.postBasic.value -> {
                        Intent(context, PostPreviewActivity::class.java).apply {
                            putExtra("id", linkId)
                            putExtra("linkExtras", links)
                        }
                    }
                    else -> Intent(context, HomeActivity::class.java)


                }
            }
        }
        // Every result, including the fallback, gets CLEAR_TOP. If the target activity is already
        // in the task, the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    } catch (ex: Exception) {
        Timber.e(ex)
        Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}


/**
 * Builds a short dynamic link that wraps path and uses path as the fallback URL on both Android
 * and iOS. The host is rewritten first when DomainTypes.development.value equals alpha. The
 * function suspends on await until the link service answers, and a failed request surfaces from
 * await instead of returning a value.
 */
suspend fun getDynamicLink(path: String): ShortDynamicLink {
    val finalLink = if (DomainTypes.development.value == "alpha") path.replace(
        "app.example:3000",
        "app-dev.example:3000"
    ) else path
    return FirebaseDynamicLinks.getInstance().createDynamicLink().run {
        setLink(Uri.parse(finalLink))
        setDomainUriPrefix("https://links.example")
        // Open links with this app on Android
        setAndroidParameters(
            DynamicLink.AndroidParameters.Builder()
                .setFallbackUrl(Uri.parse(finalLink))
                .build()
        )
        // Open links with this app on iOS
        setIosParameters(
            DynamicLink.IosParameters.Builder("com.cyveren.app")
                .setFallbackUrl(Uri.parse(finalLink))
                .build()
        )

        buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
            .await()
    }
}

/**
 * Collects receivers whose package name contains one of three fragments, grouped in fragment
 * order. A package matching two fragments would appear twice.
 */
fun getPopularApps(appsList: List<ResolveInfo>): List<ResolveInfo> {
    val packages = listOf("whatsapp", "facebook", "instagram")
    val list = mutableListOf<ResolveInfo>()
    packages.forEach { pknName ->
        val filteredApps =
            appsList.filter { a -> a.activityInfo.packageName.contains(pknName) }
        list.addAll(filteredApps)
    }
    return list
}

/**
 * Starts from every receiver and removes those whose package name contains any of the fragments
 * getPopularApps uses, so the two lists do not overlap. The remaining receivers keep their query
 * order.
 */
fun getExtraApps(appsList: List<ResolveInfo>): List<ResolveInfo> {
    val withoutPopularPkgNames = listOf("whatsapp", "facebook", "instagram")
    val list = mutableListOf<ResolveInfo>().apply { addAll(appsList) }
    var fbApps = mutableListOf<ResolveInfo>()
    appsList.filterTo(fbApps) { a -> a.activityInfo.packageName == "com.facebook.katana" }

    // When that one package exposes two or more targets, all of them are dropped and only the
    // second is re-added at the end.
    if (fbApps.size >= 2) {
        list.removeAll(fbApps)
        list.add(fbApps[1])
    }


    withoutPopularPkgNames.forEach { pknName ->
        val filteredApps =
            appsList.filter { a -> a.activityInfo.packageName.contains(pknName) }
        list.removeAll(filteredApps)
    }
    return list
}

/**
 * Switches the toolbar background as the app bar scrolls, and counts being within 50dp of full
 * collapse as collapsed. For example, a totalScrollRange of 600px with 50dp at 3x density (150px)
 * collapses once offsets pass 450px. currentState lives in the closure, so the background is set
 * only on transitions. cb, however, runs on every offset change, with true while collapsed.
 */
fun setUpOverlayToolbar(
    app_bar: AppBarLayout,
    toolbar: Toolbar,
    cb: ((Boolean) -> Unit)?
) {
    var currentState = AppBarState.EXPANDED
    app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        appBarLayout.post {
            if (abs(verticalOffset) > appBarLayout.totalScrollRange - AndroidApplication.convertDpToPixel(
                    50
                )
            ) {
                if (currentState != AppBarState.COLLAPSED) {
                    toolbar.setBackgroundResource(R.drawable.side_nav_bar)
                }
                currentState = AppBarState.COLLAPSED
                cb?.invoke(true)
            } else {
                if (currentState != AppBarState.EXPANDED) {
                    toolbar.setBackgroundResource(R.drawable.gradient_toolbar)
                }
                currentState = AppBarState.EXPANDED
                cb?.invoke(false)
            }
        }
    })
}
