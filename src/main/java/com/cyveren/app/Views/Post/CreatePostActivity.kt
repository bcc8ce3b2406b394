/*
 * Composes a post from text, a public switch, a location and attached media. Media URIs reach the
 * view model's pageMediaUris either from the launching intent's extra or from the gallery picker,
 * and its observer stores them and renders them through showGallery as a collage grid, a single
 * image or a video thumbnail. Posting happens in two steps: the "add" request returns a post id,
 * then "upload_media" is emitted with that id. An "upload_media_complete" event with a Right
 * result closes the screen. The location starts from the stored user details and is replaced by a
 * place autocomplete pick in onActivityResult.
 */
package com.cyveren.app.Views.Post

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.CreatePost
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.PostInput
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.GridItemDecorator
import com.cyveren.app.Utils.SpannedGridLayoutManager
import com.cyveren.app.Utils.createMediaPickerFragment
import com.cyveren.app.Utils.getMediaCollegeForUris
import com.cyveren.app.Utils.getMimeType
import com.cyveren.app.Utils.getVideoThumbnail
import com.cyveren.app.Utils.showGallerySelectDialog
import com.cyveren.app.Utils.errorMessageDialog
import com.cyveren.app.Utils.getViewModel
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.PLACE_AUTOCOMPLETE_REQUEST_CODE
import com.cyveren.app.Views.Home.MediaCollage
import com.cyveren.app.Views.Home.PostMediaAdater
import kotlinx.android.synthetic.main.create_post_body.*

class CreatePostActivity : BaseActivity<CreatePost>() {
    var forUploadImages = false
    var isFromHomeOptionsActivity = false
    // placeId and address go into the PostInput when posting; both start from the profile location
    // and are overwritten when a place is picked.
    var placeId = ""
    var address = ""
    // Set only by the pageMediaUris observer, so onOptionsItemSelected uses isInitialized to tell
    // whether any media has been chosen.
    lateinit var mediaUris: List<Uri>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_post_body)
        getMediaAccessPermission { /* Nothing to do */ }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        isFromHomeOptionsActivity = intent.getBooleanExtra("isFromHomeOption", false)

        val vm: AppViewModel<CreatePost> = this.getViewModel()
        this.vm = vm

        val userDetails = AndroidApplication.userDetails
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // When launched with already chosen items, the picker fragment is created and the view
        // model is seeded, so the observer below shows them straight away.
        if (intent.getSerializableExtra(getString(R.string.uploadedItems)) != null) {
            createMediaPickerFragment(this, "CreatePostActivity")
            vm.pageMediaUris.value =
                Pair(
                    "CreatePostActivity",
                    intent.getSerializableExtra(
                        getString(R.string.uploadedItems)
                    ) as MutableList<Uri>
                )
        }

        if (userDetails != null) {
            img_profile.loadImage(userDetails.me.dp.big)
            txt_profile_name.text = userDetails.me.name
            txt_location.text = userDetails.location.address
            address = txt_location.text.toString()
            placeId = userDetails.location.placeId!!
        }

        val mediaButtonClickListener = object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showGallerySelectDialog(this@CreatePostActivity, "CreatePostActivity")
            }
        }
        btn_upload.setOnClickListener(mediaButtonClickListener)
        btn_add_media.setOnClickListener(mediaButtonClickListener)
        edit_location.setOnClickListener {
            startPlacesAutoCompleteActivity()
        }

        vm.pageMediaUris.observe(this, { pair ->
            mediaUris = pair!!.second
            showGallery(mediaUris)
        })

        // Hides the progress shown after the post id arrives. On success it either returns
        // RESULT_OK to a caller from the home options or flags the pages for refresh, then
        // finishes; a Left result only hides the progress and leaves the screen open.
        emitter.on("upload_media_complete") { model: Either<ErrorResponse, List<GalleryItem>> ->
            globalProgressBar.hideProgress()
            if (model is Either.Right) {
                if (isFromHomeOptionsActivity)
                    setResult(Activity.RESULT_OK)
                else
                    AndroidApplication.needPagesRefresh()
                finish()
            }
        }
    }

    private fun showGallery(mediaUris: List<Uri>) {
        list_gallery.visibility = View.VISIBLE
        btn_add_media.visibility = View.VISIBLE
        // With several items the grid asks mediaCollage for each position's column and row span,
        // so the adapter's item order must match mediaCollage.mediaCollection.
        if (mediaUris.size > 1) {
            img_photo.visibility = View.GONE
            val postMediaGallery = list_gallery
            val mediaCollage: MediaCollage = getMediaCollegeForUris(mediaUris)
            val adapter = PostMediaAdater()
            adapter.bindData(mediaUris, mediaCollage)
            postMediaGallery.adapter = adapter
            postMediaGallery.layoutManager = SpannedGridLayoutManager(
                object : SpannedGridLayoutManager.GridSpanLookup {
                    override fun getSpanInfo(position: Int): SpannedGridLayoutManager.SpanInfo =
                        mediaCollage.mediaCollection[position].let {
                            SpannedGridLayoutManager.SpanInfo(it.colSpan, it.rowSpan)
                        }
                },
                mediaCollage.colCount,
                mediaCollage.cellAspectRatio
            )
            // showGallery runs on every new selection; this check keeps the 5-unit spacing
            // decoration from being added more than once.
            if (postMediaGallery.itemDecorationCount == 0)
                postMediaGallery.addItemDecoration(GridItemDecorator(5))
        } else if (mediaUris.size == 1){
            list_gallery.visibility = View.GONE
            // A MIME type containing "image" is loaded directly, and anything else is treated as
            // video and shown as a thumbnail.
            if (getMimeType(this, mediaUris[0]).contains("image")) {
                img_photo.loadImage(mediaUris[0])
            } else {
                showVideo(mediaUris[0])
            }
        }
        // For an empty list the gallery and add-media button are still made visible, and the
        // upload button stays as it was.
        if (mediaUris.size > 0) {
            btn_upload.visibility = View.GONE
        }
    }

    private fun showVideo(mediaUri: Uri) {
        try {
            img_photo.visibility = View.VISIBLE
            // If getting or loading the thumbnail throws, an error dialog is shown and closing it
            // finishes the activity.
            img_photo.loadImage(getVideoThumbnail(this, mediaUri, 1))
            img_play.visibility = View.VISIBLE
        } catch (ex: Exception) {
            errorMessageDialog(this, ErrorResponse(ErrorResponseType.userInput, "Oops! some thing went wrong")) {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            checkAndHandleAutoCompleteResult(data!!) { pId, pname, paddress, _, _ ->
                var paddress = paddress
                // Prefixes the place name unless the address already starts with it, e.g. name
                // "Cafe" and address "12 Main St, Town" become "Cafe, 12 Main St, Town", while
                // "Cafe, Town" stays unchanged.
                if (pname != paddress.split(",")[0]) {
                    paddress = "$pname, $paddress"
                    txt_location.text = paddress
                } else {
                    txt_location.text = paddress
                }
                placeId = pId
                address = paddress
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.create_post_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.menu_post) {
            // Disabling the item stops a second tap from sending a duplicate post; it is
            // re-enabled only when no media is attached, and it stays disabled after the request
            // is sent.
            item.isEnabled = false
            val postText = txt_post_body.text.toString().trim()
            val publicPost = switch_public.isChecked
            if (::mediaUris.isInitialized ) {
                val newPost = PostInput(postText, publicPost, placeId, address)
                // The "add" response's data is cast to Int as the new post id; media upload is
                // then triggered through the emitter, and its completion is handled by the
                // "upload_media_complete" listener set up in onCreate.
                initateExecuteAsync(executeAsyncWithErrorSnackbar<PostInput, Int>("add", newPost) { res ->
                    if (res is Either.Right) {
                        val postId = res.value.data as Int
                        emitter.emit("upload_media", listOf(postId))
                        globalProgressBar.showProgress()
                    }
                })
            } else {
                item.setEnabled(true)
                Toast.makeText(this, "Please Share Image/Video", Toast.LENGTH_SHORT).show()
            }
        }
        return super.onOptionsItemSelected(item)

    }

    // Makes the toolbar's up arrow act like the back button.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
