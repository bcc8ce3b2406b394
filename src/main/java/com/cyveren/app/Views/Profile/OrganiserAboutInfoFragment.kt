/*
 * Inflates organiser_about_info_fragment and adds no behaviour; it extends the framework
 * android.app.Fragment, not the AndroidX Fragment.
 */
package com.cyveren.app.Views.Profile

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyveren.app.R

class OrganiserAboutInfoFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?): View {

        return inflater!!.inflate(R.layout.organiser_about_info_fragment, container, false)
    }

}
