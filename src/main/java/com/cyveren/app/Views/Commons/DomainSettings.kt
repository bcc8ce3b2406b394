/*
 * Shows a dialog for picking which backend domain the app talks to, and applies the choice.
 * domainSettings builds the list and titles it with the domain type saved in shared preferences.
 * Tapping an item passes the matching DomainTypes constant and its URL from domainList to
 * updateDomain. updateDomain pushes the URL into the running JS session if one exists and saves
 * the type. It then signs the user out and opens LoginActivity, so the next session starts against
 * the new domain.
 */
package com.cyveren.app.Views.Commons

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.domainList
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.Models.DomainTypes.*
import com.cyveren.app.Models.IDomainData
import com.cyveren.app.R
import com.cyveren.app.Utils.FireBaseAuthentication
import com.cyveren.app.Views.Login.LoginActivity
import kotlinx.coroutines.runBlocking

class DomainSettings(val context: Context) {

    /**
     * Only the domain type is persisted, not baseUrl; the URL reaches the JS page only through
     * setBaseUrl, and only when a session exists.
     */
    private fun updateDomain(domainTypes: DomainTypes, baseUrl: String) {
        val sessionHandle = AndroidApplication.sessionVm
        sessionHandle?.let {
            // Blocks the calling thread, here the main thread running the dialog's click handler,
            // until setBaseUrl has finished on the AndroidApplication.JS dispatcher.
            runBlocking(AndroidApplication.JS) {
                val array = V8Array(AndroidApplication.jsRuntime)
                try {
                    array.push(baseUrl)
                    sessionHandle.jsPage.executeVoidFunction("setBaseUrl", array)
                } finally {
                    // Released in finally so the V8 array's native handle is freed even when the
                    // JS call throws.
                    array.release()
                }
            }
        }
        Toast.makeText(context, baseUrl, Toast.LENGTH_SHORT).show()
        val sharedPref =
            context.getSharedPreferences(context.getString(R.string.server_url_preference), 0)
        val editor = sharedPref?.edit()
        editor?.putString(context.getString(R.string.domain_type), domainTypes.value)
        editor?.apply()
        FireBaseAuthentication.signOut()
        AndroidApplication.userDetails = null
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    fun domainSettings() {
        // The title falls back to getDefaultDomainType() when no type has been saved yet.
        val sharedPref =
            context.getSharedPreferences(context.getString(R.string.server_url_preference), 0)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(
            "Select Domain(" + sharedPref.getString(
                context.getString(R.string.domain_type),
                AndroidApplication.getDefaultDomainType()
            ) + ")"
        )
        val options =
            arrayOf(
                "test-anna",
                "test-bruno",
                "test-clara",
                "test-Dmitri",
                "test-elena"
            )
        builder.setItems(
            options
        ) { _, which ->
            when (which) {
                0 -> {
                    updateDomain(test_satish, domainList[test_satish.value]!!.domainUrl)
                }
                1 -> {
                    updateDomain(test_vinay, domainList[test_vinay.value]!!.domainUrl)
                }
                2 -> {
                    updateDomain(test_bhanu, domainList[test_bhanu.value]!!.domainUrl)
                }
                3 -> {
                    updateDomain(test_satya, domainList[test_satya.value]!!.domainUrl)
                }
                4 -> {
                    updateDomain(test_lakshmi, domainList[test_lakshmi.value]!!.domainUrl)
                }
            }
        }
        val domaindialog = builder.create()
        domaindialog?.setCancelable(true)
        domaindialog?.setCanceledOnTouchOutside(true)
        domaindialog.show()
    }

}
