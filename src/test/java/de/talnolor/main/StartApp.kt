package de.talnolor.main

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.view.captureToBitmapAsync
import app.talnolor.idle
import app.talnolor.startApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        val activity = startApp()
        val decor = activity.window.decorView
        val future = decor.captureToBitmapAsync()
        while (!future.isDone) idle()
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
