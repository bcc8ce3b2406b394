// Hand-written stand-in for the kotlin-android-extensions synthetic properties of
// layout/signup_fragment.xml (the compiler plugin is gone).
package kotlinx.android.synthetic.main.signup_fragment

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyveren.app.R

/**
 * Reads use requireView(), which throws without a view; the plugin returns null.
 */
val Fragment.txt_sign_in: TextView get() = requireView().findViewById(R.id.txt_sign_in)
val Fragment.txt_new_email: EditText get() = requireView().findViewById(R.id.txt_new_email)
val Fragment.txt_new_password: EditText get() = requireView().findViewById(R.id.txt_new_password)
val Fragment.btn_sign_up: Button get() = requireView().findViewById(R.id.btn_sign_up)
val Fragment.checkBox: CheckBox get() = requireView().findViewById(R.id.checkBox)
