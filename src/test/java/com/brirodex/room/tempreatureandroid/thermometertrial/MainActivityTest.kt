package com.brirodex.room.tempreatureandroid.thermometertrial

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView

import com.brirodex.room.tempreatureandroid.thermometertrial.api.RetrofitClient

import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
    private val server = MockWebServer()
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @Before
    fun setUp() {
        server.start()
        RetrofitClient.BASE_URL = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun launchAccepted(): MainActivity {
        app.getSharedPreferences("PREFERENCE", 0).edit().putBoolean("mycustomdialog", false).commit()
        return launch()
    }

    private fun fix(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        time = System.currentTimeMillis()
    }

    private fun click(activity: MainActivity, text: String) {
        val found = ArrayList<View>()
        activity.findViewById<View>(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun press(alert: AlertDialog, which: Int) {
        alert.getButton(which).performClick()
        idle()
    }

    @Test
    fun termsShowOnFirstLaunchAndAcceptAsksForLocation() {
        val activity = launch()
        val terms = ShadowDialog.getLatestDialog()
        assertTrue(terms.isShowing)
        assertFalse(shadowOf(terms).isCancelable)

        terms.findViewById<Button>(R.id.accept).performClick()
        assertFalse(app.getSharedPreferences("PREFERENCE", 0).getBoolean("mycustomdialog", true))
        assertEquals(permissions.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        ShadowDialog.reset()
        launch()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun declineClosesTheApp() {
        val activity = launch()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            val exit = assertThrows(SecurityException::class.java) {
                ShadowDialog.getLatestDialog().findViewById<Button>(R.id.Decline).performClick()
            }
            assertEquals("exit 0", exit.message)
        } finally {
            System.setSecurityManager(null)
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun grantedPermissionsGiveTheToast() {
        launch().onRequestPermissionsResult(3, permissions, intArrayOf(0, 0))
        assertEquals("Premission Granted Successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deniedPermissionWithRationaleAsksAgain() {
        val activity = launch()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.accept).performClick()
        val first = shadowOf(activity).lastRequestedPermission
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permissions[0], true)

        activity.onRequestPermissionsResult(3, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, 0))
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE)
        assertNotSame(first, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun deniedPermissionWithoutRationaleOpensSettings() {
        val activity = launch()
        activity.onRequestPermissionsResult(3, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, 0))
        val alert = latestAlert()
        assertEquals("Go to Settings", alert.getButton(DialogInterface.BUTTON_POSITIVE).text)

        press(alert, DialogInterface.BUTTON_POSITIVE)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun locationOffShowsTheSettingsDialog() {
        locationManager.setLocationEnabled(false)
        val activity = launchAccepted()
        val alert = latestAlert()
        assertEquals("Enable Location", shadowOf(alert).title)

        press(alert, DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun mapButtonOpensTheMapOnceALocationIsKnown() {
        shadowOf(app).grantPermissions(*permissions)
        val activity = launchAccepted()
        click(activity, "Map")
        assertNull(shadowOf(activity).nextStartedActivity)

        locationManager.simulateLocation(fix(52.52, 13.405))
        idle()
        click(activity, "Map")
        val map = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, map.component!!.className)
        assertEquals("52.52", map.getStringExtra("lat"))
        assertEquals("13.405", map.getStringExtra("lon"))

        val webview = Robolectric.buildActivity(WebviewActivity::class.java, map).setup().get()
        val url = shadowOf(webview.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        assertTrue(url, url.contains("lat=52.52&lon=13.405"))
    }

    @Test
    fun thermometerButtonOpensTheThermometer() {
        val activity = launchAccepted()
        click(activity, "Thermometer")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ThermometerActivity::class.java.name, intent.component!!.className)

        val thermometer = Robolectric.buildActivity(ThermometerActivity::class.java, intent).setup().get()
        val layout = thermometer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertNotNull((layout.getChildAt(0) as ImageView).drawable)
    }
}
