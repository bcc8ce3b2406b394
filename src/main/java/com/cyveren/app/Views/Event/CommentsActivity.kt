/*
 * Shows the comments for a series and lets the user add, edit and delete them. The shared
 * JSViewModel is looked up in ShareModelData by the key extra and wrapped in an
 * AppViewModel<Series>. Its getView call then fills the RecyclerView with the returned Comments.
 * Edit and delete requests arrive through the emitter that is also passed to CommentsAdapter, and
 * pressing back returns the Comments object to the caller.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.R
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.OneComment
import com.cyveren.app.Models.Series
import com.cyveren.app.Utils.AppViewModelFactory
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.Types

class CommentsActivity : BaseActivity<Series>() {

    /**
     * Once getView returns, this holds the same list object as comments.list, and edit_comment
     * indexes into it by position.
     */
    var commentList: MutableList<OneComment>? = arrayListOf()
    var editMode = false
    var editPosition = 0
    var needPagesRefresh = false
    var comments: Comments? = null

    private fun addListners() {
        findViewById<ImageView>(R.id.img_comment_send).setOnClickListener(AddCommentClickListener(this))
    }

    private fun emitterFunctions() {
        // Loads the chosen comment into the input box, opens the keyboard, and sets editMode
        // together with editPosition; a null position is ignored.
        emitter.on("edit_comment") { pos: Int? ->
            run {
                if (pos != null) {
                    findViewById<EditText>(R.id.txt_add_comment).setText(commentList!![pos].comment)
                    showSoftKeyboard(findViewById<EditText>(R.id.txt_add_comment))
                    editMode = true
                    editPosition = pos
                }
            }
        }
        emitter.on("delete_comment", DeleteCommentListener(this))
    }

    private fun showSoftKeyboard(view: View) {
        // The keyboard is requested only if the view actually took focus, and then only after 100
        // ms.
        if (view.requestFocus()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            view.postDelayed({ imm.showSoftInput(view, 0) }, 100)
        }
    }

    override fun onBackPressed() {
        val returnIntent = Intent()
        // The returned Comments is the object from getView, so it includes any in-place changes to
        // the list it shares with commentList.
        if (commentList != null) {
            returnIntent.putExtra("key", "commentsObject")
            returnIntent.putExtra("commentsObject", comments)
        }
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comments_options_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Comments"
        emitterFunctions()
        addListners()
        val addMode = intent.getBooleanExtra("isAddMode", false)
        findViewById<EditText>(R.id.txt_add_comment).apply {
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.img_comment_send).apply {
            visibility = View.VISIBLE
        }
        val key = intent.getStringExtra("key")
        // If no view model is shared under this key, vm is not set and getView is not run.
        val data = ShareModelData.instance.getData(key) as JSViewModel<*>?
        if (data != null) {
            val name = Types.newParameterizedType(AppViewModel::class.java, Series::class.java)
            // The parameterized type is used only for its raw class, AppViewModel, which the
            // unchecked cast gives the Series type argument.
            @Suppress("UNCHECKED_CAST")
            vm = ViewModelProviders.of(this, AppViewModelFactory(data)).get(name.rawType as Class<AppViewModel<Series>>)

            initateExecuteAsync(executeAsyncWithErrorSnackbar<Comments>("getView") { res ->
                if (res !is Either.Left && res is Either.Right) {
                    comments = res.value.data
                    this.commentList = this.comments?.list as MutableList<OneComment>

                    if (commentList != null) {
                        // The adapter and layout manager are set each time getView succeeds, and
                        // the adapter gets the same emitter the edit and delete handlers listen
                        // on.
                        findViewById<RecyclerView>(R.id.comments_list_items).adapter = CommentsAdapter(commentList as List<OneComment>, emitter)
                        findViewById<RecyclerView>(R.id.comments_list_items).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    }
                }
            })
        }

        // isAddMode only puts focus on the comment input at start.
        if (addMode) {
            findViewById<EditText>(R.id.txt_add_comment).requestFocus()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
