/*
 * Inflates a sub-tab bar into a ViewStub and attaches a SubTabAdapter to its horizontal
 * RecyclerView. Callers fill listOfTitles and call setParams before inflateViewStub, because the
 * adapter takes those values at that moment. The adapter holds the same list instance, so later
 * edits appear after SubTabAdapter.refresh(). Clicks are forwarded to the builder's cb.
 */
package com.cyveren.app.Views.Commons

import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

class SubTabBuilder(val cb: ((position: Int, title: String) -> Unit)? = null) {
    var listOfTitles = ArrayList<String>()
    /**
     * Accessing this before inflateViewStub throws, since it is only assigned there.
     */
    lateinit var SubTabAdapter: SubTabAdapter

    var lytWidth: Int? = null
    var lytHeight: Int? = null
    var fontSize: Float? = null

    lateinit var view: View

    fun inflateViewStub(
        viewStub: ViewStub,
        parentView: View,
        indexOfClickedItem: Int = 0
    ) {
        viewStub.run {
            layoutResource = R.layout.textview_list

            inflate()
            // The RecyclerView is looked up in parentView, so parentView must contain
            // textView_list once the stub is inflated.
            view = parentView
            SubTabAdapter = SubTabAdapter(
                listOfTitles,
                indexOfClickedItem,
                lytWidth,
                lytHeight,
                fontSize,
                cb = { position, title ->
                    cb?.invoke(position, title)
                }
            )
            view.findViewById<RecyclerView>(R.id.textView_list).also {
                it.adapter = SubTabAdapter
                it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            }
        }

    }

    /**
     * Setting both width and height here makes the adapter use the explicit size; it only has an
     * effect if called before inflateViewStub.
     */
    fun setParams(lytWidth: Int, lytHeight: Int, fontSize: Float) {
        this.lytHeight = lytHeight
        this.lytWidth = lytWidth
        this.fontSize = fontSize
    }

}
