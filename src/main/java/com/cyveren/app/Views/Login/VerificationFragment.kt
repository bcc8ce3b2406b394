/*
 * Shows the verification layout and gives it a way back. Tapping the previous-page text clears the
 * host LoginActivity's login state and relaunches that activity.
 */
package com.cyveren.app.Views.Login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyveren.app.R

class VerificationFragment:androidx.fragment.app.Fragment(){
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.verification_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.txt_previous_page).setOnClickListener {
            // Reset the login state and restart the hosting login screen
            val activity = activity!!
            (activity as LoginActivity).resetLoginState()
            // Calling finish and then startActivity with the activity's own intent replaces the
            // login screen with a fresh instance. That instance starts from the state that was
            // just reset.
            activity.run {
                finish()
                startActivity(intent)
            }
        }
    }

}
