/*
 * Shows the sign-in form of a login screen made of five fragments, each found by its simple class
 * name as tag, and switches between them by hiding four and showing one in a single transaction.
 * Once the view exists, onViewCreated builds a Credentials API client and the field validator,
 * wires the click handlers, then lets bindData pre-fill the user field from the launching intent.
 * A valid, online sign-in either stores a phone number in the activity-scoped LoginViewModel and
 * shows the verification fragment, or, for an e-mail, first reveals the password field and on the
 * next press stores e-mail and password there. requestHint and onActivityResult share one request
 * code to fill the country code and number from a picked phone hint.
 */
package com.cyveren.app.Views.Login

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.common.api.GoogleApiClient
import com.cyveren.app.Models.EmailSignIn
import com.cyveren.app.NetworkIO.MobileConnectivity
import com.cyveren.app.R
import com.cyveren.app.Utils.KofyValidator
import com.cyveren.app.Utils.kofyValidator
import com.cyveren.app.ViewModels.LoginViewModel
import com.cyveren.app.Views.Search.terms_conditions
import kotlinx.android.synthetic.main.login_fragment.*

class LoginFragment : Fragment() {

    // Built in onViewCreated; calling requestHint before that throws, as the lateinit is still
    // unset.
    private lateinit var apiClient: GoogleApiClient
    // Written only by onActivityResult for a non-OK picker result: false when cancelled, true for
    // any other code.
    private var requestedPhoneNumberOnce = false



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,

                              savedInstanceState: Bundle?): View? {

         return inflater.inflate(R.layout.login_fragment, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this is the same LoginViewModel instance any other fragment
        // of this activity obtains, and values set here are visible to them.
        val viewModel = ViewModelProviders.of(activity!!).get(LoginViewModel::class.java)

        val vm = viewModel as LoginViewModel

        val builder = GoogleApiClient.Builder(activity!!)
        builder.addApi(Auth.CREDENTIALS_API)
        apiClient = builder.build()

        // Validator and listeners use the synthetic view fields, which exist only after
        // onCreateView has returned the inflated layout.
        val kofy = getKofyValidator()
        addListners(vm, kofy)
        bindData()

    }

    private fun addListners(vm: LoginViewModel, kofy: KofyValidator) {
        // Each navigation handler looks up all five fragments by simple class name; the !! throws
        // if any of them was not added under that tag.
        txt_sign_up.setOnClickListener {
            val fm = fragmentManager
            fm?.let {
                val transactionNav = it.beginTransaction()

                transactionNav.hide(it.findFragmentByTag(LoginFragment::class.java.simpleName)!!)
                transactionNav.show(it.findFragmentByTag(SignUpFragment::class.java.simpleName)!!)
                transactionNav.hide(it.findFragmentByTag(ForgotPasswordFragment::class.java.simpleName)!!)
                transactionNav.hide(it.findFragmentByTag(VerificationFragment::class.java.simpleName)!!)
                transactionNav.hide(it.findFragmentByTag(ConfirmationFragment::class.java.simpleName)!!)
                transactionNav.commit()
            }
        }
        txt_forgot_password.setOnClickListener {
            val fm = fragmentManager
            fm?.let {
                val transactionNav = it.beginTransaction()
                transactionNav.hide(it.findFragmentByTag(LoginFragment::class.java.simpleName)!!)
                transactionNav.hide(it.findFragmentByTag(SignUpFragment::class.java.simpleName)!!)
                transactionNav.show(it.findFragmentByTag(ForgotPasswordFragment::class.java.simpleName)!!)
                transactionNav.hide(it.findFragmentByTag(VerificationFragment::class.java.simpleName)!!)
                transactionNav.hide(it.findFragmentByTag(ConfirmationFragment::class.java.simpleName)!!)
                transactionNav.commit()
            }
        }
        // Checks run in order: field validation, connectivity, then the phone pattern before the
        // e-mail pattern, so text matching Patterns.PHONE always takes the phone route.
        btn_sign_in.setOnClickListener {
            if (kofy.validate(lyt_email_phone)) {
                if (!MobileConnectivity.isOnline()) {
                    Toast.makeText(
                        activity!!,
                        "Kindly ensure that you are connected to the internet", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val phoneNumberRegex = Patterns.PHONE
                    if (phoneNumberRegex.matcher(txt_user_signin.text.toString()).matches()) {

                        // The country code text is prefixed to the number, e.g. code "+1" and
                        // number "5551234567" give "+15551234567".
                        vm.phone.value =
                            txt_country_code.text.toString() + txt_user_signin.text


                        val fm = fragmentManager
                        fm?.let {

                            val transactionNav = it.beginTransaction()
                            transactionNav.hide(it.findFragmentByTag(LoginFragment::class.java.simpleName)!!)
                            transactionNav.hide(it.findFragmentByTag(SignUpFragment::class.java.simpleName)!!)
                            transactionNav.hide(it.findFragmentByTag(ForgotPasswordFragment::class.java.simpleName)!!)
                            transactionNav.show(it.findFragmentByTag(VerificationFragment::class.java.simpleName)!!)
                            transactionNav.hide(it.findFragmentByTag(ConfirmationFragment::class.java.simpleName)!!)
                            transactionNav.commit()
                        }
                    } else if ((lyt_pswd.visibility != View.VISIBLE  ) && Patterns.EMAIL_ADDRESS.matcher(txt_user_signin.text.toString()).matches()  ) {

                        // First step for an e-mail: reveal the password field before signing in
                        lyt_pswd.visibility=View.VISIBLE
                        // Resolves the label by resource name at runtime; getIdentifier returns 0
                        // when no such string exists, and getString(0) then throws. Here it is the
                        // clicked button.
                        btn_sign_in.text=getString(   resources.getIdentifier(
                            "action_sign_in",
                            "string",
                            it.context.packageName

                        )  )


                    }
                    else {
                        // Reached when the password field is already visible or the text matched
                        // neither pattern; nothing here signs in directly, the pair is only handed
                        // to the shared view model.
                        vm.emailSignIn.value =
                            EmailSignIn(
                                txt_user_signin.text.toString(),
                                txt_pswd.text.toString()
                            )

                    }

                }

            }
        }
        terms_conditons.setOnClickListener{

            // Opens the terms_conditions activity on top of the login activity.
            val signInGoogle = Intent(activity,terms_conditions::class.java)
            startActivity(signInGoogle)
        }

    }

    private fun getKofyValidator(): KofyValidator {
        // Builds the rules for lyt_email_phone that btn_sign_in checks before any other step.
        return kofyValidator {
            validator(lyt_email_phone) {
                notEmpty("Phone number cannot be empty")
                // Taken as whole-string matches, this rule accepts text containing @ or of at
                // least 10 characters and the next one text containing @ or of at most 10, so text
                // without @ passes both only at exactly 10 characters.
                regex(".*@.*|.{10,}", "Phone number should be 10 digits")
                regex(".*@.*|.{0,10}", "Phone number should be 10 digits")
                regex(
                    "^((\\w+@[a-zA-Z_]+?\\.[a-zA-Z]{2,3}))||(((?:\\+?(\\d{1,3}))?[2-9]\\d{9}))\$",
                    "Not a valid Email/Phone"
                )
            }
        }
    }

    // Called once from onViewCreated; does nothing unless the host is a LoginActivity.
    fun bindData() {
        activity?.let {

            if (it is LoginActivity) {
                it.intent.data?.let {
                    // getQueryParameter throws on opaque URIs, hence the hierarchical check; a
                    // missing email parameter gives null, which setText shows as empty text.
                    if (it.isHierarchical) {
                        val path = it.getQueryParameter("email")

                        txt_user_signin.setText(  path  )
                    }
                }
                 // The extra is the e-mail to pre-fill; inside this lambda it still refers to the
                 // activity, since the string is bound to email.
                 it.intent.getStringExtra("updatePassword")?.let {
                       email ->
                        txt_user_signin.setText(   it.intent.getStringExtra("updatePassword")!! )
                     Toast.makeText(activity, "Password Updated Login Again", Toast.LENGTH_LONG).show()
                 }


            }
        }
    }


    @RequiresApi(Build.VERSION_CODES.M)
    fun requestHint() {
        if (Build.VERSION.SDK_INT > 23) {
            val hintRequest: HintRequest = HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build()
            // The picker's result comes back through onActivityResult under the same request code
            // 4075.
            val intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest)
            startIntentSenderForResult(
                intent.intentSender,
                4075, null, 0, 0, 0, null
            )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 4075) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the Credential extra is taken as present; the !! throws if data is
                // null.
                val credential: Credential =
                    data!!.getParcelableExtra(Credential.EXTRA_KEY)
                // The first three characters of the id go to the country code field and the rest
                // to the number field, so a 13-character id splits into 3 and 10; an id shorter
                // than three characters makes substring throw.
                txt_user_signin.setText(
                     credential.id.substring(3)
                )
                txt_country_code.setText(
                     credential.id.substring(0,3)
                )
            } else {
                requestedPhoneNumberOnce = resultCode != Activity.RESULT_CANCELED
            }
        }
    }
}
