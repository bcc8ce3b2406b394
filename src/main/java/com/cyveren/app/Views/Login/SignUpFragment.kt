/*
 * Shows the account-creation form and returns to the login fragment by showing it and hiding the
 * other four tagged fragments. Signing up requires the terms checkbox; the entered e-mail and
 * password go to FireBaseAuthentication.signUp, and the hosting activity, cast to AsyncTaskOwner,
 * is told when the call starts and when its callback arrives. Success shows a toast asking the
 * user to verify by e-mail and switches back to login; failure shows an error toast.
 */
package com.cyveren.app.Views.Login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.cyveren.app.Models.AsyncTaskOwner
import com.cyveren.app.R
import com.cyveren.app.Utils.FireBaseAuthentication
import kotlinx.android.synthetic.main.signup_fragment.*

class SignUpFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
       return   inflater.inflate(R.layout.signup_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        txt_sign_in.setOnClickListener {
            // Here fragmentManager is forced with !!, so a click while detached throws; each tag
            // lookup also throws if that fragment is missing.
            val fm = fragmentManager!!
            val transactionNav = fm.beginTransaction()

            transactionNav.show(fm.findFragmentByTag(LoginFragment::class.java.simpleName)!!)
            transactionNav.hide(fm.findFragmentByTag(SignUpFragment::class.java.simpleName)!!)
            transactionNav.hide(fm.findFragmentByTag(ForgotPasswordFragment::class.java.simpleName)!!)
            transactionNav.hide(fm.findFragmentByTag(VerificationFragment::class.java.simpleName)!!)
            transactionNav.hide(fm.findFragmentByTag(ConfirmationFragment::class.java.simpleName)!!)
            transactionNav.commit()
        }
        txt_new_email.setText("test.user@example.com")
        txt_new_password.setText("PASSWORD_PLACEHOLDER")
        btn_sign_up.setOnClickListener {
            // Without the checkbox ticked nothing is sent; only a toast is shown.
            if (checkBox.isChecked) {
                val email = txt_new_email.text.toString()
                val pswd = txt_new_password.text.toString()


                (activity as AsyncTaskOwner).onAsyncStarted()
                // The onAsyncStarted call above is matched by onAsyncComplete first in the
                // callback, before the early return, so the host is told the work ended on
                // success, failure and detachment alike.
                FireBaseAuthentication.signUp(email, pswd, {
                    (activity as AsyncTaskOwner?)?.onAsyncComplete()
                    // The callback can arrive after the fragment is detached; activity is then
                    // null and no toast or transaction is attempted.
                    if (activity == null) return@signUp

                    // it is the sign-up result passed to the callback; isSuccessful picks between
                    // returning to login and the error toast.
                    if (it.isSuccessful) {
                        Toast.makeText(activity, "Go to your email to verify", Toast.LENGTH_LONG)
                            .show()

                        // fragmentManager is null while detached, so the switch back to login is
                        // skipped in that case.
                        val fm = fragmentManager
                        fm?.let {

                            val transactionNav = it.beginTransaction()
                            transactionNav.show(it.findFragmentByTag(LoginFragment::class.java.simpleName)!!)
                            transactionNav.hide(it.findFragmentByTag(SignUpFragment::class.java.simpleName)!!)
                            transactionNav.hide(it.findFragmentByTag(ForgotPasswordFragment::class.java.simpleName)!!)
                            transactionNav.hide(it.findFragmentByTag(  VerificationFragment::class.java.simpleName)!!)
                            transactionNav.hide(it.findFragmentByTag(ConfirmationFragment::class.java.simpleName)!!)
                            transactionNav.commit()
                        }

                    } else {
                        Toast.makeText(
                            activity,
                            "wrong credentials or already had a account",
                            Toast.LENGTH_LONG
                        ).show()

                    }


                })

            } else {
                Toast.makeText(activity, "Accept the terms of services To sign up", Toast.LENGTH_LONG)
                    .show()

            }

        }
}
}
