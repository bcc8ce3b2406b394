/*
 * Builds the settings screen and routes each row to its action. The rows cover a
 * notification-sound switch kept in shared preferences, sign-out after confirmation, and either
 * domain change or profile editing. They also open password update and the privacy and terms
 * screens. All listeners are set once in onCreate, and back and up navigation both close the
 * screen.
 */
package com.cyveren.app.Views

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyveren.app.R
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.Views.Commons.DomainSettings
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.Views.Login.UpdatePasswordActivity
import com.cyveren.app.Views.Profile.EditProfileActivity
import com.cyveren.app.Views.Search.privacy_policy_view
import com.cyveren.app.Views.Search.terms_conditions

import org.jetbrains.anko.startActivity

class SettingsActivity : BaseActivity<SettingsActivity>() {

    /**
     * Created along with the activity and used only by the domain-change row.
     */
    var domainSettings: DomainSettings = DomainSettings(this@SettingsActivity)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)



        setSupportActionBar(findViewById(R.id.settings_toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // On API 26 and above the sound row is hidden, and the preference is neither read nor
        // written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            findViewById<ConstraintLayout>(R.id.lyt_notification).visibility = View.GONE
        }else{
            val sharedPref = getSharedPreferences(getString(R.string.notification_sound_pref), MODE_PRIVATE)
            // Defaults to true when the key was never stored. Each toggle writes the new value
            // asynchronously through apply.
            findViewById<Switch>(R.id.switch_notification_sound).isChecked = sharedPref.getBoolean(getString(R.string.need_sound), true)
            findViewById<Switch>(R.id.switch_notification_sound).setOnCheckedChangeListener { _, isChecked ->
                with(sharedPref.edit()){
                    putBoolean(getString(R.string.need_sound), isChecked)
                    apply()
                }
            }
        }

        // Log out User
        findViewById<TextView>(R.id.txt_sign_out).setOnClickListener {
            val builder = AlertDialog.Builder(this@SettingsActivity)
            builder.setTitle("Warning!")
            builder.setMessage("This will sign you out from your account, You have to re-login to access your account.")
            builder.setPositiveButton("Log Out") { _, _ ->
                logoutUserSession {
                    globalProgressBar.hideProgress()
                    if (it == null) {
                        val intent = Intent(this@SettingsActivity, LoginActivity::class.java)
                        intent.putExtra("action", "re-login")
                        // Clearing the task removes every screen from the back stack, so back from
                        // the login screen cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    } else {
                        // On failure the error is only logged, and the user stays on this screen.
                        Log.d("logout-error", it)
                    }
                }
            }
            builder.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            val alertDialog = builder.create()
            // Tapping outside or pressing back dismisses the dialog like Cancel, without starting
            // sign-out.
            alertDialog.setCancelable(true)
            alertDialog.setCanceledOnTouchOutside(true)
            alertDialog.show()
        }

        // When the devjs value is "alpha", the edit-profile row is relabelled and opens the domain
        // dialog instead of the profile editor.
        if (DomainTypes.devjs.value == "alpha"){
            findViewById<TextView>(R.id.txt_edit_profile).text = "Change Domain"
            findViewById<TextView>(R.id.txt_edit_profile).setOnClickListener{
                domainSettings.domainSettings()

            }

        }else{
            findViewById<TextView>(R.id.txt_edit_profile).text = "Edit Profile"
            findViewById<TextView>(R.id.txt_edit_profile).setOnClickListener {
                startActivity<EditProfileActivity>()
            }
        }
        findViewById<TextView>(R.id.txt_change_password).setOnClickListener {
            startActivity<UpdatePasswordActivity>()
        }
        findViewById<TextView>(R.id.txt_privacy_piolicy).setOnClickListener {
            val intent = Intent(this@SettingsActivity, privacy_policy_view::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.txt_terms_conditions).setOnClickListener {
            startActivity<terms_conditions>()
        }



    }

    // Helping method for back arrow action
    override fun onBackPressed() {
        finish()
        super.onBackPressed()

    }

    // Helping method for back arrow action
    override fun onSupportNavigateUp(): Boolean {
        // Up navigation reuses the back handling, which finishes the activity.
        onBackPressed()
        return super.onSupportNavigateUp()
    }


}
