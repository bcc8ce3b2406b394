/*
 * Fills a feed card for a series story. The constructor sets up the header title list once, and
 * each bind fills the body, counters, likes, comment taps, card tap, attendance, follow and share
 * controls for the row's story. Attendance and follow run asynchronous calls through the hosting
 * BaseActivity, and their callbacks rewrite parts of the card from the response. The local sbasic
 * in bind is shared by these closures: a successful attendance call replaces it, and the follow
 * button reads its path. Those actions cast context to BaseActivity, so the cast throws if the
 * holder is built with any other context.
 */
package com.cyveren.app.Views.Home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ISeriesBasic
import com.cyveren.app.Models.Likes
import com.cyveren.app.Models.SeriesBasic
import com.cyveren.app.Models.SeriesFollow
import com.cyveren.app.Models.SeriesOpenedStory
import com.cyveren.app.Models.Story
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.bindLikes
import com.cyveren.app.Utils.customShareDialog
import com.cyveren.app.Utils.bindLikesCommentsCount
import com.cyveren.app.Utils.bindLikesCount
import com.cyveren.app.Utils.bindViewCount
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.EventActivity
import org.jetbrains.anko.startActivity

// SeriesTypeViewHolder defines how we are going to render series type card view
class SeriesTypeViewHolder(override val view: View, val context: Context, val emitter: EventEmitter?) : SportsFeedAdapter.SportsFeedViewHolder(view) {
    /**
     * Runs once per holder, so the header list is wired once while bind runs again for every row
     * it shows.
     */
    init {
        addSeriesTypeVHAdapters(view);
    }

    private fun addSeriesTypeVHAdapters(view : View) {
        addStoryTitleFragmentsAdapter(view);
    }

    private fun addStoryTitleFragmentsAdapter(view : View) {
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.list_card_header_links)

        // Lays the title fragments out along a row inside the card header.
        val flexboxLayoutManager = FlexboxLayoutManager(mRecyclerView.context, FlexDirection.ROW)

        mRecyclerView.layoutManager = flexboxLayoutManager
        val storyTitleFragmentsAdapter = StoryTitleFragmentsAdapter()
        mRecyclerView.adapter = storyTitleFragmentsAdapter
        // Keeps the inner list from scrolling on its own inside the scrolling feed.
        mRecyclerView.isNestedScrollingEnabled = false
    }

    /**
     * All three attendance buttons are switched together, so none can be tapped again while a
     * request is running. The callback turns them back on whatever the result.
     */
    private fun setAttendanceButtonsEnabled(view: View, enabled: Boolean) {
        view.findViewById<Button>(R.id.btn_attendance_join).isEnabled = enabled
        view.findViewById<Button>(R.id.btn_attendance_accept).isEnabled = enabled
        view.findViewById<Button>(R.id.btn_attendance_decline).isEnabled = enabled
    }

    fun bindSeriesBodyData(view : View, sBasic : ISeriesBasic) {
        EventActivity.bindSeriesDetailsCommonBlk(sBasic, view);
    }

    private fun showComments(sharableView: View, position: Int, comments: Comments?) {
        // A recycled row keeps no listener of the story it showed before.
        sharableView.findViewById<View>(R.id.comments_preview_detail).setOnClickListener(null)
        sharableView.findViewById<View>(R.id.social_actions).setOnClickListener(null)
        // When comments is null, both views keep the null listener set above and taps on them do
        // nothing.
        if (comments !== null) {
            sharableView.findViewById<View>(R.id.comments_preview_detail).setOnClickListener {
                emitter?.emit("openCommentsInAddMode", position)
            }

            sharableView.findViewById<View>(R.id.social_actions).setOnClickListener {
                emitter?.emit(context.getString(R.string.openComments), position)
            }
        }
    }

    override fun bind(position: Int, story : Story?) {
        // Requires a non-null story whose body data is a SeriesOpenedStory; otherwise the !! or
        // the cast throws.
        val seriesStory = story!!.body.data as SeriesOpenedStory

        bindHeader(story);

        val sharableView = view.findViewById<View>(R.id.sharable_body)

        bindSeriesBodyData(sharableView, seriesStory)

        bindLikesCommentsCount(view, seriesStory.likes, seriesStory.comments);
        bindViewCount(view, seriesStory.viewCnt)

        // comments click event
        showComments(view, position, seriesStory.comments)

        val socialActions = view.findViewById<View>(R.id.lyt_social_actions);
        // Requires a non-null path. The callback writes the updated likes back into the model, so
        // a later bind of the same story shows the new count.
        bindLikes(socialActions, seriesStory.likes, seriesStory.path!!) { updatedItem: Likes ->
            seriesStory.likes = updatedItem;
            bindLikesCount(view, updatedItem)
        };

        // With non-null likes, the social actions layout is bound a second time with that value;
        // with null likes only the bind above applies.
        seriesStory.likes?.let { likes ->
            val socialActions2 = view.findViewById<View>(R.id.lyt_social_actions);
            bindLikes(socialActions2, likes, seriesStory.path) { updatedItem: Likes ->
                seriesStory.likes = updatedItem;
                bindLikesCount(view, updatedItem)
            };
        }

        // Tapping the card opens EventActivity with the series id and a series basic built from
        // the story body.
        view.setOnClickListener {
            val seriesStory = story.body.data as SeriesOpenedStory
            val sId = seriesStory.id;

            view.context.startActivity<EventActivity>(
                    "id" to sId,
                    "sbasic" to getSeriesBasicFromStoryBody(story))
        }

        // Declared var because a successful attendance call replaces it, and later follow taps
        // read their path from the current value.
        var sbasic = seriesStory as ISeriesBasic

        // Acts only when me.myAttendance is non-null; otherwise the tap does nothing. The view
        // parameter is the card root, so the buttons are found inside it.
        val attendanceHandler = { view: View, attending: String ->
            if ( sbasic.me.myAttendance != null ) {
                view.isEnabled = false;
                setAttendanceButtonsEnabled(view, false);
                val ctx = context as BaseActivity<*>;
                // The data and args select the series by path and pass the choice, "1" from join
                // and accept and "0" from decline.
                ctx.initateExecuteAsync(ctx.executeAsyncWithErrorSnackbar(
                        funName = "handleAttendanceActions",
                        data = seriesStory.path,
                        args = arrayOf(attending),
                        repeatable = false,
                        cb = { res: Either<ErrorResponse, AsyncResponse<SeriesBasic>> ->
                            view.isEnabled = true;
                            setAttendanceButtonsEnabled(view, true);

                            when ( res ) {
                                is Either.Right -> {

                                    // On success, notifications are reloaded and the body is
                                    // rebound from the returned SeriesBasic. A Left result only
                                    // re-enables the buttons.
                                    AndroidApplication.reloadNotifications();

                                    bindSeriesBodyData(view.findViewById(R.id.sharable_body), res.value.data)
                                    sbasic = res.value.data;
                                }
                                else -> {
                                }
                            }
                        },
                        isErrorFullPage = false))
            }
        }

        // Series cards never show the live matches button.
        val btnLiveMatches = view.findViewById<Button>(R.id.btn_live_matches);
        btnLiveMatches.visibility = View.GONE;

        view.findViewById<Button>(R.id.btn_attendance_join).setOnClickListener {
            attendanceHandler(view, "1");
        }

        view.findViewById<Button>(R.id.btn_attendance_accept).setOnClickListener {
            attendanceHandler(view, "1");
        }

        view.findViewById<Button>(R.id.btn_attendance_decline).setOnClickListener {
            attendanceHandler(view, "0");
        }

        // Each tap sends one request. On success, the label comes from isFollowing in the
        // response; on failure the label stays as it was.
        view.findViewById<Button>(R.id.btn_follow).setOnClickListener {
            val ctx = context as BaseActivity<*>;
            ctx.initateExecuteAsync(ctx.executeAsyncWithErrorSnackbar(
                    funName = "followUnfollwSeries",
                    data = sbasic.path,
                    args = null,
                    repeatable = false,
                    cb = { res: Either<ErrorResponse, AsyncResponse<SeriesFollow>> ->
                        when ( res ) {
                            is Either.Right -> {
                                if ( res.value.data.isFollowing ) {
                                    view.findViewById<Button>(R.id.btn_follow).text = "Following"
                                } else {
                                    view.findViewById<Button>(R.id.btn_follow).text = "Follow"
                                }
                            }

                            else -> {

                            }
                        }
                    },
                    isErrorFullPage = false))
        }

        // The else branch hides the share layout explicitly, so a recycled row does not keep it
        // visible from an earlier story.
        if ( story.canShare ) {
            val view1 = view.findViewById<LinearLayout>(R.id.lyt_share);
            view1.visibility = View.VISIBLE;
            val ctx = context as BaseActivity<*>;
            view.findViewById<LinearLayout>(R.id.lyt_share).setOnClickListener {
                // Once the share permission callback runs, an ACTION_SEND intent typed image/jpeg
                // is built and offered through the custom dialog. The series is then shared with
                // the app the user picks.
                ctx.getSharePermission { shareWithImagePicker: Boolean ->
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "image/jpeg"

                    customShareDialog(ctx, shareIntent) { selectedApp ->
                        val seriesStory = story.body.data as SeriesOpenedStory
                        EventActivity.shareSeriesWithSelectedApp(ctx, shareIntent, selectedApp, seriesStory);
                    }
                }
            }
        } else {
            val view1 = view.findViewById<LinearLayout>(R.id.lyt_share);
            view1.visibility = View.GONE;
        }
    }
}
