/*
 * Lets the user replace a player's or an event's profile or cover picture: it shows the current
 * image, starts media capture on the first resume, sends the captured media through a cropper and
 * uploads a downscaled copy. Three intent flags read in onCreate choose the target, and when none
 * is set the event cover is edited. Player targets read their current data from
 * AndroidApplication.sessionVm via "getEditView" and save through "editProfile". Event targets
 * build a view model from the JSViewModel shared under "getEditPage" and call "profilePicUpdate"
 * or "coverPicUpdate". Every upload callback closes the activity and requests a page refresh only
 * on success.
 */
package com.cyveren.app.Views.Event

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AboutMeBuilder
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Event
import com.cyveren.app.Models.PlayerInfo
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.AppViewModelFactory
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.captureMedia
import com.cyveren.app.Utils.getDownscaledImageUri
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.ImageCropperActivity
import com.squareup.moshi.Types
import kotlinx.android.synthetic.main.edit_event_cover_pic.*
import org.jetbrains.anko.startActivityForResult

class EditCoverAndProfilePicActivity : BaseActivity<Any>() {
    var imageUri: Uri? = null
    private var captureStarted = false
    /**
     * The two request codes let onActivityResult tell a capture result from a crop result.
     */
    val COVER_AND_PROFILE_PIC_CAPTURE = 2
    val CROP_IMAGE_COVER_AND_PROFILE_PIC = 5
    /**
     * These flags are expected to be exclusive; if several are true, bindImage checks the player
     * profile first, while the title in onCreate prefers the event profile.
     */
    var isEventProfile = false
    var isPlayerProfile = false
    var isPlayerCover = false
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Both player uploads set location plus either dp or cover on this builder before calling
     * build.
     */
    val aboutMeBuilder = AboutMeBuilder()
    fun bindImage() {
        val ivDisplayImage: ImageView
        // The if-chain yields the image URL, and each branch also assigns ivDisplayImage exactly
        // once, so it is definitely assigned before loadImage.
        val display_url =
                if (isPlayerProfile)
                {
                    txt_message_about_pic.text = "Current Profile Pic"
                    ivDisplayImage = img_edit_event_cover_and_profile
                    (model as PlayerInfo).dp.big
                }
                else if (isPlayerCover)
                {
                    txt_message_about_pic.text = "Current Cover Pic"
                    ivDisplayImage = img_edit_event_cover_and_profile
                    (model as PlayerInfo).cover
                }
                else
                {
                    val jsVM = vm.jsVM
                    // Event data is read from the JS view model's "getView" on each call rather
                    // than cached.
                    val editEvent = jsVM.execute<Int, Event.EditEvent>("getView")
                    if(isEventProfile) {
                        txt_message_about_pic.text = "Current Profile Picture."
                        ivDisplayImage = img_edit_event_cover_and_profile
                        editEvent.dp
                    }
                    else {
                        // The event cover branch leaves the message text as the layout defines it.
                        ivDisplayImage = img_edit_event_cover_and_profile
                        editEvent.cover
                    }
                }
        loadImage(ivDisplayImage, display_url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == android.app.Activity.RESULT_OK) {
            if (requestCode == COVER_AND_PROFILE_PIC_CAPTURE) {
                // When the capture result carries no URI, imageUri keeps the value stored in
                // onResume before the capture started.
                if (data?.data != null) imageUri = data.data
                if (isEventProfile || isPlayerProfile) {
                    // Profile pictures are cropped without a fixed ratio; if imageUri is still
                    // null, no cropper starts and the activity stays on the current picture.
                    if (imageUri != null) startActivityForResult<ImageCropperActivity>(CROP_IMAGE_COVER_AND_PROFILE_PIC,
                            "mediaUri" to imageUri!!
                    )
                } else {
                    // Cover pictures are cropped to a 16:9 aspect ratio.
                    if (imageUri != null) startActivityForResult<ImageCropperActivity>(CROP_IMAGE_COVER_AND_PROFILE_PIC,
                            "mediaUri" to imageUri!!,
                            "aspectRatioX" to 16,
                            "aspectRatioY" to 9
                    )
                }
            } else if (requestCode == CROP_IMAGE_COVER_AND_PROFILE_PIC) {
                // The spinner layout replaces the editor while the upload runs, until a callback
                // finishes the activity.
                setContentView(R.layout.empty_spinner_view)

                val CroppedImageUri = data!!.data!!
                if (isPlayerProfile) {
                    // Profile pictures pass 640 as the size argument of getDownscaledImageUri, and
                    // covers pass 1920.
                    val profilePic =
                            getDownscaledImageUri(this, CroppedImageUri, 640).toString()
                    // Location is copied from the current PlayerInfo so the edit request carries
                    // it along with the new picture.
                    aboutMeBuilder.location = (model as PlayerInfo).location
                    aboutMeBuilder.dp = profilePic
                    val playerInfoEditable = aboutMeBuilder.build()
                    // The callback finishes the activity on either outcome and asks
                    // AndroidApplication to refresh pages only when the result is Either.Right.
                    initateExecuteAsync(
                            executeAsyncRetryOnSession(
                                    "editProfile",
                                    playerInfoEditable
                            ) { res: Either<ErrorResponse, AsyncResponse<PlayerInfo>> ->
                                finish()
                                if (res is Either.Right) AndroidApplication.needPagesRefresh()
                            }
                    )
                } else if (isPlayerCover) {
                    val coverPic = getDownscaledImageUri(this, CroppedImageUri, 1920)
                    aboutMeBuilder.cover = coverPic.toString()
                    // As in the profile branch, location rides along with the new cover in the
                    // same editProfile request.
                    aboutMeBuilder.location = (model as PlayerInfo).location
                    val playerInfoEditable = aboutMeBuilder.build()
                    initateExecuteAsync(
                            executeAsyncRetryOnSession(
                                    "editProfile",
                                    playerInfoEditable
                            ) { res: Either<ErrorResponse, AsyncResponse<PlayerInfo>> ->
                                finish()
                                if (res is Either.Right) AndroidApplication.needPagesRefresh()
                            }
                    )
                } else {
                    // executeAsyncWithErrorSnackbar returns a function here, and neither event
                    // request starts until bind() is invoked below.
                    val bind: () -> Any?
                    if (isEventProfile) {
                        val profilePic =
                                getDownscaledImageUri(this, CroppedImageUri, 640).toString()
                        bind = executeAsyncWithErrorSnackbar(
                                "profilePicUpdate",
                                profilePic
                        ) { res: Either<ErrorResponse, AsyncResponse<DisplayPicture>> ->
                            finish()
                            if (res is Either.Right) AndroidApplication.needPagesRefresh()
                        }
                    } else {
                        val coverPic = getDownscaledImageUri(this, CroppedImageUri, 1920).toString()
                        bind = executeAsyncWithErrorSnackbar(
                                "coverPicUpdate",
                                coverPic
                        ) { res: Either<ErrorResponse, AsyncResponse<String>> ->
                            finish()
                            if (res is Either.Right) AndroidApplication.needPagesRefresh()
                        }
                    }
                    bind()
                }
            }
        }
    }

    fun initVm() {
        // Callers must have stored a JSViewModel under "getEditPage" before launching an event
        // edit, or the non-null assertion throws.
        val jsViewModel = ShareModelData.instance.getData("getEditPage")!! as JSViewModel<Any>
        // The raw type of the parameterized type is the AppViewModel class itself, cast to the
        // generic class that ViewModelProviders needs.
        val viewModelType = Types.newParameterizedType(AppViewModel::class.java, Any::class.java)
                .rawType as Class<AppViewModel<Any>>
        // The factory hands the shared JSViewModel to the view model it builds, so bindImage can
        // read it through jsVM.
        vm = ViewModelProviders.of(this, AppViewModelFactory(jsViewModel)).get(viewModelType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_event_cover_pic)
        setSupportActionBar(edit_event_cover_pic_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The flags must be read before the model is loaded and bindImage runs, because both
        // branch on them.
        isEventProfile = intent.getBooleanExtra("EventProfilePic", false)
        isPlayerProfile = intent.getBooleanExtra("PlayerProfilePic", false)
        isPlayerCover = intent.getBooleanExtra("PlayerCoverPic", false)
        // No title is set for the event cover case, since it has no flag of its own.
        when {
            isEventProfile -> {
                supportActionBar!!.setTitle("Edit Event Profile Pic")
            }
            isPlayerProfile -> {
                supportActionBar!!.setTitle("Edit Profile Pic")
            }
            isPlayerCover -> {
                supportActionBar!!.setTitle("Edit Cover Pic")
            }
        }
        // Player edits use the session's editable PlayerInfo as the model, and event edits set up
        // the JS-backed view model instead.
        if(isPlayerCover || isPlayerProfile) model = AndroidApplication.sessionVm!!.execute<Int, PlayerInfo>("getEditView")
        else initVm()
        bindImage()
    }

    override fun onResume() {
        super.onResume()
        // The capture flow starts only on the first resume of this instance. The URI is stored
        // first so that the capture result can fall back to it.
        if (captureStarted) return
        captureStarted = true
        captureMedia(this) { intent, uri: Uri? ->
            if (uri != null) imageUri = uri
            startActivityForResult(intent, COVER_AND_PROFILE_PIC_CAPTURE)
        }
    }
}
