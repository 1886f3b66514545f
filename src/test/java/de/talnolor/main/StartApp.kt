package de.talnolor.main

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.view.captureToBitmapAsync
import org.junit.Assert.assertTrue
import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the program: the launcher activity TalnolorApp under Robolectric with real rendering,
 * writes its first screen to target/screenshot.png and prints the texts on the screen.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The permission check task waits for the user's answer; the permissions are granted
        // beforehand, as a user who allowed them earlier.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        val future = decor.captureToBitmapAsync()
        while (!future.isDone) shadowOf(Looper.getMainLooper()).idle()
        val shot: Bitmap = future.get()
        File("target").mkdirs()
        File("target/screenshot.png").outputStream().use { assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, it)) }
        println("screenshot: target/screenshot.png (${shot.width}x${shot.height})")
        println("texts on the first screen:")
        printTexts(decor)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
