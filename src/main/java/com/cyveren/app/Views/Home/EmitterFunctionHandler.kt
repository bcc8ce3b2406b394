/*
 * Runs when a notification row emits an action with three integers: action id, response id and
 * list position. It finds or rebuilds the page view model for that position in the post box. It
 * then calls adminResponseToJoinRequest on that model asynchronously. On success it replaces the
 * notification at that position and redraws the row.
 */
package com.cyveren.app.Views.Home

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import com.cyveren.app.Models.Notification
import com.cyveren.app.Models.NotificationItem
import com.cyveren.app.Models.NotificationType
import java.lang.ref.WeakReference

internal class EmitterFunctionHandler(private val adapter: NotificationsAdapter) : (Array<Any?>?) -> Unit {
    override fun invoke(p1: Array<Any?>?) {
        // A null argument array is ignored; otherwise it needs at least three Int elements, or the
        // indexing and casts throw.
        val data: Array<Any?> = p1 ?: return

        val actionId = data[0] as Int
        val responseId = data[1] as Int
        val customVar = data[2] as Int
        val notification = (adapter.notifications[customVar] as NotificationItem).notification
        // Each notification position gets its own page view model in the post box
        val postBoxId = "notificationsAdminResponseToJoinRequest".hashCode()/100 + customVar
        val path = notification.actions!!.path
        val postBoxManager = adapter.act.vm.postBoxManager
        val reference = postBoxManager.get(postBoxId)
        // The post box holds weak references, so the model may be absent or collected; it is
        // rebuilt from the notification's action path.
        if (reference == null || reference.get() == null) {
            postBoxManager.put(postBoxId, WeakReference(adapter.getNotificationSeriesPage(path)))
        }
        // Only a Right result has an effect: it emits notification_action, stores the returned
        // notification at the same position and refreshes that row.
        val resp = { res: Either<ErrorResponse, AsyncResponse<Notification>> ->
            //When we have to return success case
            if (res is Either.Right) {
                adapter.act.emitter.emit("notification_action", true)
                val newItem = NotificationItem(
                        NotificationType.NOTIFICATION_ITEM.value,
                        res.value.data
                )
                adapter.notifications[customVar] = newItem
                adapter.notifyItemChanged(customVar)
            }
        }
        // This reads the post box again, because the weak reference can be cleared after the put.
        val model = adapter.act.vm.postBoxManager.get(postBoxId).get()
        if (model == null) {
            resp(Either.Left(ErrorResponse(ErrorResponseType.userInput, "No object with the provided pageName exist")))
        } else {
            adapter.act.executeAsyncWithErrorSnackbar(
                    pageVM = model,
                    funName = "adminResponseToJoinRequest",
                    data = actionId,
                    args = arrayOf(responseId.toString()),
                    repeatable = false,
                    cb = resp,
                    isErrorFullPage = false
            ).invoke()
        }
    }
}
