package com.cyveren.app.Views.Event

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.cyveren.app.R
import com.cyveren.app.Views.YouTubeServicesClass

/**
 * <h1>YouTubeVideoDialog</h1>
 *
 * This class is used to show a YouTube video in a dialog, played through {@link YouTubeServicesClass}.<br/>
 *
 */

class YouTubeVideoDialog : DialogFragment() {
    var isDialogVisible = false
    lateinit var ytDialog : Dialog
    lateinit var youtubeFrag: YouTubePlayerSupportFragment
    lateinit var youtube : YouTubeServicesClass
    /**
     * The dialog takes the full screen width and half the height. For example, a 1080×1920 screen
     * gives 1080×960, with the half truncated by toInt.
     */
    fun dialogCustomWidthHeight(dialogView: Dialog){
        val displayMetrics = this.resources.displayMetrics
        val dialogWidth = displayMetrics.widthPixels
        val dialogHeight = (displayMetrics.heightPixels * 0.5).toInt()
        dialogView.window!!.setLayout(dialogWidth, dialogHeight)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val builder = Dialog(requireContext())
        builder.setContentView(R.layout.youtube_video_in_fragment)
        // Outside taps never close the dialog, so the cancel icon is the on-screen way out.
        builder.setCanceledOnTouchOutside(false)
        this.isDialogVisible = true
        dialogCustomWidthHeight(builder)
        this.ytDialog = builder
        // The "ytVideo" argument is required. A missing arguments bundle or a null id throws here.
        val youTubeVideo = arguments!!.getString("ytVideo")
        youtube = YouTubeServicesClass()
        // The player fragment is looked up by id in the hosting fragmentManager, and the cast
        // throws if it is not there.
        youtubeFrag = fragmentManager!!.findFragmentById(R.id.youtubeSupportFragment) as YouTubePlayerSupportFragment
        youtube.playFragVideo(youTubeVideo!!,youtubeFrag)

        val cancelButton = ytDialog.findViewById<ImageView>(R.id.img_cancel)
        cancelButton.setOnClickListener {
            ytDialog.dismiss()
            this.isDialogVisible = false
        }


        return ytDialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // youtube is assigned only in onCreateDialog, so this relies on the dialog having been
        // created.
        youtube.player.release()
        // The player fragment that the layout added goes too, so that the next dialog can inflate
        // it again; a manager that is being destroyed drops it itself and takes no transaction.
        fragmentManager?.takeUnless { it.isDestroyed }?.beginTransaction()?.remove(youtubeFrag)?.commitAllowingStateLoss()
        this.isDialogVisible = false
    }


}
