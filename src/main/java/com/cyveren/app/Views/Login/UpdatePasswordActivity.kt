/*
 * Lets a signed-in user change their password through three checks run in order when the update
 * button is clicked. First, the validator requires all three fields to be non-empty. Next, the new
 * and confirm fields must match. Finally, the old password is checked through
 * FireBaseAuthentication, and only a successful result leads to updatePassword. After a successful
 * update the user is sent to LoginActivity with their email and a re-login action, then signed
 * out. Every failure is written into txt_error, except missing fields, which show a toast.
 */
package com.cyveren.app.Views.Login

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.cyveren.app.R
import com.cyveren.app.Utils.FireBaseAuthentication
import com.cyveren.app.Utils.KofyValidator
import com.cyveren.app.Utils.kofyValidator

import org.jetbrains.anko.startActivity

class UpdatePasswordActivity : AppCompatActivity() {
    private var error : Boolean= false
    lateinit var validator: KofyValidator
    private var errorMessage : String = ""

    /**
     * Works asynchronously through a callback, so the new password is read from txt_new_pswd only
     * when the check succeeds, not when the button is clicked.
     */
    private fun checkOldPassword(oldPassword:String) {
        FireBaseAuthentication.checkPassword(oldPassword)
        {
            if(it.isSuccessful) {
                error = false
                updatePassword(findViewById<EditText>(R.id.txt_new_pswd).text.toString())
            }
            else {
                error = true
                errorMessage = "Type Correct Old Password"
                findViewById<TextView>(R.id.txt_error).text = errorMessage

            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Adds one notEmpty rule for each of the three password fields. It looks views up by id, so it
     * only works after setContentView.
     */
    private fun getKofiValidator(): KofyValidator {
        return kofyValidator{
            val _conf_password:EditText = findViewById<EditText>(R.id.txt_conf_pswd)
            validator(_conf_password)  {
                notEmpty("Confirm Password should be not empty")
            }
            val _new_password : EditText = findViewById<EditText>(R.id.txt_new_pswd)
            validator(_new_password)  {
                notEmpty("New Password should be not empty")
            }
            val _old_password : EditText = findViewById<EditText>(R.id.txt_old_pswd)
            validator(_old_password)  {
                notEmpty("Old Password should be not empty")
            }
        }
    }

    private fun updatePassword(password:String){
        FireBaseAuthentication.updatePassword(password)
        {
            if(it.isSuccessful){
                // The email extra is read from currentUser before signOut runs on the next line,
                // so LoginActivity receives it while the session still exists.
                startActivity<LoginActivity>("updatePassword" to FireBaseAuthentication.currentUser?.email, "action" to "re-login")
                FireBaseAuthentication.signOut()
            }
            else{
                // Shows the failure's localized message in the same error view used for the local
                // checks.
                findViewById<TextView>(R.id.txt_error).text = it.exception!!.localizedMessage
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_password)
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = "ResetPassword"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Built once, after the layout is set, and reused by every click.
        validator =  getKofiValidator()

        findViewById<Button>(R.id.btn_update_password).setOnClickListener {

            val conf_password = findViewById<EditText>(R.id.txt_conf_pswd).text.toString()
            val new_password  = findViewById<EditText>(R.id.txt_new_pswd).text.toString()
            val old_password  = findViewById<EditText>(R.id.txt_old_pswd).text.toString()

            // Cheap local checks come before the remote ones. For example, a new password of "abc"
            // with a confirm of "abd" shows "Passwords not matching", and no old-password check is
            // started.
            if (validator.validate()   ) {

                if(conf_password!=new_password ){
                    error = true
                    errorMessage = "Passwords not matching"
                    findViewById<TextView>(R.id.txt_error).text = errorMessage
                }
                else {
                    checkOldPassword(old_password)
                }

            }
            else{
                val toast = Toast.makeText(this, "Some details are missing!", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
}
