/*
 * Lets the user create or edit a player profile and send the changes through the session's
 * JavaScript layer. onCreate asks the JS page for the editable profile as JSON and parses it into
 * model, then fills the form, wires the listeners and subscribes to emitter events, in that order.
 * Sport choices live in two places: userSportsStatus holds one status per known sport, and
 * favSportsList is the same list object that the skills adapter shows. Photos go from capture to
 * crop to downscale, and the downscaled URI strings are kept for saving. Saving copies the form
 * into aboutMeBuilder, checks the name and location, sends "editProfile", and on success refreshes
 * pages and closes.
 */
package com.cyveren.app.Views.Profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AboutMeBuilder
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.FavSportInfo
import com.cyveren.app.Models.Location
import com.cyveren.app.Models.PlayerInfo
import com.cyveren.app.Models.PlayerInfoEditable
import com.cyveren.app.Models.SportInterest
import com.cyveren.app.Models.UserSportPreference
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.captureMedia
import com.cyveren.app.Utils.getDownscaledImageUri
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.PLACE_AUTOCOMPLETE_REQUEST_CODE
import com.cyveren.app.Views.Commons.CustomItemTouchHelper
import com.cyveren.app.Views.Commons.ImageCropperActivity
import com.cyveren.app.Views.Navigation.SportsDialogAdapter

import kotlinx.android.synthetic.main.activity_edit_profile.*
import kotlinx.android.synthetic.main.select_sport_dialog.view.*

import kotlinx.coroutines.runBlocking

import org.jetbrains.anko.startActivityForResult

class EditProfileActivity : BaseActivity<PlayerInfo>() {
    /**
     * These request codes route onActivityResult: each capture code leads on to the matching crop
     * code, and each crop result is downscaled.
     */
    val COVER_PIC_CAPTURE = 2
    val PROFILE_IMAGE_CAPTURE = 3
    val CROP_IMAGE_PROFILE = 4
    val CROP_IMAGE_COVER_PIC = 5
    private var mLastClickTime: Long = 0

    var mediaUri: Uri? = null
    val aboutMeBuilder = AboutMeBuilder()
    var favSportsList: MutableList<FavSportInfo> = ArrayList()
    /**
     * One preference per sport in AndroidApplication.sportsList, in the same order; the sports
     * dialog edits these statuses in place.
     */
    val userSportsStatus: List<UserSportPreference>
    var profilePic: String? = null
    var coverPic: String? = null
    var inputLocation: Location? = null
    var newUser: Boolean = false

    init {
        userSportsStatus = AndroidApplication.sportsList.map { UserSportPreference(it) }
    }

    private fun addListeners() {

        btn_save.setOnClickListener { saveButtonListener() }

        // TYPE_NULL keeps the keyboard closed, so a click opens place autocomplete instead; the
        // chosen place comes back under PLACE_AUTOCOMPLETE_REQUEST_CODE.
        edit_location.inputType = InputType.TYPE_NULL
        edit_location.setOnClickListener {
            edit_location.error = null
            startPlacesAutoCompleteActivity(true, true)
        }

        ic_camera_coverpic.setOnClickListener {
            // The URI from captureMedia is kept in mediaUri because the camera may return no data
            // URI, and onActivityResult then falls back to it.
            captureMedia(this) { intent, uri ->
                mediaUri = uri
                startActivityForResult(intent, COVER_PIC_CAPTURE)
            }
        }

        ic_camera_profile.setOnClickListener {
            captureMedia(this) { intent, uri ->
                mediaUri = uri
                startActivityForResult(intent, PROFILE_IMAGE_CAPTURE)
            }
        }
        lyt_skill.findViewById<ImageView>(R.id.img_options).setOnClickListener {
            showSportsListDialog()
        }
    }

    private fun emittorFunctions() {
        // The removed sport's status goes back to NO_PREFERENCE so the dialog offers it again;
        // only the last matching entry is changed.
        emitter.on("favSportRemoved") { sportId: Int? ->
            userSportsStatus.filter { if (sportId != null) it.sport.id == sportId else false }.last().status = SportInterest.NO_PREFERENCE
            showHideSkillsBody()
        }
    }

    private fun loadEditDetails() {

        model.apply {
            loadImage(img_cover_pic, cover)
            loadImage(img_profile, dp.big)
            // Both images are multiplied with gray, which darkens them under the camera icons.
            img_cover_pic.setColorFilter(ContextCompat.getColor(this@EditProfileActivity, R.color.gray), android.graphics.PorterDuff.Mode.MULTIPLY)
            img_profile.setColorFilter(ContextCompat.getColor(this@EditProfileActivity, R.color.gray), android.graphics.PorterDuff.Mode.MULTIPLY)
            // The cast does not copy, so favSportsList, model.favSports and the SkillsAdapter all
            // share one list; dialog additions show up after notifyDataSetChanged.
            favSportsList = favSports as MutableList<FavSportInfo>
            // map runs only for its side effect: each favourite marks its sport FAVOURITED so the
            // dialog won't add it a second time.
            favSports.map { model_sport ->
                userSportsStatus.filter { it.sport.id == model_sport.id }
                    .last()
                    .status = SportInterest.FAVOURITED
            }
            showHideSkillsBody()
            val adapter = SkillsAdapter(emitter, favSports, true)
            list_skills.adapter = adapter
            list_skills.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                this@EditProfileActivity, RecyclerView.VERTICAL, false
            )
            // Attaches CustomItemTouchHelper's touch handling for the skills rows to list_skills.
            val itemTouchHelper = androidx.recyclerview.widget.ItemTouchHelper(
                CustomItemTouchHelper(this@EditProfileActivity, adapter)
            )
            itemTouchHelper.attachToRecyclerView(list_skills)
            list_skills.isNestedScrollingEnabled = false

            txt_name.setText(name)
            txt_name.setOnClickListener { txt_name.error = null }
            txt_bio.setText(description)
            edit_location.setText(location?.address)
        }
    }


    private fun saveButtonListener() {

        // If no new place was picked, the model's current location is kept; if both are null,
        // location is sent as null.
        if (inputLocation == null) {
            if (model.location != null) {
                inputLocation = model.location
            }
        }


        aboutMeBuilder.run {
            id = model.id
            name = txt_name.text.toString()
            description = txt_bio.text.toString()
            location = inputLocation
            favSports = favSportsList
            type = model.type
            // path is only set when the model has one, so the builder's own value stays otherwise.
            model.path?.let { path = it }

            // These stay null unless a crop finished during this session.
            cover = coverPic
            dp = profilePic
        }

        // The name is checked first, and the location only once the name passes. A name of "  "
        // trims to empty and shows the name error. The location check reads the text field, not
        // inputLocation.
        if (aboutMeBuilder.name?.trim()!!.isEmpty()) {
            txt_name.error = "please enter name"
        } else {
            if (edit_location.text!!.toString().trim().isEmpty()) {
                edit_location.error = "please enter location"
            } else {
                // Save is disabled while the request runs and re-enabled in the callback for both
                // outcomes; on Left nothing else happens, so the form stays open.
                btn_save.isEnabled = false
                val editable: PlayerInfoEditable = aboutMeBuilder.build()
                val saveCallback: (Either<ErrorResponse, AsyncResponse<PlayerInfo>>) -> Unit = { res ->
                    btn_save.isEnabled = true
                    when (res) {
                        is Either.Left -> {
                        }
                        is Either.Right -> {
                            AndroidApplication.needPagesRefresh()
                            finish()
                        }
                    }
                }
                // The built editable is sent as the "editProfile" action with the retry-on-session
                // wrapper, and saveCallback handles the reply.
                initateExecuteAsync(executeAsyncRetryOnSession("editProfile", editable, cb = saveCallback))
            }
        }
    }

    private fun showHideSkillsBody() {
        // Called after every change to favSportsList, so the empty-state text and the list body
        // always match its size.
        if (favSportsList.size == 0) {
            lyt_skill_body.visibility = View.GONE
            txt_no_sport_added.visibility = View.VISIBLE
        } else {
            lyt_skill_body.visibility = View.VISIBLE
            txt_no_sport_added.visibility = View.GONE
        }
    }

    private fun showSportsListDialog() {
        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
        val layoutInflaterAndroid: LayoutInflater = layoutInflater
        val dialogView = layoutInflaterAndroid.inflate(R.layout.select_sport_dialog, null)
        dialogBuilder.setTitle("Select Sports")
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(true)
        // Cancel undoes this dialog's picks by returning INTERESTED entries to NO_PREFERENCE;
        // FAVOURITED entries are left alone.
        dialogBuilder.setNegativeButton("cancel") { dialog, _ ->
            userSportsStatus.filter { it.status == SportInterest.INTERESTED }
                .forEach { it.status = SportInterest.NO_PREFERENCE }
            dialog.dismiss()
        }

        // The dialog's title text and "all sports" control are hidden here.
        dialogView.txt_title.visibility = View.GONE
        dialogView.chtxt_all_sports.visibility = View.GONE

        dialogView.list_sports_custom.apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                this@EditProfileActivity,
                RecyclerView.VERTICAL, false
            )
            // The adapter gets userSportsStatus itself, so taps in the dialog change the shared
            // statuses directly.
            adapter = SportsDialogAdapter(emitter, userSportsStatus)
        }
        dialogBuilder.setPositiveButton("ok") { _, _ ->
            var changedItems = userSportsStatus.filter { it.status == SportInterest.INTERESTED }
            changedItems.forEach {
                val sportInfo = FavSportInfo(
                    it.sport.id,
                    it.sport.name,
                    0
                )
                favSportsList.add(sportInfo)
                it.status = SportInterest.FAVOURITED
            }
            showHideSkillsBody()
            list_skills.adapter?.notifyDataSetChanged()
        }
        dialogBuilder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK are ignored, so a cancelled capture or crop keeps the earlier
        // image.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PLACE_AUTOCOMPLETE_REQUEST_CODE -> {
                    checkAndHandleAutoCompleteResult(data!!) { id, address, _, lattitude, longitude ->
                        edit_location.setText(address)
                        inputLocation = Location(
                            address,
                            id,
                            lattitude!!,
                            longitude!!
                        )
                    }
                }


                COVER_PIC_CAPTURE -> {
                    // A gallery pick returns its URI in data; a camera capture writes to the
                    // stored mediaUri, which is then used unchanged.
                    if (data?.data != null) {
                        mediaUri = data.data
                    }
                    startActivityForResult<ImageCropperActivity>(
                        CROP_IMAGE_COVER_PIC,
                        "mediaUri" to mediaUri,
                        "aspectRatioX" to 16,
                        "aspectRatioY" to 9
                    )
                }
                PROFILE_IMAGE_CAPTURE -> {
                    if (data?.data != null) {
                        mediaUri = data.data
                    }
                    startActivityForResult<ImageCropperActivity>(
                        CROP_IMAGE_PROFILE,
                        "mediaUri" to mediaUri
                    )
                }

                CROP_IMAGE_PROFILE -> {

                    // The profile image is downscaled with 640 and the cover with 1920. The URI
                    // string is stored for saving, and the preview is shown at once.
                    val downscaledImageUri =
                        getDownscaledImageUri(
                            this,
                            data!!.data!!,
                            640
                        )
                    profilePic = downscaledImageUri.toString()
                    loadImage(img_profile, downscaledImageUri)
                }

                CROP_IMAGE_COVER_PIC -> {
                    val downscaledImageUri =
                        getDownscaledImageUri(
                            this,
                            data!!.data!!,
                            1920
                        )
                    coverPic = downscaledImageUri.toString()
                    loadImage(img_cover_pic, downscaledImageUri)
                }
            }
        }
    }

    override fun onBackPressed() {
        // A new user can't leave with back; only the toast appears.
        if (newUser)
            Toast.makeText(this, "Fields marked as * must be filled", Toast.LENGTH_SHORT).show()
        else {
            val builder = AlertDialog.Builder(this)

            builder.apply {
                setTitle("Warning!")
                setMessage("Do you want to save changes ?")
                // SAVE clicks the save button, so validation still runs; if it fails, the dialog
                // closes but the activity stays open.
                setPositiveButton("SAVE") { _, _ ->
                    btn_save.performClick()
                }
                setNegativeButton("DISCARD") { _, _ ->
                    finish()
                }
            }

            val dialog = builder.create()
            dialog.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
            dialog.show()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        setSupportActionBar(toolbar)

        newUser = intent.getBooleanExtra("newUser", false)

        supportActionBar?.let {
            it.title = if (newUser) "Create Profile" else "Edit Profile"
            it.setDisplayHomeAsUpEnabled(true)
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // Ask the session's JS page for the editable profile as JSON
        val sessionVm = AndroidApplication.sessionVm!!
        // runBlocking on the JS dispatcher holds this thread until getEditView returns, so model
        // is ready before the views are filled. A single null argument is pushed, and releasing in
        // finally frees the native V8 array even if the call throws.
        val initModel: String = runBlocking(AndroidApplication.JS) {
            val jsParams = V8Array(AndroidApplication.jsRuntime)
            jsParams.push(null as Any?)
            Log.v("execute function :", "function Hitted")
            try {
                sessionVm.jsPage.executeStringFunction("getEditView", jsParams)
            } finally {
                jsParams.release()
            }
        }
        Log.v("execute function :", "function result" + initModel)


        // PlayerInfo is none of the listed classes, so the JSON branch is taken: Moshi-style
        // parsing via JsonBuilder, where !! throws on a null result.
        model = when (PlayerInfo::class) {
            Int::class, Number::class, String::class, CharSequence::class, Char::class -> {
                val primitive: Any = when (PlayerInfo::class) {
                    Int::class -> initModel.toInt()
                    Float::class -> initModel.toFloat()
                    Double::class -> initModel.toDouble()
                    Boolean::class -> initModel.toBoolean()
                    String::class -> initModel
                    else -> throw Throwable("Class " + PlayerInfo::class + " not registered as primitive type")
                }
                primitive as PlayerInfo
            }
            else -> {
                JsonBuilder.instance
                    .adapter(PlayerInfo::class.java)
                    .fromJson(initModel)!!
            }
        }
        // model must be set before these calls; the listeners and the emitter handler rely on the
        // state that loadEditDetails fills.
        loadEditDetails()
        addListeners()
        emittorFunctions()

    }

    /**
     * The toolbar up arrow goes through the same back logic, so the new-user block and the save
     * prompt apply here too.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
