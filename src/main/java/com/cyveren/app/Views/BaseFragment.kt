package com.cyveren.app.Views

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.f2
import kotlinx.coroutines.g0
import kotlinx.coroutines.j1
import kotlinx.coroutines.t0

open class BaseFragment : Fragment(), g0 {
    /**
     * Set only in onCreate; reading coroutineContext before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var job: j1

    override val coroutineContext: CoroutineContext
        get() = t0.a() + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = f2.a()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.a()
    }
}
