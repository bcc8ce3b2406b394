/*
 * Full-screen dialog that reports an ErrorResponse passed in its arguments and lets the user
 * continue. onViewCreated reads the "error" and "isRetryable" arguments and fills the view through
 * showViewByErrorType. It also wires the continue button to emit "continue" on the host activity's
 * emitter and subscribes to "onNetworkState". showViewByErrorType sets isNetworkError, which the
 * network handler later reads to show the progress bar once connectivity returns. The host must be
 * a BaseActivity, and dismissing the dialog finishes that activity.
 */
package com.cyveren.app.Views.Commons

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ErrorDialogFragment : DialogFragment() {

    lateinit var err: ErrorResponse
    /**
     * Set from the error type in showViewByErrorType; it gates the onNetworkState handler.
     */
    var isNetworkError: Boolean = false
    var isRetryable: Boolean = false

    private fun registerEmitterFunctions() {
        val actEmitter = (activity as BaseActivity<*>)
        actEmitter.emitter.on("onNetworkState") { isNetWorkAvailable: Boolean? ->
            if (isNetWorkAvailable!! && isNetworkError && isVisible) {
                // Runs on Dispatchers.Main through the activity's scope so the view change happens
                // on the UI thread.
                actEmitter.launch(Dispatchers.Main) {
                    Log.i("androidj2v8hook", "onNetworkState:  " + this@ErrorDialogFragment.hashCode())
                    if (err.type == ErrorResponseType.network) {
                        requireView().findViewById<ProgressBar>(R.id.mProgressBar).visibility =
                            View.VISIBLE
                    }
                }
            }
        }
    }

    private fun showViewByErrorType(err: ErrorResponse) {
        this.isNetworkError = (err.type == ErrorResponseType.network)
        requireView().findViewById<TextView>(R.id.txt_error_message).text = err.info
        if (isNetworkError) {
            val txt_auto_retry = requireView().findViewById<TextView>(R.id.txt_auto_retry)
            txt_auto_retry.visibility = TextView.VISIBLE
            // The change-domain button is made visible only when DomainTypes.devjs carries the
            // value "alpha".
            if ("alpha" == DomainTypes.devjs.value) {
                val btn_change_domain = requireView().findViewById<Button>(R.id.btn_change_domain)
                btn_change_domain.visibility = View.VISIBLE
            }
        }

        // The click listener is attached for every error type; it opens the domain picker with
        // this fragment's context.
        requireView().findViewById<Button>(R.id.btn_change_domain).setOnClickListener {
            DomainSettings(context!!).domainSettings()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.i("androidj2v8hook", "Inside ErrorDialogFragment: " + this.hashCode())
        setStyle(
            STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar
        )


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.error_dialog_fragment, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closing the dialog also ends the host activity.
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actEmitter = (activity as BaseActivity<*>).emitter
        err = arguments!!.getSerializable("error") as ErrorResponse
        isRetryable = arguments!!.getBoolean("isRetryable")
        showViewByErrorType(err)
        requireView().findViewById<Button>(R.id.btn_continue).setOnClickListener {
            // Disabling the button first stops repeated taps from emitting "continue" more than
            // once; nothing here re-enables it.
            requireView().findViewById<Button>(R.id.btn_continue).isEnabled = false
            requireView().findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.VISIBLE
            actEmitter.emit("continue", true)
        }
        registerEmitterFunctions()
    }

}
