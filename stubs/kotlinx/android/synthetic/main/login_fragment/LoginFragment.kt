// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/login_fragment.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.login_fragment

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyveren.app.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Reads use requireView(), which throws when the Fragment has no view; the plugin returns null
 * then and caches lookups.
 */
val Fragment.btn_sign_in: Button get() = requireView().findViewById(R.id.btn_sign_in)
val Fragment.lyt_email_phone: TextInputLayout get() = requireView().findViewById(R.id.lyt_email_phone)
val Fragment.lyt_pswd: TextInputLayout get() = requireView().findViewById(R.id.lyt_pswd)
val Fragment.terms_conditons: TextView get() = requireView().findViewById(R.id.terms_conditons)
val Fragment.txt_country_code: EditText get() = requireView().findViewById(R.id.txt_country_code)
val Fragment.txt_forgot_password: TextView get() = requireView().findViewById(R.id.txt_forgot_password)
val Fragment.txt_pswd: TextInputEditText get() = requireView().findViewById(R.id.txt_pswd)
val Fragment.txt_sign_up: TextView get() = requireView().findViewById(R.id.txt_sign_up)
val Fragment.txt_user_signin: TextInputEditText get() = requireView().findViewById(R.id.txt_user_signin)
