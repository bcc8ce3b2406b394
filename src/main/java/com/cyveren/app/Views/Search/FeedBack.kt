/*
 * Collects free-text feedback and an email address and sends them as a FeedBackData under the
 * "feedback" key through the base activity's async helpers. On success it shows a thank-you dialog
 * whose button closes the screen. Empty feedback only raises a toast and sends nothing.
 */
package com.cyveren.app.Views.Search

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import java.io.Serializable

class FeedBack : BaseActivity<FeedBack>() {

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * When built here, email is always a trimmed, non-null string and rating is always null.
     */
    class FeedBackData(val text:String, val email:String?, val rating:Int?): Serializable
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        setSupportActionBar(findViewById(R.id.suggestions_toolbar))
        supportActionBar.let{
            it?.setDisplayHomeAsUpEnabled(true)
        }
        val saveBtn = findViewById<Button>(R.id.btn_save)
        saveBtn.setOnClickListener{
            val editText = findViewById<EditText>(R.id.txt_feed_back)
            if(editText.text.length>0){
                val editTextEmail = findViewById<EditText>(R.id.txt_email)
                val data = FeedBackData(editText.text.trim().toString(),editTextEmail.text.trim().toString(),null)
                // Only an Either.Right result reacts; a Left result leaves the screen open with no
                // message.
                initateExecuteAsync(executeAsyncRetryOnSession("feedback", data){ res: Either<ErrorResponse, AsyncResponse<String>> ->
                    // run on ui thread
                    if(res is Either.Right){
                        val builder = AlertDialog.Builder(this@FeedBack)
                        builder.setMessage("Thank You for your FeedBack and Suggestions")
                        builder.setPositiveButton("Ok"){
                                dialog, i -> finish()
                        }
                        val alertDialog: AlertDialog = builder.create()
                        // Taps outside the dialog do not dismiss it, so the Ok button is the path
                        // that finishes the screen.
                        alertDialog.setCanceledOnTouchOutside(false)
                        alertDialog.show()
                    }
                })
            }else{
                val toast = Toast.makeText(this@FeedBack,"Enter your FeedBack", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
    override fun onSupportNavigateUp(): Boolean {
        // Up navigation reuses the back handling, which already finishes the activity, and then
        // returns the superclass result.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
