/*
 * Shows a confirmation screen whose continue button returns to the login screen. It does this in
 * one transaction that shows the fragment tagged with LoginFragment's simple class name and hides
 * the other four login-flow fragments. Lookups go by tag in the same fragment manager, so all five
 * fragments must already be added there under those tags.
 */
package com.cyveren.app.Views.Login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.cyveren.app.R

class ConfirmationFragment: Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.confirm_password_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_continue).setOnClickListener {
            // When the fragment is detached, fragmentManager is null and the click does nothing;
            // if any tag is missing, the !! throws instead.
            fragmentManager?.let { fm ->
                fm.beginTransaction()
                    .show(fm.findFragmentByTag(LoginFragment::class.java.simpleName)!!.apply { }!!)
                    .hide(fm.findFragmentByTag(SignUpFragment::class.java.simpleName)!!.apply {  })
                    .hide(fm.findFragmentByTag(ForgotPasswordFragment::class.java.simpleName)!!.apply {  })
                    .hide(fm.findFragmentByTag(VerificationFragment::class.java.simpleName)!!.apply {  })
                    .hide(fm.findFragmentByTag(ConfirmationFragment::class.java.simpleName)!!.apply {  })
                    .commit()
            }
        }
    }
}
