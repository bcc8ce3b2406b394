/*
 * Handles a click on the comments screen's send control. It reads and trims the text field, then
 * does nothing when the result is empty. Otherwise it edits the comment at the activity's
 * editPosition or adds a new one, choosing by editMode. Each branch gets a wrapper from
 * executeAsyncWithErrorSnackbar that runs only when called. On success, the callback updates
 * commentList and refreshes the RecyclerView.
 */
package com.cyveren.app.Views.Event

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.OneComment
import com.cyveren.app.R

class AddCommentClickListener(private val activity: CommentsActivity): View.OnClickListener {

    override fun onClick(p0: View?) {
        val txtAddComment: EditText = activity.findViewById(R.id.txt_add_comment)
        val comment: String = txtAddComment.text.toString().trim()
        // Whitespace-only input trims to empty, so nothing is sent and the field keeps its text.
        if (comment.isNotEmpty()) {
            var wrapperToApiFunction: () -> Unit

            // editMode is cleared before the request is made, so the next click adds a new comment
            // unless edit mode is set again.
            if(activity.editMode) {
                activity.editMode = false
                wrapperToApiFunction = activity.executeAsyncWithErrorSnackbar(
                        "editComment", activity.editPosition, arrayOf(comment), false,
                        { res: Either<ErrorResponse, AsyncResponse<OneComment>> ->
                            if (res is Either.Right) {
                                // 1. Set data locally
                                activity.commentList!![activity.editPosition] = res.value.data
                                // 2. Notify of data change
                                activity.findViewById<RecyclerView>(R.id.comments_list_items).adapter?.notifyDataSetChanged()
                            }
                        }, isErrorFullPage = false
                )
            } else {
                wrapperToApiFunction = activity.executeAsyncWithErrorSnackbar(
                        "addComment", comment, null, false,
                        { res: Either<ErrorResponse, AsyncResponse<OneComment>> ->
                            if (res is Either.Right) {
                                // 1. add data locally
                                activity.commentList?.add(res.value.data)
                                // 2. Increase count
                                activity.comments?.apply {
                                    // Only adds change cnt, which is why the edit branch skips the
                                    // count, scroll and page-refresh steps.
                                    cnt++
                                }
                                // 3. Notify of data change
                                activity.findViewById<RecyclerView>(R.id.comments_list_items).adapter
                                        ?.notifyDataSetChanged()
                                // 4. Scroll to bottom
                                activity.findViewById<RecyclerView>(R.id.comments_list_items).apply {
                                    // This scrolls to the last index; for example, a list that has
                                    // grown to 5 items scrolls to position 4.
                                    scrollToPosition(activity.commentList!!.size - 1)
                                }
                                // 5. This action changed count, so pages must be refreshed
                                activity.needPagesRefresh = true
                            }
                        }, isErrorFullPage = false
                )
            }
            // Nothing is sent until the wrapper is invoked here, and the field is cleared right
            // after this call, not from inside the success callback.
            wrapperToApiFunction()
            // clear text
            activity.findViewById<EditText>(R.id.txt_add_comment).setText("")
        }
    }
}
