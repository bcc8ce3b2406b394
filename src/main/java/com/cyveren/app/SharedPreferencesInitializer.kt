package com.cyveren.app

import android.content.Context
import android.content.SharedPreferences

/**
 * Each call opens the app-private "CyveRenApp" preferences file.
 */
object SharedPreferencesInitializer : () -> SharedPreferences {
    override fun invoke() = AndroidApplication.appContext.getSharedPreferences(
        "CyveRenApp",
        Context.MODE_PRIVATE
    )
}
