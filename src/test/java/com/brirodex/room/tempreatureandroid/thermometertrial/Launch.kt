package com.brirodex.room.tempreatureandroid.thermometertrial

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

import java.io.File

// The start: runs MainActivity as the phone's launcher icon does and saves what its top window shows
// to target/launch.png. Left out of the default test run; `mvn -q test -Dtest=Launch` runs it.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs posted main-thread work first, so the picture shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle()
        // A dialog, such as the terms, has its own window above the activity.
        val top = (ShadowDialog.getLatestDialog()?.window ?: activity.window).decorView
        // A zero width or height is refused, so the view must have been laid out.
        val bitmap = Bitmap.createBitmap(top.width, top.height, Bitmap.Config.ARGB_8888)
        top.draw(Canvas(bitmap))
        File("target/launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
