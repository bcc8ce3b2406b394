/*
 * Lets the user crop the image passed in the "mediaUri" extra at a fixed aspect ratio, with
 * guidelines shown and rotation in 90 degree steps. Save writes the crop asynchronously to a new
 * file, and the completion listener returns either RESULT_OK with the file's uri as the intent
 * data or code 204 with a "crop_error" extra. Cancel returns RESULT_CANCELED.
 */
package com.cyveren.app.Views.Commons

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cyveren.app.R
import com.cyveren.app.Utils.createImageFile
import com.theartofdev.edmodo.cropper.CropImageView

import kotlinx.android.synthetic.main.activity_image_cropper.*

class ImageCropperActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_cropper)

        val mediaUri = intent.getParcelableExtra<Uri>("mediaUri")
        // Both ratio parts default to 1, so a caller passing no extras gets a square 1:1 crop,
        // while 16 and 9 give a 16:9 frame.
        val ratioX:Int =intent.getIntExtra("aspectRatioX",1)
        val ratioY:Int =intent.getIntExtra("aspectRatioY",1)
        img_cropped.setImageUriAsync(mediaUri)
        img_cropped.setGuidelines(CropImageView.Guidelines.ON)
        img_cropped.setAspectRatio(ratioX,ratioY)

        // Runs after saveCroppedImageAsync finishes, on success or on failure.
        img_cropped.setOnCropImageCompleteListener { view, result ->
            if(result.isSuccessful)
            {
                var intent = Intent()
                intent.data = result.uri
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
            else {
                var intent = Intent()
                var error = result.error
                intent.putExtra("crop_error",error)
                // 204 is a custom result code, so callers must check for it separately from
                // RESULT_OK and RESULT_CANCELED.
                setResult(204,intent)
                finish()
            }
        }
        img_back.setOnClickListener {
            onBackPressed()
        }
        img_rotate.setOnClickListener {
            // Each tap adds 90 degrees, so four taps bring the image back to where it started.
            img_cropped.rotateImage(90)
        }
        lbl_save.setOnClickListener {
            // Cropping writes into the file returned by createImageFile, and the result arrives
            // later through the completion listener.
            var file = createImageFile(this)
            img_cropped.saveCroppedImageAsync(file)
        }
        lbl_cancel.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }
}
