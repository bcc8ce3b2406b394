/*
 * Flattens a mixed list of story title pieces into single-word labels, links and joining labels,
 * and shows each piece as one inline text row in a RecyclerView. dataBind must run first to fill
 * the fragments list and refresh the view, and the adapter then reads that list for its count and
 * for binding. The view holder styles labels and links differently and gives each link a click
 * listener, chosen by link type, that opens the matching profile, event or post screen.
 */
package com.cyveren.app.Views.Home

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.BodyLinkType
import com.cyveren.app.Models.EventBasic
import com.cyveren.app.Models.FragmentType
import com.cyveren.app.Models.IBodyLink
import com.cyveren.app.Models.IFragment
import com.cyveren.app.Models.IOrganiserBasic
import com.cyveren.app.Models.LabelFragment
import com.cyveren.app.Models.LabelFragmentData
import com.cyveren.app.Models.LinkFragment
import com.cyveren.app.Models.LinkGroupFragmentData
import com.cyveren.app.Models.MatchEvent
import com.cyveren.app.Models.PostBasic
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.Models.SeriesOpenedStory
import com.cyveren.app.R
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Post.PostPreviewActivity
import com.cyveren.app.Views.Profile.OrganiserProfileActivity
import com.cyveren.app.Views.Profile.ProfileActivity

import kotlinx.android.synthetic.main.story_title_fragment.view.*
import org.jetbrains.anko.startActivity

class StoryTitleFragmentsAdapter: RecyclerView.Adapter<StoryTitleFragmentsAdapter.TitleFragmentViewHolder>() {

    /**
     * Flattened items in display order; dataBind replaces them each time it runs, and getItemCount
     * and onBindViewHolder read them.
     */
    val fragments: ArrayList<Any> = arrayListOf()

    /**
     * Rebuilds fragments from collection: link fragments pass through unchanged, other fragments
     * are split into word labels, link groups are cut short with a count label, and any element
     * that is not a fragment is kept as it is.
     */
    fun dataBind(collection: List<Any?>) {
        fragments.clear()
        collection.forEach {
            if (it is IFragment) {
                if (it.type == FragmentType.linkgroup) {
                    val data = it.data as LinkGroupFragmentData
                    // Show at most three links, followed by a "+N more" label
                    data.links.forEachIndexed { i: Int, iBodyLink: Any? ->
                        val link = iBodyLink as IBodyLink
                        if (i < 3) {
                            // Example with five links: link0, ", ", link1, ", ", link2, then at
                            // index 3 a "+2 more" label, and index 4 adds nothing. The third link
                            // gets no comma after it, because the count label follows it when more
                            // links exist.
                            if (i == 2) {
                                fragments.add(LinkFragment(FragmentType.link, link))
                            } else {
                                fragments.add(LinkFragment(FragmentType.link, link))
                                // Skips the comma after the last link, so two links give link0, ",
                                // ", link1 with nothing trailing.
                                if (!(data.links.size - 1 == i)) {
                                    fragments.add(LabelFragment(FragmentType.label, LabelFragmentData(", ")))
                                }
                            }
                        } else if (i == 3) {
                            fragments.add(LabelFragment(FragmentType.label, LabelFragmentData("+" + (data.links.size - 3) + " more")))
                        }
                    }
                } else if (it.type == FragmentType.link) {
                    fragments.add(it)
                } else {
                    val labelData = it.data as LabelFragmentData
                    // One label per space-separated word, so "won the final" becomes three labels;
                    // bind adds a leading space back to each one.
                    val splitTexts = labelData.text.split(" ")

                    splitTexts.forEach { text ->
                        fragments.add(
                            LabelFragment(FragmentType.label, LabelFragmentData(text))
                        )
                    }
                }
            } else {
                // A null element throws NullPointerException here.
                fragments.add(it!!)
            }
        }

        // The whole list is rebuilt, so the view refreshes every row.
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports this same view type, so onCreateViewHolder inflates
        // story_title_fragment for each row.
        return Fragment.fragmenttext.value
    }

    override fun onBindViewHolder(holder: TitleFragmentViewHolder, position: Int) {
        val item = fragments[position]

        holder.bind(position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleFragmentViewHolder {

        if (viewType == Fragment.fragmenttext.value) {
            return TitleFragmentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.story_title_fragment, parent, false))
        } else {
            return TitleFragmentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.story_time, parent, false))
        }
    }


    inner class TitleFragmentViewHolder(val view: View): RecyclerView.ViewHolder(view) {

        /**
         * Rows are recycled, so the label and link branches each set the text, typeface and click
         * behaviour, and a reused row keeps nothing from its previous item.
         */
        fun bind(position: Int, fragment: Any) {
            when (fragment) {
                is IFragment -> {
                    val iFragment = fragment as IFragment

                    when (iFragment.type) {
                        FragmentType.label -> {
                            val label = iFragment.data as LabelFragmentData
                            val prefix: String
                            var titleFont = "sans-serif-medium"
                            // Word labels get a leading space and the regular font. The ", "
                            // separator gets no space and the medium font, so it sits tight
                            // against the link before it.
                            if (iFragment.type == FragmentType.label && label.text != ", ") {
                                prefix = " "
                                titleFont = "sans-serif"
                            } else {
                                prefix = ""
                            }
                            view.txt_fragment.text = prefix + label.text
                            view.txt_fragment.typeface = Typeface.create(titleFont, Typeface.NORMAL)
                            // Removes any listener left on this recycled row by a link bound to it
                            // earlier.
                            view.setOnClickListener(null)
                        }
                        FragmentType.link -> {
                            val link = iFragment.data as IBodyLink
                            bindLink(position, link)
                        }
                        else -> {
                        }
                    }

                    // Labels are slightly faded, while links stay at full opacity.
                    view.txt_fragment.alpha = if (iFragment.type == FragmentType.label) 0.9F else 1F
                }
            }
        }

        /**
         * Sets the bold link text, then picks the click target from link.type. The data cast runs
         * only when the row is clicked, so a data object that does not match its type fails on
         * click rather than at bind time.
         */
        fun bindLink(position: Int, link: IBodyLink) {
            bindText(position, link)

            val data = link.data

            when (link.type) {
                BodyLinkType.player -> {
                    view.setOnClickListener {
                        val playerLink = data as ProfilePlayerLink

                        // Players not marked clickable still show as bold text but open nothing.
                        if (playerLink.isClickable) {
                            view.context.startActivity<ProfileActivity>("id" to playerLink.id, "link" to playerLink)
                        }
                    }
                }
                BodyLinkType.eventBasic -> {
                    view.setOnClickListener {
                        val eventBasic = data as EventBasic
                        val series = eventBasic.series

                        // Anko's startActivity passes each pair as an intent extra, so
                        // EventActivity receives "id" and "sbasic".
                        view.context.startActivity<EventActivity>("id" to eventBasic.id, "sbasic" to series)
                    }
                }
                BodyLinkType.matchEventBasic -> {
                    view.setOnClickListener {
                        val basic = data as MatchEvent
                        val eventBasic = basic.event
                        val series = eventBasic.series

                        // Opens the match by its matchId, while the series comes from the nested
                        // event.
                        view.context.startActivity<EventActivity>("id" to basic.matchId, "sbasic" to series)
                    }
                }
                BodyLinkType.seriesStory -> {
                    view.setOnClickListener {
                        val story = data as SeriesOpenedStory
                        // The story itself is passed under "sbasic", in the place of a series.
                        view.context.startActivity<EventActivity>("id" to story.id, "sbasic" to story)
                    }
                }
                BodyLinkType.postBasic -> {
                    view.setOnClickListener {
                        val post = data as PostBasic
                        view.context.startActivity<PostPreviewActivity>("id" to post.id, "basic" to post)
                    }
                }
                BodyLinkType.organiserBasic -> {
                    view.setOnClickListener {
                        val basic = data as IOrganiserBasic
                        view.context.startActivity<OrganiserProfileActivity>("id" to basic.id, "obasic" to basic, "isFromHome" to true)
                    }
                }
                else -> {}
            }
        }

        fun bindText(position: Int, link: IBodyLink) {
            view.txt_fragment.typeface = Typeface.create("sans-serif", Typeface.BOLD)
            // The first item of the title starts flush, with no leading space; a link at any later
            // position is spaced from the word before it.
            val prefix: String = if (position > 0) " " else ""
            view.txt_fragment.text = prefix + link.text
        }
    }
}
