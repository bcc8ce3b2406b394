/*
 * Makes a RecyclerView snap one page per fling by attaching a new PagerSnapHelper, clearing any
 * fling listener first because attaching fails when one is set.
 */
package com.cyveren.app.Views.Home

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class PageSnapHelper {

    fun setUpPageSnapHelperListener(recyclerView: RecyclerView) {
        val snapHelper = PagerSnapHelper()
        recyclerView.onFlingListener = null
        snapHelper.attachToRecyclerView(recyclerView)
    }
}
