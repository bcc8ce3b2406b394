/*
 * Runs the app's chat screens under Robolectric against a DomainServer whose records the tests
 * read and change directly. TwoPlayers holds the shared steps. player() adds a player with a
 * unique e-mail and, given a session id, lets request() act as him over HTTP, while signInToHome()
 * puts the other player in the app. started() and open() turn the intents the app starts into
 * running activities, and open() records each one so that settle() can close open chats after
 * every test. Each MessagesFlowTest test clicks real views, then waits with AppStart.awaitMain
 * until the screen or the server's records show the expected state.
 */
package com.cyveren.app.Views.Messages

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Utils.getActivityIntentByType
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.app.Views.Search.SearchActivity
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * What the messages and search tests share: a new player signs in to Home, the screens the app
 * starts, and the other player's app (his requests to the server's routes, under his own session).
 */
abstract class TwoPlayers {
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val domain get() = domainList[DomainTypes.test_satish.value]!!
    /**
     * A getter, so DomainServer.start runs on every use of server. The tests rely on each call
     * giving the same records, since they read back chats and players that earlier calls added.
     */
    protected val server: DomainServer get() = DomainServer.start(domain.domainUrl)
    /**
     * JUnit makes a new instance for each test, so this list holds only the activities that open()
     * built during the current test, in order.
     */
    protected val opened = mutableListOf<ActivityController<*>>()

    private companion object {
        // This counter is shared by every test class in the JVM. It starts at a random point below
        // 600000 so that reruns against the same server records are unlikely to reuse an address.
        // player() increments it before each use.
        var emails = (Math.random() * 600000).toInt()
    }

    @After
    fun settle() {
        // Open chats stop asking the server (the page's close), as on leaving them.
        opened.filter { it.get() is EventChatActivity && !(it.get() as Activity).isFinishing }
            .forEach { (it.get() as EventChatActivity).onBackPressed() }
        // This runs after the back presses, so the requests those presses send are waited for as
        // well.
        AppStart.awaitRequestsSettled()
    }

    /** A new player of the server's records (a unique e-mail per test), and a session of his own app. */
    protected fun player(name: String, sid: String? = null): DomainServer.Player {
        // The sign-in field takes 10 characters (word@domain.tld): a unique word of five.
        val p = server.addPlayer(name, "m${(++emails).toString(36).padStart(4, '0')}@m.io", null)
        // This maps the session id to the new player, and request(sid, ...) sends that same id as
        // the sid parameter.
        if (sid != null) server.sessions[sid] = p.id
        return p
    }

    /** He signs in by e-mail on the login screen; Home opens from the intent it starts. */
    protected fun signInToHome(me: DomainServer.Player): ActivityController<HomeActivity> = AppStart.signInToHome(me.email)

    /** The intent of the activity of that class that the app started (waits for it). */
    protected fun started(type: Class<out Activity>): Intent {
        var intent: Intent? = null
        assertTrue("${type.simpleName} started", AppStart.awaitMain {
            // nextStartedActivity hands out each started intent once and returns null when none is
            // left, which ends the sequence. Every pending intent is consumed and the last one of
            // the class wins, so intents for other classes started in the meantime are dropped.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { if (it.component?.className == type.name) intent = it }
            intent != null
        })
        // awaitMain returns true only after intent was set, so it is non-null here.
        return intent!!
    }

    /** Opens the activity from the intent the app started for it; its first frame (the options menu) is drawn. */
    protected fun <A : Activity> open(type: Class<A>): ActivityController<A> =
        Robolectric.buildActivity(type, started(type)).setup().also {
            // Recorded so that settle() can back out of any chat that is still open.
            opened.add(it)
            // This runs main-looper work posted within 50 ms of virtual time, so the first frame
            // and the options menu exist before the caller reads views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

    /** A request of the other player's app: {data} or {error}. */
    protected fun request(sid: String, method: String, route: String, body: String? = null): JsonObject {
        // The sid is appended with '?' or '&'. For example, route "chats/5" with sid "finn-2"
        // becomes ".../api/chats/5?sid=finn-2", and a route that already holds '?' gets
        // "&sid=finn-2".
        val connection = URL("${domain.domainUrl}api/$route${if ('?' in route) '&' else '?'}sid=$sid").openConnection() as HttpURLConnection
        connection.requestMethod = method
        // Only a body turns on output. A GET without a body sends nothing.
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // The whole body is parsed as one JSON object. HttpURLConnection throws from inputStream
        // for statuses of 400 and up, so an {error} answer reaches the caller only when the server
        // sends it with a success status.
        return connection.inputStream.use { JsonParser.parseString(it.readBytes().decodeToString()).asJsonObject }
    }

    protected fun texts(activity: Activity) = AppStart.visibleTexts(activity.window.decorView)

    protected fun rows(list: RecyclerView): List<View> {
        // Measuring and laying out at exactly 1080 by 4000 px makes the RecyclerView create and
        // bind its rows without a real window. Only rows that fit in those 4000 px are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}

@RunWith(RobolectricTestRunner::class)
class MessagesFlowTest : TwoPlayers() {

    /**
     * Picks the first chat of type "player" that has both players as members. It throws
     * NoSuchElementException if the app has not yet made that chat.
     */
    private fun chatBetween(a: DomainServer.Player, b: DomainServer.Player) =
        server.chats.first { it.type == "player" && a.id in it.members && b.id in it.members }

    /** The other player writes through his app's requests: the chat with her (made on first use), then the message. */
    private fun write(sid: String, to: DomainServer.Player, text: String): Int {
        // The path profile/<id> names the other player. The server answers with the chat's id in
        // data and makes the chat on the first call.
        val chatId = request(sid, "POST", "chats/with", """{"path":"profile/${to.id}"}""")["data"].asInt
        // The text goes into the JSON as it is, so it must hold no quote or backslash.
        request(sid, "POST", "chats/$chatId/messages", """{"msg":"$text"}""")
        return chatId
    }

    /**
     * The message texts the chat screen holds, in list order.
     */
    private fun messages(chat: EventChatActivity) = chat.chats.map { it.msg }

    private fun send(chat: EventChatActivity, text: String) {
        // This fills the field and taps send, the same way a user does.
        chat.findViewById<EditText>(R.id.txt_share_message).setText(text)
        chat.findViewById<ImageView>(R.id.img_send).performClick()
    }

    private fun openInbox(home: ActivityController<HomeActivity>): ActivityController<MessagesActivity> {
        // The inbox opens from Home's bottom navigation. open() then takes the intent that this
        // tap started.
        home.get().findViewById<View>(R.id.nav_messages).performClick()
        return open(MessagesActivity::class.java)
    }

    @Test
    fun aNewMessageFromTheInboxStartsAChatWithAPlayerFoundBySearch() {
        val erin = player("Erin Vale")
        val finn = player("Finn Oakes")
        val inbox = openInbox(signInToHome(erin))
        // A new player has no chats, so the inbox shows its empty block.
        assertTrue(AppStart.awaitMain { inbox.get().findViewById<View>(R.id.empty_msg_blk).isShown })

        inbox.get().findViewById<View>(R.id.fab_message).performClick()
        val search = open(SearchActivity::class.java)
        // Opened from the inbox's new-message button, the search screen is told where it came from
        // by this string.
        assertEquals(search.get().getString(R.string.MessageActivity), search.get().fromActivity)
        // The people tab is the fragment whose arguments carry tab 1.
        val people = search.get().supportFragmentManager.fragments.first { it.arguments?.getInt("tab") == 1 }.requireView()
            .findViewById<RecyclerView>(R.id.list_filter_people)
        lateinit var finnRow: View
        assertTrue(AppStart.awaitMain {
            val names = rows(people).associateBy { it.findViewById<TextView>(R.id.txt_profile_name).text.toString() }
            // A new message goes to others: Erin herself is not offered.
            names["Finn Oakes"]?.also { finnRow = it } != null && "Erin Vale" !in names
        })
        // Tapping the other player's row starts the chat with him.
        finnRow.performClick()

        val chat = open(EventChatActivity::class.java)
        val record = chatBetween(erin, finn)
        // getIntExtra defaults to 0, so a missing chatId extra fails this comparison.
        assertEquals(record.id, chat.get().intent.getIntExtra("chatId", 0))
        // The search closes: the inbox (its result) reloads with the new chat.
        assertTrue(search.get().isFinishing)
        // Robolectric does not deliver a finished activity's result by itself. The test hands the
        // inbox the result for the intent it started, which makes the inbox reload.
        shadowOf(inbox.get()).receiveResult(search.get().intent, Activity.RESULT_CANCELED, null)
        assertTrue(AppStart.awaitMain { "Finn Oakes" in texts(inbox.get()) })
        assertTrue(!inbox.get().findViewById<View>(R.id.empty_msg_blk).isShown)
        // The title is read only after the chat's model has loaded.
        assertTrue(AppStart.awaitMain { chat.get().vm.liveModel.value != null })
        assertEquals("Finn Oakes", chat.get().findViewById<TextView>(R.id.txt_chat_title).text.toString())

        // The surrounding spaces are trimmed before sending: the screen, the server record and its
        // sender all hold the trimmed text, and the field is cleared afterwards.
        send(chat.get(), "  Tennis on Sunday?  ")
        assertTrue(AppStart.awaitMain { messages(chat.get()) == listOf("Tennis on Sunday?") })
        assertEquals(listOf(erin.id to "Tennis on Sunday?"), record.messages.map { it.from to it.text })
        assertEquals("", chat.get().findViewById<EditText>(R.id.txt_share_message).text.toString())
    }

    @Test
    fun theMessageButtonOnAPlayersProfileOpensTheChatWithHim() {
        val nora = player("Nora Vance")
        val otto = player("Otto Berg")
        val home = signInToHome(nora)
        // The profile is built directly from an intent carrying the other player's id, as if a
        // link had opened it.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, Intent(home.get(), ProfileActivity::class.java).putExtra("id", otto.id)).setup()
        assertTrue(AppStart.awaitMain { profile.get().isInited })
        profile.get().findViewById<View>(R.id.btn_message).performClick()

        val chat = open(EventChatActivity::class.java)
        assertEquals(chatBetween(nora, otto).id, chat.get().intent.getIntExtra("chatId", 0))
        assertTrue(AppStart.awaitMain { chat.get().vm.liveModel.value != null })
        assertEquals("Otto Berg", chat.get().findViewById<TextView>(R.id.txt_chat_title).text.toString())
    }

    @Test
    fun whatOnePlayerWritesReachesTheOthersOpenChatAndInbox() {
        val erin = player("Erin Lake")
        val finn = player("Finn Marsh", sid = "finn-2")
        // The message is written before she signs in, so on arrival the chat counts as unread and
        // activeChats is 1.
        val chatId = write("finn-2", erin, "Are you in for Sunday?")
        val home = signInToHome(erin)
        // Her unread chats reach the app with every reply (the Home badge's count).
        assertEquals(1, erin.activeChats)
        val inbox = openInbox(home)
        lateinit var row: View
        assertTrue(AppStart.awaitMain {
            rows(inbox.get().findViewById(R.id.list_messages)).firstOrNull()?.also { row = it } != null
        })
        // The row's unread badge shows the same count.
        assertEquals("1", row.findViewById<TextView>(R.id.btn_unread).text.toString())
        assertEquals("Are you in for Sunday?", row.findViewById<TextView>(R.id.txt_chat_body).text.toString())
        row.performClick()

        val chat = open(EventChatActivity::class.java)
        assertEquals(chatId, chat.get().intent.getIntExtra("chatId", 0))
        assertTrue(AppStart.awaitMain { messages(chat.get()) == listOf("Are you in for Sunday?") })
        // Opening the chat marks it read on the server.
        assertEquals(0, erin.activeChats)
        val status = chat.get().findViewById<TextView>(R.id.txt_typing_status)
        // The other player has not reported himself online yet, so the chat shows Offline.
        assertTrue(AppStart.awaitMain { status.text.toString() == "Offline" })

        // Finn's app: online, typing, then his message.
        request("finn-2", "POST", "onlineStatus", """{"online":true}""")
        assertTrue(AppStart.awaitMain { status.text.toString() == "Online" })
        request("finn-2", "POST", "chats/$chatId/typing", "{}")
        assertTrue(AppStart.awaitMain { status.text.toString() == "typing.." })
        request("finn-2", "POST", "chats/$chatId/messages", """{"msg":"Court 3 at ten"}""")
        assertTrue(AppStart.awaitMain { messages(chat.get()) == listOf("Are you in for Sunday?", "Court 3 at ten") })
        assertTrue(AppStart.awaitMain { status.text.toString() == "Online" })

        // Erin answers; once Finn's app shows the chat, she sees it was seen, and by whom.
        send(chat.get(), "See you there")
        // Chat records are looked up by position, which relies on chat ids being their list index
        // plus one.
        assertTrue(AppStart.awaitMain { server.chats[chatId - 1].messages.last().text == "See you there" })
        // His app's GET of the chat is what marks her message as seen, which turns the screen's
        // seen line to 100%.
        val finnsView = request("finn-2", "GET", "chats/$chatId")["data"].asJsonObject["messages"].asJsonArray
        assertEquals("See you there", finnsView.last().asJsonObject["msg"].asString)
        lateinit var seen: TextView
        assertTrue(AppStart.awaitMain {
            rows(chat.get().findViewById(R.id.list_chat)).lastOrNull()?.findViewById<TextView>(R.id.txt_message_seen)
                ?.also { seen = it }?.text?.toString() == "Seen by 100%"
        })
        seen.performClick()
        // Tapping the seen line opens the list of players who saw it and players who did not.
        val seenBy = open(MsgSeenPlayersInfoActivity::class.java)
        assertEquals(listOf("Finn Marsh"), seenBy.get().msgSeenUnseenPlayersList.seen.map { it.name })
        assertTrue(seenBy.get().msgSeenUnseenPlayersList.unseen.isEmpty())

        // Back in the inbox (the chat's result), the chat has her last message and nothing unread.
        chat.get().onBackPressed()
        // As with the search screen, the test delivers the chat's result to the inbox.
        shadowOf(inbox.get()).receiveResult(chat.get().intent, Activity.RESULT_CANCELED, null)
        // Her own last message is shown with a "You: " prefix.
        assertTrue(AppStart.awaitMain { "You: See you there" in texts(inbox.get()) })
        assertEquals(View.GONE, rows(inbox.get().findViewById(R.id.list_messages))[0].findViewById<View>(R.id.btn_unread).visibility)
    }

    @Test
    fun replyAndEditGoThroughTheChatsSendHelper() {
        val erin = player("Erin Moss")
        player("Finn Reed", sid = "finn-3")
        val chatId = write("finn-3", erin, "Bring the balls?")
        val home = signInToHome(erin)
        // The chat's link (a notification's), as the app opens it.
        home.get().startActivity(getActivityIntentByType(home.get(), "chat/$chatId"))
        val chat = open(EventChatActivity::class.java)
        assertTrue(AppStart.awaitMain { messages(chat.get()) == listOf("Bring the balls?") })
        val list = chat.get().findViewById<RecyclerView>(R.id.list_chat)

        // Long press on Finn's message: Reply, then the answer quotes it.
        rows(list)[0].findViewById<View>(R.id.lyt_message_body).performLongClick()
        clickPopupItem("Reply")
        assertTrue(chat.get().findViewById<View>(R.id.lyt_replied_blk).isShown)
        send(chat.get(), "Yes, three")
        val record = server.chats[chatId - 1]
        assertTrue(AppStart.awaitMain { record.messages.size == 2 })
        // The reply's record points at the quoted message's id.
        assertEquals(record.messages[0].id, record.messages[1].replyTo)
        assertTrue(AppStart.awaitMain { rows(list).size == 2 && rows(list)[1].findViewById<View>(R.id.lyt_reply_to).isShown })
        assertEquals("Bring the balls?", rows(list)[1].findViewById<TextView>(R.id.txt_reply_to_message).text.toString())

        // Long press on her own message: Edit puts its text in the field; sending changes it.
        rows(list)[1].findViewById<View>(R.id.lyt_message_body).performLongClick()
        clickPopupItem("Edit")
        assertEquals("Yes, three", chat.get().findViewById<EditText>(R.id.txt_share_message).text.toString())
        send(chat.get(), "Yes, four")
        // Editing replaces the text in place, so the list and the record still hold two messages.
        assertTrue(AppStart.awaitMain { messages(chat.get()) == listOf("Bring the balls?", "Yes, four") })
        assertEquals(2, record.messages.size)
        assertTrue(record.messages[1].edited)
        assertTrue(rows(list)[1].findViewById<TextView>(R.id.txt_message_time).text.endsWith("(edited)"))

        // A blank message is not sent.
        send(chat.get(), "   ")
        // Nothing on screen changes for a blank message, so the test waits for requests to settle
        // before counting.
        AppStart.awaitRequestsSettled()
        assertEquals(2, record.messages.size)
    }

    /** Erin's chat with a new player, who wrote first; opened from its link (a notification's). */
    private fun openChatFrom(sid: String, vararg texts: String): Pair<DomainServer.Player, ActivityController<EventChatActivity>> {
        val erin = player("Erin Wood")
        player("Finn Hale", sid)
        // Every write goes to the same chat, so chatId ends as its id. With no texts, chatId stays
        // 0.
        var chatId = 0
        texts.forEach { chatId = write(sid, erin, it) }
        val home = signInToHome(erin)
        home.get().startActivity(getActivityIntentByType(home.get(), "chat/$chatId"))
        val chat = open(EventChatActivity::class.java)
        assertTrue(AppStart.awaitMain { chat.get().vm.liveModel.value != null })
        return erin to chat
    }

    @Test
    fun olderMessagesLoadAtTheTopOfTheChat() {
        // 25 messages, m1 to m25, written by the other player before she opens the chat.
        val (_, chat) = openChatFrom("finn-5", *Array(25) { "m${it + 1}" })
        // The first load holds the newest 20, m6 to m25.
        assertEquals((6..25).map { "m$it" }, messages(chat.get()))
        val list = chat.get().findViewById<RecyclerView>(R.id.list_chat)
        // Scrolling to the top and laying out again lets the list's scroll handling ask for the
        // older page.
        list.scrollToPosition(0)
        rows(list)
        assertTrue(AppStart.awaitMain { messages(chat.get()) == (1..25).map { "m$it" } })
        // After the last page, the chat records that nothing older is left.
        assertTrue(chat.get().isEnd)
    }

    @Test
    fun theChatMenuMutesBlocksAndClears() {
        val (erin, chat) = openChatFrom("finn-6", "hello")
        val record = server.chats.first { erin.id in it.members }
        val menu = shadowOf(chat.get())

        // Mute for a day, then unmute (no period asked).
        menu.clickMenuItem(R.id.mute_notifications)
        val mute = ShadowDialog.getLatestDialog() as AlertDialog
        // The one-day choice is picked before OK sends the period.
        mute.findViewById<RadioButton>(R.id.one_day).performClick()
        mute.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppStart.awaitMain { chat.get().menuView.findItem(R.id.mute_notifications).title == "Unmute Notifications" })
        // The deadline must lie more than 23 hours (82,800,000 ms) ahead, which allows for the
        // time the request took within a day.
        assertTrue(record.mutedUntil[erin.id]!! > System.currentTimeMillis() + 23 * 3600000L)
        // When the chat is already muted, the same item unmutes at once and no dialog opens.
        menu.clickMenuItem(R.id.mute_notifications)
        assertTrue(AppStart.awaitMain { chat.get().menuView.findItem(R.id.mute_notifications).title == "Mute Notifications" })

        // Blocked, neither of them can write; unblocked, they can again.
        menu.clickMenuItem(R.id.block)
        // Blocking swaps the menu's Block item for Unblock.
        assertTrue(AppStart.awaitMain { chat.get().menuView.findItem(R.id.unblock).isVisible })
        assertTrue(!chat.get().menuView.findItem(R.id.block).isVisible)
        // The server refuses the other player's message with this info text.
        assertEquals("This chat is blocked.", request("finn-6", "POST", "chats/${record.id}/messages", """{"msg":"hi?"}""")["error"].asJsonObject["info"].asString)
        send(chat.get(), "no")
        // Her own send is refused too, and the screen shows the same text.
        assertTrue(AppStart.awaitMain { "This chat is blocked." in texts(chat.get()) })
        assertEquals(listOf("hello"), record.messages.map { it.text })
        menu.clickMenuItem(R.id.unblock)
        assertTrue(AppStart.awaitMain { chat.get().menuView.findItem(R.id.block).isVisible })
        request("finn-6", "POST", "chats/${record.id}/messages", """{"msg":"hi again"}""")
        assertTrue(AppStart.awaitMain { messages(chat.get()) == listOf("hello", "hi again") })

        // Clearing empties her chat, not his.
        menu.clickMenuItem(R.id.clear_chat)
        assertTrue(AppStart.awaitMain { chat.get().findViewById<RecyclerView>(R.id.list_chat).adapter!!.itemCount == 0 })
        assertEquals(2, request("finn-6", "GET", "chats/${record.id}")["data"].asJsonObject["messages"].asJsonArray.size())
    }

    @Test
    fun herTypingAndHerAppInFrontReachTheOtherPlayer() {
        val erin = player("Erin Dale")
        player("Finn Dale", "finn-8")
        val chatId = write("finn-8", erin, "Ready?")
        val home = signInToHome(erin)
        // Each call makes a fresh GET, so it reflects the state at that moment.
        fun finnSees() = request("finn-8", "GET", "chats/$chatId")["data"].asJsonObject
        // Signed in, her app is in front: he sees her online.
        assertEquals("Online", finnSees()["online"].asString)
        home.get().startActivity(getActivityIntentByType(home.get(), "chat/$chatId"))
        val chat = open(EventChatActivity::class.java)
        assertTrue(AppStart.awaitMain { chat.get().vm.liveModel.value != null })
        // The text is typed but not sent, and that alone makes the server list her as typing.
        chat.get().findViewById<EditText>(R.id.txt_share_message).setText("On my w")
        assertTrue(AppStart.awaitMain { finnSees()["typing"].asJsonArray.map { it.asString } == listOf("Erin Dale") })

        // Her app leaves the screen (none of its screens is shown): he sees her offline.
        chat.pause().stop()
        home.pause().stop()
        assertTrue(AppStart.awaitMain { finnSees()["online"].asString == "Offline" })
        // Bringing Home back to the front makes the server report her online again.
        home.start().resume()
        assertTrue(AppStart.awaitMain { finnSees()["online"].asString == "Online" })
    }

    @Test
    fun anAdminLetsOnlyAdminsWriteInASeriesChat() {
        val erin = player("Erin Admin")
        val finn = player("Finn Member", sid = "finn-7")
        // The series' chat, as the series job makes it: its players, Erin its admin.
        val record = server.chatOf("series", 9000 + erin.id).apply {
            title = "Sunday Tennis"
            img = ""
            members.addAll(listOf(erin.id, finn.id))
            admins.add(erin.id)
        }
        // The other player writes while the chat is still open to all players.
        request("finn-7", "POST", "chats/${record.id}/messages", """{"msg":"Who brings the net?"}""")
        val home = signInToHome(erin)
        home.get().startActivity(getActivityIntentByType(home.get(), "chat/${record.id}"))
        val chat = open(EventChatActivity::class.java)
        assertTrue(AppStart.awaitMain { messages(chat.get()) == listOf("Who brings the net?") })
        assertEquals("Sunday Tennis", chat.get().findViewById<TextView>(R.id.txt_chat_title).text.toString())
        // A series chat names the sender of others' messages.
        assertEquals("Finn Member", rows(chat.get().findViewById(R.id.list_chat))[0].findViewById<TextView>(R.id.txt_message_sender).text.toString())
        // The group settings item shows for an admin.
        assertTrue(chat.get().menuView.findItem(R.id.group_settings).isVisible)

        // Tapping "only admins", then back to "all players", and Ok leaves the chat open to all players.
        shadowOf(chat.get()).clickMenuItem(R.id.group_settings)
        val undecided = ShadowDialog.getLatestDialog() as AlertDialog
        // Picking "only admins" and then "all players" before OK must leave the setting off.
        undecided.findViewById<RadioButton>(R.id.radio_only_admins).performClick()
        undecided.findViewById<RadioButton>(R.id.radio_all_players).performClick()
        undecided.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Nothing on screen changes, so the test waits for requests instead.
        AppStart.awaitRequestsSettled()
        assertTrue(!record.adminOnly && !chat.get().model.info.sendMsgAdminOnly)

        shadowOf(chat.get()).clickMenuItem(R.id.group_settings)
        val settings = ShadowDialog.getLatestDialog() as AlertDialog
        settings.findViewById<RadioButton>(R.id.radio_only_admins).performClick()
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both the server record and the screen's model must turn admin-only.
        assertTrue(AppStart.awaitMain { record.adminOnly })
        assertTrue(AppStart.awaitMain { chat.get().model.info.sendMsgAdminOnly })
        assertEquals("Only admins can send messages in this chat.",
            request("finn-7", "POST", "chats/${record.id}/messages", """{"msg":"Me!"}""")["error"].asJsonObject["info"].asString)
        // The other player's view of the chat reports that he cannot send.
        assertEquals(false, request("finn-7", "GET", "chats/${record.id}")["data"].asJsonObject["info"].asJsonObject["canSendMsg"].asBoolean)
        send(chat.get(), "I do")
        // The admin can still write.
        assertTrue(AppStart.awaitMain { record.messages.map { it.text } == listOf("Who brings the net?", "I do") })
    }

    private fun clickPopupItem(title: String) {
        val popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        // first throws NoSuchElementException if no item has that title.
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == title }
        // The popup's listener is called directly with the item, instead of clicking a drawn row.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    }
}
