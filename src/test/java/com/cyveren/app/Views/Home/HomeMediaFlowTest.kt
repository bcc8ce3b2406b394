package com.cyveren.app.Views.Home

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.Commons.MediaDialogFragment
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.standin.server.DomainServer
import com.google.android.material.tabs.TabLayout
import java.io.FileOutputStream
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Home's media jobs: the cache clean-up (job 7). */
@RunWith(RobolectricTestRunner::class)
class HomeMediaFlowTest {
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    @Test
    fun pausingHomeQueuesTheCacheBusterWhichDeletesTheOldMediaFiles() {
        val s = HomeSession("Cato")
        s.open()
        // The device's WorkManager, its executors synchronous and no scheduler: the queued work runs when the test starts it.
        val sync = SynchronousExecutor()
        val config = Configuration.Builder().setExecutor(sync).setTaskExecutor(sync).build()
        val tasks = WorkManagerTaskExecutor(sync)
        val db = WorkDatabase.create(s.app, sync, true)
        val workManager = WorkManagerImpl(s.app, config, tasks, db, emptyList(), Processor(s.app, config, tasks, db, emptyList()))
        WorkManagerImpl.setDelegate(workManager)
        try {
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
            val hourAgo = System.currentTimeMillis() - 3600000
            fun file(dir: File, name: String, old: Boolean) = File(dir, name).apply { writeText("x"); if (old) setLastModified(hourAgo) }
            val oldPhoto = file(File(s.app.filesDir, "Pictures"), "old.jpg", true)
            val newPhoto = file(File(s.app.filesDir, "Pictures"), "new.jpg", false)
            val oldVideo = file(File(s.app.filesDir, "Movies"), "old.mp4", true)
            val oldShared = file(s.app.cacheDir, "shared.jpg", true)
            val oldOther = file(s.app.cacheDir, "notes.txt", true)

            s.home.pause()
            val work = workManager.getWorkInfosForUniqueWork("cachebuster").get().single()
            assertEquals(WorkInfo.State.ENQUEUED, work.state)
            // Pausing again keeps the queued work (KEEP).
            s.home.resume().pause()
            assertEquals(listOf(work.id), workManager.getWorkInfosForUniqueWork("cachebuster").get().map { it.id })
            assertTrue(oldPhoto.exists())

            workManager.startWork(work.id.toString())
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(oldPhoto.exists() || oldVideo.exists() || oldShared.exists())
            assertTrue(newPhoto.exists() && oldOther.exists())
            // Periodic: queued again for its next run.
            assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfoById(work.id).get().state)
        } finally {
            WorkManagerImpl.setDelegate(null)
        }
    }
}
