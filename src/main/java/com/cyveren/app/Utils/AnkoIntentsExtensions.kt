/*
 * Adapts Anko's activity-launching helpers and context accessors to Fragments by forwarding to the
 * host activity, which is force-unwrapped, so each of these throws when the fragment is not
 * attached.
 */
package com.cyveren.app.Utils

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

val Fragment.act:Activity
    get() = activity!!


val Fragment.ctx:Context
    get() = activity!!


inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    activity!!.startActivity<T>(*params)
}

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) {
    activity!!.startActivityForResult<T>(
        requestCode = requestCode,
        params = *params
    )
}
