// Hand-written stand-in for the kotlin-android-extensions synthetic view properties of
// layout/fragment_sports_feed.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.fragment_sports_feed.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyveren.app.R

/**
 * Reads call View.findViewById; types are non-null here, platform types in the plugin.
 */
val View.img_refresh_overlay: View get() = findViewById(R.id.img_refresh_overlay)
val View.list_sport_feed: RecyclerView get() = findViewById(R.id.list_sport_feed)
val View.lyt_empty_news_feed: View get() = findViewById(R.id.lyt_empty_news_feed)
val View.lyt_empty_player_profile: View get() = findViewById(R.id.lyt_empty_player_profile)
val View.lyt_empty_visitor_profile: View get() = findViewById(R.id.lyt_empty_visitor_profile)
val View.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
