/*
 * Screen for inviting a new guest player or editing an existing one, built up in an
 * UploadGuestDetails object and sent through the shared view model's async call. The mode is set
 * in onCreate from the runtime class, and edit mode pre-fills the form from a serialized
 * GuestProfileView extra. onActivityResult chains the picture flow: the capture result starts the
 * cropper, and the crop result becomes the upload filename; a third request code fills the form
 * from a picked contact. When the server reports that the player already exists,
 * ExistingPlayerDialog either returns that player's id or clears the form.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Activity
import android.app.DialogFragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.widget.Button
import android.widget.Toast

import androidx.lifecycle.Observer

import com.cyveren.app.Models.AddEditGuestRespView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.GuestProfileView
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.Models.UploadGuestDetails
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.captureMedia
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.ImageCropperActivity

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_add_guest.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.toast

import timber.log.Timber

/**
 * Request code of the contact picker.
 */
val PICK_CONTACT = 2015

/**
 * Subclasses pass the key under which their AppViewModel is stored in ShareModelData; Z is that
 * view model's type parameter.
 */
open class GuestActivity<Z : Any>(val vmKey: String) : BaseActivity<Z>(), ExistingPlayerDialog.ExistingPlayerDialogListener {

    var sideGuestPlayer: GuestProfileView? = null
    var existingPlayer: ProfilePlayerLink? = null
    /**
     * Holds the URI that captureMedia hands out, so the capture result can still be used when the
     * returned intent carries no data.
     */
    var imageUri: Uri? = null
    /**
     * One request object serves both add and edit; gId is filled in only when editing.
     */
    val uploadGuestDetails: UploadGuestDetails = UploadGuestDetails(null, "", null, "", null)
    /**
     * The default is overwritten in onCreate before any listener can fire.
     */
    var isEdit : Boolean = true
    val UPLOADIMAGE = 1
    val CROP_IMAGE_PROFILE = 2
    /**
     * Becomes true after a crop result and is reset to false when the existing-player dialog is
     * declined.
     */
    var isProfileUpdated = false

    private fun addListeners() {
        val button = btn_pick_contact as Button
        button.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            startActivityForResult(intent, PICK_CONTACT)
        }
        val saveButton = btn_save as Button
        saveButton.setOnClickListener {
                // Save stays disabled while a request is pending and is re-enabled by the
                // callback, by a failed name check or by the errorLiveData observer.
                saveButton.isEnabled = false
                uploadGuestDetails.name = txt_guest_name.text.toString()
                // Country code text and number are joined, so "91" and "9876543210" give
                // "919876543210"; an empty number field sends "" even if a code is typed.
                uploadGuestDetails.phnNumber = if(txt_guest_phone.text.toString().isEmpty()) "" else ("${txt_guest_phone_cc.text}${txt_guest_phone.text}")
                if(isEdit){
                   // Edit mode depends on sideGuestPlayer having been read from the intent in
                   // onCreate.
                   uploadGuestDetails.gId=sideGuestPlayer!!.id
                }
                //Validating Details
                if (uploadGuestDetails.name.isEmpty())

                    toast("Please Enter  Name ").apply {
                        saveButton.isEnabled=true
                    }
                else {
                    val fn = if(isEdit)"editGuest" else "addGuest"
                    val cb = {res: Either<ErrorResponse, AsyncResponse<AddEditGuestRespView>> ->
                        saveButton.isEnabled = true
                        if (res is Either.Right) {
                            val data = res.value.data
                            // A Left result only re-enables the button here; an existing player
                            // opens the dialog instead of finishing.
                            if (data.isPlayerExist) {
                                try {
                                    // A missing player link throws, is logged, and leaves the
                                    // screen open with no dialog.
                                    existingPlayer = data.player
                                        ?: throw IllegalStateException("Guest Activity: Add guest player  (profile link) value cannot be null")
                                    ExistingPlayerDialog().show(fragmentManager, "ExistingPlayerDialog")
                                } catch (e: IllegalStateException) {
                                    Timber.e(e)
                                }
                            } else {
                                // The activity's own launching intent is returned with the
                                // guest_added key as a marker extra.
                                intent.putExtra(getString(R.string.guest_added), "")
                                Toast.makeText(this, "Yay, we sent an invite to ${uploadGuestDetails.name}!", Toast.LENGTH_SHORT).show()
                                setResult(Activity.RESULT_OK, intent);
                                finish()
                            }
                        }
                    }
                    initateExecuteAsync(executeAsyncWithErrorSnackbar(funName = fn, data = uploadGuestDetails, args = null, repeatable = false, cb = cb, isErrorFullPage = false))
                }
            }
        val profilePicLay = img_guest_profile as CircleImageView
        profilePicLay.setOnClickListener {
      // captureMedia supplies both the capture intent and the URI that the result will be read
      // from.
      captureMedia(this) { intent, uri ->
          imageUri = uri
          startActivityForResult(intent, UPLOADIMAGE)
      }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if(resultCode== Activity.RESULT_OK){
            if(requestCode== UPLOADIMAGE){
                // A data URI in the result, such as one from a picker, replaces the URI prepared
                // by captureMedia.
                if (intent?.data != null) {
                    imageUri = intent.data
                }
                imageUri?.let {
                    startActivityForResult(intentFor<ImageCropperActivity>("mediaUri" to it), CROP_IMAGE_PROFILE)
                }
            }
            else if(requestCode==CROP_IMAGE_PROFILE){
                // The cropper returns the cropped image's URI as the intent data, which is both
                // stored as the filename and shown.
                val filepath= intent!!.data
                uploadGuestDetails.filename = filepath.toString()
                img_guest_profile.loadImage(filepath!!)
                isProfileUpdated=true
            }
            else if(requestCode == PICK_CONTACT) {
                val contactData = intent?.getData()
                val cursor = contentResolver.query(contactData!!, null, null, null, null)
                try {
                    cursor!!.moveToFirst()
                    // Phone.DATA is the column that holds the phone number in the picked row.
                    var phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA))
                    phone = PhoneNumberUtils.normalizeNumber(phone)
                    // The leading plus is stripped so toLong can parse the digits; "+91 98765
                    // 43210" normalizes to "+919876543210", becomes 919876543210, and modulo 10^10
                    // gives 9876543210.
                    phone = phone.replace(Regex("^[+]*"), "");
                    // keep only the last ten digits of the number
                    txt_guest_phone.setText((phone.toLong() % 10000000000L).toString())
                    val name = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                    txt_guest_name.setText(cursor.getString(name));
                } finally {
                    // The cursor is closed even when reading or parsing the number throws.
                    cursor?.close()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_guest)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Edit mode is chosen by runtime type, so only EditGuestActivity instances edit.
        isEdit = this is EditGuestActivity
        supportActionBar?.title=if (isEdit) "Edit guest player" else "Invite player to app"
        addListeners()
        if (isEdit) {
            // The non-null cast throws if the guest details extra is absent.
            sideGuestPlayer = intent.getSerializableExtra(getString(R.string.Guest_details)) as GuestProfileView
            sideGuestPlayer?.let {
                uploadGuestDetails.name = it.name
                // The filename stays null in edit mode unless a new image is cropped.
                uploadGuestDetails.filename = null
                uploadGuestDetails.phnNumber = it.phnNumber?.toString() ?: ""
                txt_guest_name.setText(it.name)
                txt_guest_phone.setText(it.phnNumber?.toString() ?: "")
                img_guest_profile.loadImage(it.dp.big)
            }
        }
        // The view model must already be registered under vmKey; otherwise the !! throws.
        vm = ShareModelData.instance.getData(vmKey)!! as AppViewModel<Z>
        // Any API error re-enables Save, since the request callback is not relied on for failures.
        vm.errorLiveData.observe(this, Observer { apiError ->
            if (!btn_save.isEnabled)
                btn_save.isEnabled=true
        }
        )
    }

    /**
     * Declining the existing player resets the name, phone, picture and pending filename.
     */
    override fun onDialogNegativeClick(dialog: DialogFragment) {
        txt_guest_phone.setText("")
        txt_guest_name.setText("")
        val profilePicLay = img_guest_profile as CircleImageView
        profilePicLay.loadImage(R.drawable.index)
        uploadGuestDetails.filename = null
        isProfileUpdated = false
    }

    override fun onDialogPositiveClick(dialog: DialogFragment) {
        // Accepting returns the existing player's id under player_id instead of a newly created
        // guest.
        intent.putExtra("player_id", existingPlayer!!.id)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation reports cancellation with no result intent.
        setResult(Activity.RESULT_CANCELED, null)
        finish()
        return true
    }
}
