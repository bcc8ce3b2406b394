/*
 * Lets the user attach media URIs handed in by the caller to one of their recent outings. onCreate
 * passes the URIs to the GalleryUploader view model under the "home_options" key, registers
 * emitter handlers, installs the list adapter, and waits for the view model's live model before
 * filling the list. Picking an outing emits "upload_media" with an event id and series type. A
 * successful "upload_media_complete", or a successful return from any screen started here,
 * finishes this activity with RESULT_OK.
 */
package com.cyveren.app.Views.Home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.AndroidApplication
import com.cyveren.app.R
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryUploader
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.Utils.GlobalTextView
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.createMediaPickerFragment
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.GalleryViewActivity
import com.cyveren.app.Views.Post.CreatePostActivity

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.startActivityForResult

class HomeOptionsActivity: BaseActivity<GalleryUploader>() {
    /**
     * Request code for the CreatePostActivity launch; onActivityResult never checks it, so an OK
     * result from any started screen closes this one.
     */
    val UPLOAD_MEDIA = 111
    lateinit var globalTextView: GlobalTextView
    /**
     * The same list read from the "pageMediaUris" extra is forwarded unchanged to
     * CreatePostActivity.
     */
    lateinit var mediaUris: MutableList<Uri>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.options_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = "Upload Media"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        globalTextView = GlobalTextView(this)
        canShowDefaultSpinner = false

        vm = getViewModel<GalleryUploader>(null, false)
        // The caller must put a serializable list of Uri under this key; the unchecked cast gives
        // no element check here.
        mediaUris = intent.getSerializableExtra("pageMediaUris") as MutableList<Uri>
        vm.pageMediaUris.value = Pair("home_options", mediaUris)

        emittorFunctions()
        addAdapters()
        createMediaPickerFragment(this, "home_options")
        // The progress card stays visible until the first non-null model arrives and bindData
        // hides it.
        findViewById<CardView>(R.id.progress_bar).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.lyt_heading).visibility = View.VISIBLE
        vm.liveModel.observe(this, Observer<GalleryUploader> { galleryUploader ->
            if(galleryUploader!= null) {
                model = galleryUploader
                bindData()
            }
        })
    }

    private fun bindData() {
        findViewById<CardView>(R.id.progress_bar).visibility = View.INVISIBLE
        // This cast relies on addAdapters having installed a SmallEventAdapter before the observer
        // first fires.
        var adapter = findViewById<RecyclerView>(R.id.list_items).adapter as SmallEventAdapter
        adapter.bindData(model.list)
        val user = AndroidApplication.userDetails
        loadImage(findViewById<CircleImageView>(R.id.img_profile_pic), user!!.me.dp.big)
        // An empty list shows the placeholder text instead of rows.
        if(model.list.size > 0) {
            globalTextView.hideTextView()
        }else{
            globalTextView.showTextView("No recent outings found!")
        }

    }

    private fun emittorFunctions() {
       // Null positions are ignored; others open GalleryViewActivity with request code 1, whose OK
       // result also closes this screen.
       emitter.on("gallery_list", { seriesPosition: Int? ->
           seriesPosition?.let {
               startActivityForResult<GalleryViewActivity>(1, "position" to seriesPosition)
           }
        })

        // These handlers read model, so a selection must come after the live model has delivered
        // data.
        emitter.on("Event_Selected", { seriesPosition: Int? ->
            if(model.list.get(seriesPosition!!).eventsInfo.size > 1) {
                showOutingDialog(seriesPosition)
            }else{
                var id = model.list.get(seriesPosition).eventsInfo[0].id
                // Payload order is event id, then series type.
                emitter.emit("upload_media", listOf(id, model.list.get(seriesPosition).seriesBasic.type))
            }
        })
        // A Left result is not handled, so the screen stays open after a failed upload.
        emitter.on("upload_media_complete", {  res : Either<ErrorResponse, List<GalleryItem>> ->

            when(res){
                is Either.Left -> {
                }
                is Either.Right -> {
                    val intent = Intent()
                    setResult(Activity.RESULT_OK, intent)
                    finish()

                }
            }
        })

    }

    private fun showOutingDialog(seriesPosition : Int) {
        val builder = AlertDialog.Builder(this)
        val eventList = model.list[seriesPosition].eventsInfo
        // Dialog items follow eventsInfo order, so the clicked index maps straight back to the
        // same event.
        val out = eventList.map { s -> s.date }.toTypedArray()
        builder.setTitle("Click one of the below dates to upload")
        builder.setItems(out) { dialog, which ->
            var id = model.list[seriesPosition].eventsInfo[which].id
            emitter.emit("upload_media", listOf(id, model.list.get(seriesPosition).seriesBasic.type))
        }
        // Back and outside taps cannot dismiss it; only the cancel button or choosing a date does.
        builder.setCancelable(false)
        builder.setPositiveButton("cancel") { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    private fun addAdapters() {
        // Starts empty and receives the emitter, through which rows send "gallery_list" and
        // "Event_Selected".
        findViewById<RecyclerView>(R.id.list_items).adapter =  SmallEventAdapter(listOf<Any>(), emitter)
        findViewById<RecyclerView>(R.id.list_items).layoutManager = LinearLayoutManager(findViewById<RecyclerView>(R.id.list_items).context,
                RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.list_items).addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.vertical))
        (findViewById<RecyclerView>(R.id.list_items).layoutParams as ViewGroup.MarginLayoutParams).setMargins(5, 5, 5, 5)

        findViewById<TextView>(R.id.btn_post).setOnClickListener({
            // A successful result reaches onActivityResult, which closes this screen.
            startActivityForResult<CreatePostActivity>(UPLOAD_MEDIA, getString(R.string.uploadedItems) to mediaUris, "isFromHomeOption" to true)
        })
    }

    // When a screen started from here returns successfully, this one closes with a success result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow acts like back, so this screen closes without setting a result here.
        onBackPressed()
        return true
    }

}
