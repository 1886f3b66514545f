package de.talnolor.main

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.talnolor.MainActivity
import app.talnolor.PermissionCheckTask
import app.talnolor.TutorialTask
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The launcher activity runs its startup tasks to the end (the permission check passes for a user
 * who granted the position before) and then shows its main view.
 */
@RunWith(RobolectricTestRunner::class)
class StartupTasksTest {

    @Test
    fun startupTasksRunToTheEnd() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity: MainActivity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        val tasks = activity.createStartupTasks()
        assertTrue(tasks.any { it is PermissionCheckTask } && tasks.any { it is TutorialTask })
        for (i in 0 until 50) {
            if (activity.mStartupDone.get()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the startup tasks have run", activity.mStartupDone.get())
    }
}
