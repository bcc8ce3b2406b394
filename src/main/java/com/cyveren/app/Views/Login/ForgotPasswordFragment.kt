/*
 * Lets the user request a password reset email and moves between sibling login-flow fragments by
 * showing one tagged fragment and hiding the rest in a single transaction. The hosting activity
 * must implement AsyncTaskOwner, which is told when the reset request starts and when it finishes,
 * on both success and failure. FireBaseAuthentication.resetPassword gets the field's text and
 * calls back with a task. Success switches to the confirmation fragment, and failure shows the
 * task's error message.
 */
package com.cyveren.app.Views.Login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText
import com.cyveren.app.Models.AsyncTaskOwner
import com.cyveren.app.R
import com.cyveren.app.Utils.FireBaseAuthentication

class ForgotPasswordFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.forgot_password_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.txt_back_to_login).setOnClickListener{
            fragmentManager?.let { fm->
                fm.beginTransaction()
                    .show(fm.findFragmentByTag(LoginFragment::class.java.simpleName)!!.apply { }!!)
                    .hide(fm.findFragmentByTag(SignUpFragment::class.java.simpleName)!!.apply {  })
                    .hide(fm.findFragmentByTag(ForgotPasswordFragment::class.java.simpleName)!!.apply {  })
                    .hide(fm.findFragmentByTag(VerificationFragment::class.java.simpleName)!!.apply {  })
                    .hide(fm.findFragmentByTag(ConfirmationFragment::class.java.simpleName)!!.apply {  })
                    .commit()
            }
        }

        // This cast throws ClassCastException if the host activity does not implement
        // AsyncTaskOwner, so the reset button never gets its listener.
        val asyncTaskListener = activity as AsyncTaskOwner
        requireView().findViewById<TextInputEditText>(R.id.txt_user).setText("someone@mail.example")
        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener {
            asyncTaskListener.onAsyncStarted()
            // The address is read when the button is clicked, not during setup, so any edits made
            // after the view was created are what gets sent.
            FireBaseAuthentication.resetPassword(requireView().findViewById<TextInputEditText>(R.id.txt_user).text.toString()){resetTask->
                if(resetTask.isSuccessful){
                    asyncTaskListener.onAsyncComplete()
                    fragmentManager?.let { fm ->
                        fm.beginTransaction()
                            .hide(fm.findFragmentByTag(LoginFragment::class.java.simpleName)!!.apply { }!!)
                            .hide(fm.findFragmentByTag(SignUpFragment::class.java.simpleName)!!.apply {  })
                            .hide(fm.findFragmentByTag(ForgotPasswordFragment::class.java.simpleName)!!.apply {  })
                            .hide(fm.findFragmentByTag(VerificationFragment::class.java.simpleName)!!.apply {  })
                            .show(fm.findFragmentByTag(ConfirmationFragment::class.java.simpleName)!!.apply {  })
                            .commit()
                    }
                }else{
                    asyncTaskListener.onAsyncComplete()
                    // On failure the screen stays as it is and shows the exception's localized
                    // message; the !! relies on a failed task always carrying an exception.
                    requireView().findViewById<TextView>(R.id.txt_email_error).text = resetTask.exception!!.localizedMessage
                }
            }
        }
    }
}
