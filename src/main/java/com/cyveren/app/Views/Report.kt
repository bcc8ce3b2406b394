/*
 * Lets the user pick a reason for blocking the "path" given in the intent, then submit it. On
 * create it takes a shared view model stored under vmKey and tracks the chosen category from the
 * radio group. On submit it builds BlockData from the path, the free-text comment and the
 * category, and runs "requestBlock" through the inherited async helpers. A success result closes
 * the screen and a failure is only logged.
 */
package com.cyveren.app.Views

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel

open class Report<Z : Any> constructor(val vmKey: String) : BaseActivity<Z>() {

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        val myToolbar = findViewById<Toolbar>(R.id.report_toolbar)
        setSupportActionBar(myToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The view model must already be stored under vmKey before this activity starts; if the
        // entry is missing, the !! throws here.
        vm = ShareModelData.instance.getData(vmKey)!! as AppViewModel<Z>
        // This stays null until a radio button is checked, so submitting before any choice sends a
        // null category.
        var category: Int? = null
        val radioGroup =
            findViewById<RadioGroup>(R.id.radio_group)
        radioGroup.setOnCheckedChangeListener { radioGroup, index ->
            when (index) {
                R.id.ABUSED, R.id.UNRELATED -> {
                    category = if (index == R.id.ABUSED) BlockCategory.ABUSED.value
                    else BlockCategory.UNRELATED.value
                    // The free-text field is only hidden for the two fixed reasons. It is still
                    // read on submit, so text typed earlier is sent as the comment.
                    val othersText = findViewById<EditText>(R.id.txt_others_text)
                    othersText.visibility = View.GONE
                }
                R.id.others -> {
                    val othersText =
                        findViewById<EditText>(R.id.txt_others_text)
                    othersText.visibility = View.VISIBLE
                    category = BlockCategory.OTHER.value
                }
                else -> {
                }
            }
        }
        val path = intent.getStringExtra("path")
        val submitBtn: Button = findViewById(R.id.btn_submit)
        // A Left result is logged and leaves the screen open so the user can retry, while a Right
        // result closes the screen.
        val onResult: (Either<ErrorResponse, AsyncResponse<Any>>) -> Unit = { res ->
            run {
                if (res is Either.Left) {
                    Log.e("report", res.toString())
                } else if (res is Either.Right) {
                    this.finish()
                }
            }
        }
        submitBtn.setOnClickListener {
            val comment = findViewById<EditText>(R.id.txt_others_text).text.toString()
            val data = BlockData(path, comment, category)
            initateExecuteAsync(executeAsyncWithErrorSnackbar<BlockData, Any>(
                "requestBlock",
                data,
                null,
                false,
                onResult,
                false
            ))
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
