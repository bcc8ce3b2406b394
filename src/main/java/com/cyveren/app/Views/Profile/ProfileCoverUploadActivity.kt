/*
 * Lets the user capture or pick a cover picture and a profile picture, crop, downscale and preview
 * each, and then send them with the AboutMeBuilder received in the Intent as an editProfile
 * request. Every step reports back through onActivityResult: a capture result leads to a crop
 * request, and a crop result stores the downscaled URI string in coverPic or profilePic. mediaUri
 * is shared between the click handlers and onActivityResult, and holds the capture target until
 * the result arrives. A successful save clears the task and opens HomeActivity.
 */
package com.cyveren.app.Views.Profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cyveren.app.Models.AboutMeBuilder
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.PlayerInfo
import com.cyveren.app.Models.PlayerInfoEditable
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.captureMedia
import com.cyveren.app.Utils.getDownscaledImageUri
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.ImageCropperActivity
import com.cyveren.app.Views.Home.HomeActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivityForResult

class ProfileCoverUploadActivity : BaseActivity<String>() {
    /**
     * Request codes are matched in onActivityResult to decide the next step, so all four must stay
     * distinct.
     */
    val PROFILE_IMAGE_CAPTURE = 1
    val COVER_PIC_CAPTURE = 2
    val CROP_IMAGE_PROFILE = 3
    val CROP_IMAGE_COVER_PIC = 4
    /**
     * These stay null until a crop returns, so saving without choosing a picture writes null into
     * the builder.
     */
    var coverPic: String? = null
    var profilePic: String? = null
    /**
     * Set by the captureMedia callback before the capture starts, and used as the crop source when
     * the result Intent carries no URI.
     */
    var mediaUri: Uri? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_cover_upload)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val aboutMeBuilder = intent.getSerializableExtra("aboutMeBuilder") as AboutMeBuilder

        val editCoverPic = findViewById<ImageView>(R.id.img_cover_camera_icon)
        editCoverPic.setOnClickListener {
            //Start Intent for taking pic of cover
            captureMedia(this) { i, uri ->
                mediaUri = uri
                startActivityForResult(i, COVER_PIC_CAPTURE)
            }
        }
        val editProfilePic = findViewById<ImageView>(R.id.img_profile_camera_icon)
        editProfilePic.setOnClickListener {
            //Start Intent for taking pic of profile
            captureMedia(this) { i, uri ->
                mediaUri = uri
                startActivityForResult(i, PROFILE_IMAGE_CAPTURE)
            }
        }
        val btnSave = findViewById<Button>(R.id.btn_save)
        btnSave.setOnClickListener {
            // Both fields are overwritten, so any picture the builder arrived with is replaced,
            // even with null.
            aboutMeBuilder.cover = coverPic
            aboutMeBuilder.dp = profilePic
            val button = findViewById<Button>(R.id.btn_save)
            updateUserProfile(button,aboutMeBuilder)
        }

        val txtSkip = findViewById<TextView>(R.id.txt_skip)
        // Skip leaves the builder's cover and dp untouched and sends it as received.
        txtSkip.setOnClickListener {
            val button = findViewById<Button>(R.id.btn_save)
            updateUserProfile(button,aboutMeBuilder)
        }
    }

    private fun updateUserProfile(btnSave: Button,aboutMeBuilder: AboutMeBuilder) {
        // Disabled while the request runs to block a second submission, and re-enabled in the
        // callback for both outcomes. A Left result is ignored, so the user stays on this screen
        // and can retry.
        btnSave.isEnabled = false
        initateExecuteAsync(executeAsyncRetryOnSession<PlayerInfoEditable, PlayerInfo>(funName = "editProfile", data = aboutMeBuilder.build(), cb = {
                btnSave.isEnabled = true
                if (it is Either.Left) {
                    //ignored
                } else if (it is Either.Right) {
                    val homeIntent = Intent(this, HomeActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK removes this screen and those before it,
                    // so Back does not return to this step.
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(homeIntent)
                    finish()
                }
            }
        ))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK)
            return
        if (requestCode == COVER_PIC_CAPTURE) {
            // A URI returned in the result takes precedence; otherwise the URI set before the
            // capture is kept.
            if (data != null && data.data != null)
                mediaUri = data.data
            // The cover is cropped to 16:9, while the profile crop below passes no aspect ratio.
            startActivityForResult<ImageCropperActivity>(
                CROP_IMAGE_COVER_PIC,
                "mediaUri" to mediaUri,
                "aspectRatioX" to 16,
                "aspectRatioY" to 9
            )
        } else if (requestCode == PROFILE_IMAGE_CAPTURE) {
            if (data != null && data.data != null)
                mediaUri = data.data
            startActivityForResult<ImageCropperActivity>(
                CROP_IMAGE_PROFILE,
                "mediaUri" to mediaUri
            )
        } else if (requestCode == CROP_IMAGE_PROFILE) {
            // Crop results are assumed to carry a URI, and the non-null assertions throw if they
            // do not. The profile picture is downscaled with 640, and the cover below with 1920.
            val croppedUri = getDownscaledImageUri(this, data!!.data!!, 640)
            profilePic = croppedUri.toString()
            loadImage(findViewById<CircleImageView>(R.id.img_profile_pic), croppedUri)
            val btnSave = findViewById<Button>(R.id.btn_save)
            // Saving is enabled again once a picture has been chosen.
            btnSave.isEnabled = true
        } else if (requestCode == CROP_IMAGE_COVER_PIC) {
            val croppedUri = getDownscaledImageUri(this, data!!.data!!, 1920)
            coverPic = croppedUri.toString()
            loadImage(findViewById<ImageView>(R.id.img_cover_pic), croppedUri)
            val btnSave = findViewById<Button>(R.id.btn_save)
            btnSave.isEnabled = true
        }
    }
}
