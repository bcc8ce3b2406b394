/*
 * Robolectric tests that drive Home's story lists and the actions on a story's card. Each test
 * builds a HomeSession, seeds players, follows and stories, and opens HomeActivity. It then finds
 * the feed's RecyclerView with feedList and reads the story texts from its adapter with msgs.
 * Steps that wait on a server reply poll with AppStart.awaitMain. Lists must be laid out with
 * s.layout before findViewHolderForAdapterPosition returns a holder. After each test, settle waits
 * for outstanding requests.
 */
package com.cyveren.app.Views.Home

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AppStart
import com.cyveren.app.Models.Post
import com.cyveren.app.R
import com.cyveren.app.Views.Event.CommentsActivity
import com.cyveren.app.Views.Event.LikesCheersActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** The feed's stories and the story actions on their cards (Home jobs 1 and 2). */
@RunWith(RobolectricTestRunner::class)
class FeedFlowTest {
    /**
     * Runs after every test, so requests still in flight settle before the next test builds its
     * own session.
     */
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /**
     * Home holds more than one SportsFeedFragment, and fragmentType tells them apart; these tests
     * use "feed" and "near_by".
     */
    private fun feedList(home: HomeActivity, type: String): RecyclerView {
        // first throws NoSuchElementException when no fragment of that type is in the manager, so
        // a tab's list is looked up only after that tab exists.
        val fragment = home.supportFragmentManager.fragments.first { it is SportsFeedFragment && it.fragmentType == type }
        return fragment.requireView().findViewById(R.id.list_sport_feed)
    }

    /**
     * Casts the adapter and every story body's data to Post, so it works only on lists made of
     * post stories; any other kind throws ClassCastException.
     */
    private fun msgs(list: RecyclerView) = (list.adapter as SportsFeedAdapter).stories.map { (it.body.data as Post).msg }

    @Test
    fun theFeedShowsFollowedPlayersStoriesNewestFirstWithOlderPagesAndTheNewStoryBadge() {
        // Erin follows Finn only, so Gus's story must stay out of her feed.
        val s = HomeSession("Erin")
        val finn = s.player("Finn")
        s.me.following.add(finn.id)
        for (i in 1..11) s.postStory(finn, "Finn post $i")
        s.postStory(s.player("Gus"), "Gus near by")
        val home = s.open()

        val feed = feedList(home, "feed")
        // Eleven stories were posted but the first reply holds ten, newest first: 11 down to 2.
        // Post 1 and Gus's story are missing.
        assertEquals((11 downTo 2).map { "Finn post $it" }, msgs(feed))
        // Checks the newest story is drawn on screen, not only held by the adapter.
        assertTrue("Finn post 11" in s.texts(home))
        // Scrolling down to the last stories asks for the older ones.
        s.layout(feed)
        // Position 9 is the last of the ten loaded rows; the layout before lets the scroll apply,
        // and the one after binds that row.
        feed.scrollToPosition(9)
        s.layout(feed)
        // Only the eleventh story remains, so the list grows from 10 to 11 and ends with the
        // oldest post.
        assertTrue(AppStart.awaitMain { msgs(feed).size == 11 })
        assertEquals("Finn post 1", msgs(feed).last())
        // With every story loaded, the adapter's isEnd reads 1.
        assertEquals(1, (feed.adapter as SportsFeedAdapter).isEnd)

        // A followed player's new story shows the badge with the next reply from the server (here
        // the notifications tab's reload).
        s.postStory(finn, "Finn is back")
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.NOTIFICATION.value)!!.select()
        val badge = home.findViewById<View>(R.id.lyt_new_stories_count)
        // Polls until the tab's count turns visible, which shows the reply carrying the new story
        // count has arrived.
        assertTrue(AppStart.awaitMain { home.findViewById<View>(R.id.new_stories_count_tab).visibility == View.VISIBLE })
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.FEED.value)!!.select()
        // One story posted after the feed loaded gives "1 Stories" on the banner and "1" on the
        // tab.
        assertEquals("1 Stories", home.findViewById<TextView>(R.id.txt_new_stories_count).text.toString())
        assertEquals("1", home.findViewById<TextView>(R.id.new_stories_count_tab).text.toString())
    }

    @Test
    fun pullToRefreshBringsTheNewStoriesAndTheNearByTabShowsThoseOfHisPlace() {
        // Kai's place decides what the near-by tab shows.
        val s = HomeSession("Kai", place = "kite-hill")
        val lola = s.player("Lola")
        s.me.following.add(lola.id)
        s.postStory(lola, "Lola early")
        // Moe shares Kai's place and Ned does not; neither is followed, so both stay off the feed.
        s.postStory(s.player("Moe", place = "kite-hill"), "Moe on the hill")
        s.postStory(s.player("Ned", place = "far-dale"), "Ned far away")
        val home = s.open()
        val feed = feedList(home, "feed")
        // Only the followed player's story is in the feed before the refresh.
        assertEquals(listOf("Lola early"), msgs(feed))

        s.postStory(lola, "Lola later")
        s.pull(feed)
        // The refreshed list puts the newer story first, ahead of the one already shown.
        assertTrue(AppStart.awaitMain { msgs(feed) == listOf("Lola later", "Lola early") })
        // Assumes the list's direct parent is the SwipeRefreshLayout; once the reply is in, its
        // spinner must be off.
        assertTrue(!(feed.parent as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).isRefreshing)

        // Near by: the public stories of his place, whoever made them; pulled again, the new ones.
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.NEAR_BY.value)!!.select()
        val nearBy = feedList(home, "near_by")
        assertTrue(AppStart.awaitMain { msgs(nearBy).isNotEmpty() })
        // The place filter keeps Moe's story and drops Ned's from far-dale, though neither is
        // followed.
        assertTrue("Moe on the hill" in msgs(nearBy) && "Ned far away" !in msgs(nearBy))
        s.postStory(s.player("Moe"), "Moe again")
        s.pull(nearBy)
        assertTrue(AppStart.awaitMain { msgs(nearBy).first() == "Moe again" })
    }

    @Test
    fun aStoryIsLikedAndCommentedFromItsCard() {
        val s = HomeSession("Hana")
        val ivo = s.player("Ivo")
        s.me.following.add(ivo.id)
        // postStory returns a path whose part after the first slash is the post's number; toInt
        // throws if that part is not an integer.
        val path = s.postStory(ivo, "Ivo's match day")
        // The server's record of the post is used to check likes and comments as the server stored
        // them.
        val post = s.server.post(path.substringAfter('/').toInt())
        // The like's sound plays (media the host's player stand-in takes as it comes).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val home = s.open()
        val feed = feedList(home, "feed")
        s.layout(feed)
        // Row 0 is Ivo's only story; the holder exists only after the layout above.
        val card = feed.findViewHolderForAdapterPosition(0)!!.itemView

        card.findViewById<View>(R.id.lyt_like).performClick()
        assertTrue(AppStart.awaitMain { card.findViewById<View>(R.id.lyt_likes_count).visibility == View.VISIBLE })
        assertEquals("1", card.findViewById<TextView>(R.id.txt_likes_count).text.toString())
        // The server's like list holds exactly Hana's id, so one click adds one like.
        assertEquals(listOf(s.me.id), post.likes)
        // Who liked it.
        card.findViewById<View>(R.id.lyt_likes_count).performClick()
        val likes = s.opened(home, LikesCheersActivity::class.java).get()
        assertTrue("Hana" in s.texts(likes))

        // The controller is kept because its intent is needed later to hand Home the comments
        // screen's result.
        card.findViewById<View>(R.id.btnCommentFirst).performClick()
        val controller = s.opened(home, CommentsActivity::class.java)
        val comments = controller.get()
        val text = comments.findViewById<EditText>(R.id.txt_add_comment)
        val list = comments.findViewById<RecyclerView>(R.id.comments_list_items)
        // The comments shown first, as a user sees them before writing (a reply that came after the new comment would replace it).
        assertTrue(AppStart.awaitMain { list.adapter != null })
        text.setText("Nice one")
        comments.findViewById<View>(R.id.img_comment_send).performClick()
        // The new comment makes the list's count 1.
        assertTrue(AppStart.awaitMain { list.adapter?.itemCount == 1 })
        assertEquals("Nice one", post.comments.single().get("comment").asString)

        // Edit, then delete it from its menu.
        s.layout(list)
        // The row's menu opens an alert dialog; item 0 puts the comment back in the text box for
        // editing, and item 1 deletes it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_menu).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals("Nice one", text.text.toString())
        text.setText("Nice one, Ivo")
        comments.findViewById<View>(R.id.img_comment_send).performClick()
        // Sending from edit mode changes the stored comment in place; single() fails if a second
        // comment was added.
        assertTrue(AppStart.awaitMain { post.comments.single().get("comment").asString == "Nice one, Ivo" })
        assertTrue(AppStart.awaitMain { "Nice one, Ivo" in s.texts(comments) })
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_menu).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertTrue(AppStart.awaitMain { list.adapter?.itemCount == 0 })
        // Deleting empties both the list and the server's comment list.
        assertTrue(post.comments.isEmpty())

        text.setText("See you Sunday")
        comments.findViewById<View>(R.id.img_comment_send).performClick()
        assertTrue(AppStart.awaitMain { list.adapter?.itemCount == 1 })
        // Back on the feed, the card counts the comment.
        comments.onBackPressed()
        // Robolectric does not pass results between activities by itself, so the comments screen's
        // result intent is handed to Home here.
        shadowOf(home).receiveResult(controller.intent, Activity.RESULT_OK, shadowOf(comments).resultIntent)
        s.layout(feed)
        // The holder is looked up again after a fresh layout, since the card may have been rebound
        // with the new count.
        val counted = feed.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1 Comments", counted.findViewById<TextView>(R.id.txt_comment_count).text.toString())
    }

    @Test
    fun aMatchResultStoryShowsItsHighFivesAsTheReaderLeftThem() {
        val s = HomeSession("Tess")
        val uma = s.player("Uma")
        s.me.following.add(uma.id)
        // Uma's match result is built on a meetup dated today, and its match card sits inside the
        // story's card.
        val match = s.matchResult(uma, s.meetup(uma, "Uma singles", java.time.LocalDate.now()))
        val home = s.open()
        // Looks the view up again on each call, because a refresh can replace the child that was
        // found earlier.
        fun matchCard() = s.firstCard(home).findViewById<RecyclerView>(R.id.list_matches).getChildAt(0)
        matchCard().findViewById<View>(R.id.btn_high5).performClick()
        // The high-five is recorded on the server under Tess's id.
        assertTrue(AppStart.awaitMain { s.me.id in match.high5s })

        // Pulled again, the story's match card counts her high-five on the winners' side, as hers; the count opens the list.
        s.pull(feedList(home, "feed"))
        assertTrue(AppStart.awaitMain { matchCard().findViewById<View>(R.id.lyt_cheers_hi5_count_left).visibility == View.VISIBLE })
        assertEquals("1", matchCard().findViewById<TextView>(R.id.txt_cheer_hi5_count_left).text.toString())
        // btn_high5_on showing marks that the high-five on this card is the reader's own.
        assertEquals(View.VISIBLE, matchCard().findViewById<View>(R.id.btn_high5_on).visibility)
        matchCard().findViewById<View>(R.id.lyt_cheers_hi5_count_left).performClick()
        val list = s.opened(home, com.cyveren.app.Views.Event.CheersHi5ListActivity::class.java).get()
        assertTrue(AppStart.awaitMain { "Tess" in s.texts(list) })
    }

    @Test
    fun aSeriesIsFollowedFromItsFeedCard() {
        val s = HomeSession("Bea")
        val cyd = s.player("Cyd")
        s.me.following.add(cyd.id)
        // A series two days ahead, made by a player Bea follows, so it reaches her feed.
        val series = s.meetup(cyd, "Cyd padel", java.time.LocalDate.now().plusDays(2))
        val follow = s.firstCard(s.open()).findViewById<TextView>(R.id.btn_follow)
        follow.performClick()
        // The follow button's text turns to "Following" once the server has answered.
        assertTrue(AppStart.awaitMain { follow.text.toString() == "Following" })
        assertEquals(listOf(s.me.id), series.followers)
    }
}
