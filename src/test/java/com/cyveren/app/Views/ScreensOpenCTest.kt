/*
 * Opens each Event and AddMatch screen under Robolectric and reports every screen that throws or
 * is left neither resumed nor finishing. The global app's loadPage returns an empty object, so no
 * page answers. Screens that read view models from ShareModelData get JS-backed pages built by
 * page, whose getView returns fixed JSON. They also get a series view model whose live model is
 * parsed from JSON. Each entry's lambda stores what its screen reads and builds its intent inside
 * the try, so a failure while preparing counts against that screen. Models passed as extras are
 * parsed with JsonBuilder from small JSON texts.
 */
package com.cyveren.app.Views

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.*
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.AddMatch.*
import com.cyveren.app.Views.Event.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

/** The Event and AddMatch screens open from their intents (the JS pages never answer). */
@RunWith(RobolectricTestRunner::class)
class ScreensOpenCTest {
    /**
     * All script evaluation runs on AndroidApplication.JS, the dispatcher these tests use for the
     * V8 runtime.
     */
    private fun js(script: String) { runBlocking(AndroidApplication.JS) { AndroidApplication.jsRuntime.executeVoidScript(script) } }

    /** A handed-over page whose getView gives the JSON view. */
    private fun page(viewJson: String): JSViewModel<Any> {
        // The global is redefined on each call, but a page that was already built keeps its handle
        // to its own earlier object. The JSON text is inlined as a JS object literal, and getView
        // serializes it again.
        js("var handedOverPage = {getView: function () { return JSON.stringify($viewJson); }};")
        return JSViewModel<Any>().apply {
            modelClazzName = "Page"
            modelClazz = Any::class.java
            // getObject reads the global that was just defined, again on the JS dispatcher.
            jsPage = runBlocking(AndroidApplication.JS) { AndroidApplication.jsRuntime.getObject("handedOverPage") }
        }
    }

    /**
     * Because the type is reified, the call site only names the model type, as in
     * model<Match>(json), and JsonBuilder parses into it.
     */
    private inline fun <reified M> model(json: String): M = JsonBuilder.fromJson<M>(json)

    @Test
    fun eachScreenOpensFromItsIntent() {
        // This must run before page() and before any screen opens. loadPage's empty object means
        // no page ever answers.
        js("var app = {Loader: {loadPage: function (name, params, cbId) { return {}; }, getSession: function () { return {}; }, setBaseUrl: function () {}, ajax: {}, timer: {}}};")
        val context = RuntimeEnvironment.getApplication()
        @Suppress("UNCHECKED_CAST")
        val series = AppViewModel(page("{}").apply { modelClazzName = "Series" } as JSViewModel<Series>).apply {
            liveModel.value = model("""{"id":1,"title":"Sunday league","scoreType":"cricket","me":{},
                "attendance":{"going":[],"totalPlayers":{"appPlayers":[],"guests":[]}},
                "standings":{"meetup":{"playerStandings":[]}}}""")
        }
        @Suppress("UNCHECKED_CAST")
        val liveMatch = AppViewModel(page("{}") as JSViewModel<ScoreViewer>)
        // Used both for the match's assets and for the MatchAssets extra, so both parse the same
        // images and colours.
        val assets = """{"bg":"b.png","court":"c.png","actionBarColor":"#000000","hi5BgColor":"#111111","filledIconColor":"#222222"}"""
        val shared = ShareModelData.instance
        // The edit view returned by the page stored as "getEditPage" for the four event-edit
        // screens.
        val editEvent = """{"title":"Nets","details":"","location":{"address":"Oval"},"cover":"c.png","dp":"d.png",
            "scheduleInput":{"startDate":"2024-05-01","startTime":"10:00","repetition":{"type":"daily","occurances":1}}}"""
        // A match with two sides that have no members, plus the me flags for delete and edit.
        // CheersHi5List and MatchCardPreview take it as an extra.
        val match = model<Match>("""{"id":3,"sides":[{"name":"Reds","cheers":{"list":[]},"playersPerRow":2,"numRows":1,"members":[]},{"name":"Blues","cheers":{"list":[]},"playersPerRow":2,"numRows":1,"members":[]}],"dateTime":{},"assets":$assets,"me":{"canDelete":true,"canEdit":true}}""")

        val screens: List<Pair<Class<out Activity>, () -> Intent>> = listOf(
            AddEditMatchActivity::class.java to {
                // AddEditMatch reads this page under "addEditMatchObj", together with the series
                // under "seriesVm".
                shared.storeData("addEditMatchObj", page("""{"scoreType":"cricket","view":{"showScores":false,"availPlayerList":[],"playersForMom":[],
                    "sides":[{"name":"Reds","members":[]},{"name":"Blues","members":[]}]}}"""))
                shared.storeData("seriesVm", series)
                // The "as Serializable" casts select putExtra's Serializable overload for the
                // parsed models.
                Intent().putExtra("status", "new").putExtra("seriesId", 1)
                    .putExtra(context.getString(R.string.MatchAsserts), model<MatchAssets>(assets) as Serializable)
            },
            AddGuestActivity::class.java to { shared.storeData("seriesVm", series); Intent() },
            EditGuestActivity::class.java to {
                shared.storeData("seriesVm", series)
                // The guest's extra key comes from a string resource, so changing that resource's
                // value changes the key the screen reads.
                Intent().putExtra(context.getString(R.string.Guest_details), model<GuestProfileView>("""{"id":5,"name":"Ravi","dp":{"big":"r.png"}}""") as Serializable)
            },
            EditTeamNameActivity::class.java to {
                // The screen receives both its own team's name and both sides' name lists.
                Intent().putExtra(context.getString(R.string.team_name), "Reds")
                    .putExtra(context.getString(R.string.teams_Names), TeamNames(listOf("Reds"), listOf("Blues")))
            },
            LiveCricketScoreViewerActivity::class.java to { shared.storeData("live-match-vm", liveMatch); Intent().putExtra("match-id", 3) },
            LiveMatchesActivity::class.java to { Intent().putExtra("sid", 1).putExtra("seriesType", "cricket") },
            LiveScoreScorerViewActivity::class.java to { shared.storeData("scorerPageObj", page("{}")); Intent() },
            LiveSetScoreViewerActivity::class.java to { shared.storeData("live-match-vm", liveMatch); Intent().putExtra("match-id", 3) },
            MatchCardPreviewActivity::class.java to {
                shared.storeData("vm", series)
                // The match is passed without a cast, unlike the parsed models around it.
                Intent().putExtra(context.getString(R.string.match), match)
                    .putExtra(context.getString(R.string.event_outing), model<EventOuting>("""{"id":2}""") as Serializable)
            },
            SetTypeScorerActivity::class.java to { shared.storeData("scorerPageObj", page("{}")); Intent() },
            EventActivity::class.java to { Intent().putExtra("id", 1) },
            AdminInvitePlayersActivity::class.java to { shared.storeData("seriesVm", series); Intent().putExtra("Page", "invite_player") },
            CheersHi5ListActivity::class.java to { Intent().putExtra("match", match) },
            CommentsActivity::class.java to { shared.storeData("comments", page("{}")); Intent().putExtra("key", "comments") },
            EditCoverAndProfilePicActivity::class.java to { shared.storeData("getEditPage", page(editEvent)); Intent() },
            EditEventDetailsAndLocation::class.java to { shared.storeData("getEditPage", page(editEvent)); Intent() },
            EditEventSettingsActivity::class.java to { shared.storeData("getEditPage", page(editEvent)); Intent() },
            EventDetails::class.java to { Intent() },
            EventRequestsActivity::class.java to { shared.storeData("seriesVm", series); Intent() },
            EventScheduleActivity::class.java to { shared.storeData("getEditPage", page(editEvent)); Intent() },
            LeaguePointStandingTable::class.java to { shared.storeData("teamStandings", model<Standings>("{}")); Intent() },
            LikesCheersActivity::class.java to {
                Intent().putExtra("Page", "cheers").putExtra("team", "reds")
                    .putExtra(context.getString(R.string.cheers), model<Cheers>("""{"list":[]}""") as Serializable)
            },
            PlayersGuestsActivity::class.java to { shared.storeData("seriesVm", series); Intent() },
            SeriesStandingActivity::class.java to { shared.storeData("seriesVm", series); Intent() },
            StandingsActivity::class.java to {
                // Leader-board lists and standings are empty, so the screen opens with nothing to
                // rank.
                Intent().putExtra("leaderBoardInfo", model<LeaderBoardInfo>("""{"batting":{"mostRuns":{"list":[]},"bestAvg":{"list":[]},"bestStrikeRate":{"list":[]}},
                    "bowling":{"mostWickets":[],"bestAvg":[],"bestEconomy":[]}}""") as Serializable)
                    .putExtra("standings", model<Standings>("{}") as Serializable).putExtra("scoreType", "cricket")
            },
            TeamGroupDetailsActivity::class.java to {
                // Only a team name, a picture and empty rank info are given.
                Intent().putExtra("oneTeamGroupDetails", model<OneTeamPremierLeagueOrGroupStandings>("""{"teamName":"Reds","dp":{"big":"r.png"},"rankInfo":{}}""") as Serializable)
            },
            TeamPlayersActivity::class.java to { Intent().putExtra("team", model<Team>("""{"teamName":"Reds","members":[]}""") as Serializable) },
            YouTubeVideoActivity::class.java to { Intent().putExtra("youVideoId", "dQw4w9WgXcQ") },
        )

        val failures = screens.mapNotNull { (cls, intentOf) ->
            try {
                // The intents are built without a component, so the class is set here before the
                // activity is built.
                val intent = intentOf().setClass(context, cls)
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                // Idling runs posted work, so crashes that happen after setup still count against
                // this screen.
                shadowOf(Looper.getMainLooper()).idle()
                val state = (activity as AppCompatActivity).lifecycle.currentState
                // RESUMED is the highest lifecycle state, so isAtLeast is the same check as
                // equality here.
                if (state.isAtLeast(Lifecycle.State.RESUMED) || activity.isFinishing) null else "${cls.simpleName}: $state"
            } catch (e: Throwable) {
                e.printStackTrace()
                "${cls.simpleName}: $e"
            }
        }
        // An empty joined string means every screen opened. Otherwise the message lists each
        // failing screen with its exception.
        assertEquals("", failures.joinToString("\n"))
    }
}
