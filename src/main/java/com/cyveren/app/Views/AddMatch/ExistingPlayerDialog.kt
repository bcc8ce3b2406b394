package com.cyveren.app.Views.AddMatch

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 *  handles player already exists dialogCreate
 */
class ExistingPlayerDialog: DialogFragment() {
    /**
     * The host activity gets these callbacks for the INVITE and CANCEL buttons.
     */
    interface ExistingPlayerDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment)
        fun onDialogNegativeClick(dialog: DialogFragment)
    }

    // Use this instance of the interface to deliver action events
    internal lateinit var listener: ExistingPlayerDialogListener

    // Check that the container activity has implemented the callback interface.
    // If not, it throws an exception.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            listener = context as ExistingPlayerDialogListener
        } catch (e: ClassCastException) {
            // The context doesn't implement the interface, throw exception
            throw ClassCastException((context.toString() +
                    " must implement NoticeDialogListener"))
        }
    }

    /**
     * The host must be a GuestActivity with existingPlayer already set. The cast and the !! throw
     * otherwise.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            // Use the Builder class for convenient dialog construction
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            // set layout
            val view = inflater.inflate(R.layout.invite_player_existing_dialog, null)
            builder.setView(view)
                .setPositiveButton( "INVITE") {_, _ ->
                    listener.onDialogPositiveClick(this)
                }
                .setNegativeButton( "CANCEL") {di,_ ->
                    listener.onDialogNegativeClick(this)
                    // The listener is told about the cancel before the dialog is dismissed.
                    di.dismiss()
                }

            val imgExistingPlayer = view.findViewById<CircleImageView>(R.id.existing_player_dp)
            imgExistingPlayer.loadImage((activity as GuestActivity<*>).existingPlayer!!.dp.small)
            // set player name
            view.findViewById<TextView>(R.id.existing_player_name)
                .apply { text = (activity as GuestActivity<*>).existingPlayer!!.name}
            // Location is always hidden in this dialog; only the picture and name are shown.
            view.findViewById<TextView>(R.id.existing_player_location).visibility = View.GONE


            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

}
