package com.cyveren.app.Views.Home

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A player of his own (the server's records outlive a test in this JVM) signs in on the login screen
 * and Home opens, as on a device; the Home jobs' tests start here.
 */
class HomeSession(name: String, place: String = "harbour-green") {
    val app get() = RuntimeEnvironment.getApplication()
    val server: DomainServer get() = DomainServer.start(domainList[DomainTypes.test_satish.value]!!.domainUrl)
    val email = email(name)
    val me: DomainServer.Player = player(name, place)

    /** The player of that name (made, at that place, if he is new). */
    fun player(name: String, place: String = "harbour-green") = server.players.firstOrNull { it.name == name }
        ?: server.addPlayer(name, email(name), null).also { it.placeId = place; it.address = place }

    /** Ten characters, as the login field's phone-length rules take an e-mail too (names of up to 5 letters). */
    private fun email(name: String) = name.lowercase() + "@" + "h".repeat(6 - name.length) + ".io"
    lateinit var home: ActivityController<HomeActivity>

    /** Signs in by e-mail on the login screen, then opens Home from the intent the login screen started. */
    fun open(): HomeActivity {
        home = AppStart.signInToHome(email)
        return home.get()
    }

    /** The activity of that class that the given one started last (cleared from the queue), started and shown. */
    fun <A : Activity> opened(from: Activity, type: Class<A>): ActivityController<A> {
        var intent: Intent? = null
        assertTrue(AppStart.awaitMain {
            generateSequence { shadowOf(from).nextStartedActivity }.forEach { if (it.component?.className == type.name) intent = it }
            intent != null
        })
        return Robolectric.buildActivity(type, intent).setup()
    }

    fun texts(activity: Activity) = AppStart.visibleTexts(activity.window.decorView)

    /** A meetup of the host's on those dates (public unless told), as the create job makes it. */
    fun meetup(host: DomainServer.Player, title: String, vararg dates: java.time.LocalDate, public: Boolean = true) =
        server.createSeries(host, JsonParser.parseString("""{"type":"meetup","sportId":4,"title":"$title","details":"",
            "isPublic":${if (public) 1 else 0},"placeId":"harbour-green","address":"Harbour Green","scheduleInput":{"startDate":"1-1-2026",
            "startTime":"6:00 pm","repetition":{"type":"daily","occurances":${dates.size},"data":{"days":[]}}},
            "dates":${dates.joinToString(",", "[", "]") { "\"$it\"" }}}""").asJsonObject)

    /** The list of Home's feed tab of that type, once the pager has made its fragment. */
    fun feedList(home: HomeActivity, type: String = "feed"): RecyclerView {
        var fragment: SportsFeedFragment? = null
        assertTrue(AppStart.awaitMain {
            fragment = home.supportFragmentManager.fragments.firstOrNull { it is SportsFeedFragment && it.fragmentType == type } as SportsFeedFragment?
            fragment != null
        })
        return fragment!!.requireView().findViewById(R.id.list_sport_feed)
    }

    /** Lays the list out again and binds its rows in place (a RecyclerView under Robolectric binds on layout). */
    fun layout(list: RecyclerView) {
        list.itemAnimator = null
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** The feed's first card, laid out. */
    fun firstCard(home: HomeActivity): android.view.View {
        val feed = feedList(home)
        layout(feed)
        return feed.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The user's pull on the list (its refresh layout's listener, as the drag ends). */
    fun pull(list: RecyclerView) {
        val layout = list.parent as androidx.swiperefreshlayout.widget.SwipeRefreshLayout
        org.robolectric.util.ReflectionHelpers.getField<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>(layout, "mListener").onRefresh()
    }

    /** The actor's app posting to a route of the server, as the bundle does; the answer's data. */
    fun call(actor: DomainServer.Player, route: String, body: String) = (URL("${domainList[DomainTypes.test_satish.value]!!.domainUrl}api/$route?sid=home-test-${actor.id}")
        .openConnection() as HttpURLConnection).run {
        synchronized(server) { server.sessions["home-test-${actor.id}"] = actor.id }
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(body.toByteArray()) }
        JsonParser().parse(inputStream.reader().readText()).asJsonObject.get("data")
    }

    /** A post of the actor's made through the posts job's routes (its text, then its one photo), and so its story; its path. */
    fun postStory(actor: DomainServer.Player, msg: String, placeId: String = actor.placeId): String {
        val id = call(actor, "posts/add", """{"msg":"$msg","isPublic":true,"placeId":"$placeId","address":"$placeId"}""").asInt
        call(actor, "posts/gallery", """{"target":"post/$id","items":[{"type":"photo","url":"${domainList[DomainTypes.test_satish.value]!!.domainUrl}uploads/none"}]}""")
        return "post/$id"
    }

    /** A match of Ann and Ben on the series' first date, and Ann's win (2-0) given by the scorer, as the add-match and scoring jobs leave them; so its story. */
    fun matchResult(scorer: DomainServer.Player, series: DomainServer.SeriesRecord): DomainServer.MatchRecord {
        val match = server.addMatch(series.id, series.outings[0].id, "set", "Ann", listOf(player("Ann").id), "Ben", listOf(player("Ben").id))
        series.outings[0].rounds[0].matches.add(com.google.gson.JsonObject().apply { addProperty("matchId", match.id) })
        call(scorer, "matches/${match.id}/result", """{"winnerSideIndex":0,"live":{"rules":{"numOfSets":1,"winPoints":2,"servesPerSide":1},"firstServeIndex":0,"points":[0,0]},""" +
            """"setScores":{"sets":[{"set":1,"scores":[{"sideId":0,"sideIndex":0,"score":2},{"sideId":1,"sideIndex":1,"score":0}]}],"mainScores":{"scores":[1,0],"isSet":true}}}""")
        return match
    }
}
