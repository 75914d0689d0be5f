/*
 * Robolectric tests that launch MainActivity, drive its terms dialog, permission results, location
 * fixes and buttons, and check what it shows or starts. Each test gets a fresh MockWebServer, and
 * RetrofitClient.BASE_URL is pointed at it before any activity is built, so every weather request
 * is served from queued answers. Fixes are pushed through the shadow LocationManager. Weather
 * arrives through Retrofit callbacks, so the tests poll with await, which keeps the main looper
 * running until the screen shows the expected text.
 */
package com.brirodex.room.tempreatureandroid.thermometertrial

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.brirodex.room.tempreatureandroid.thermometertrial.api.RetrofitClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient

import okhttp3.mockwebserver.MockResponse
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

import java.security.Permission
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the app's LocationManager, used to push fixes and to switch location off.
     */
    private val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
    private val server = MockWebServer()
    /**
     * Fine first, coarse second; the result arrays below line up with this order.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private val bothGranted = intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)
    /**
     * Denies only the first entry, fine location, while coarse stays granted.
     */
    private val fineDenied = intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)

    @Before
    fun setUp() {
        // Started before any activity is built, because getClientRetro builds a new Retrofit from
        // BASE_URL on each call; the trailing slash from url("/") lets "weather" resolve under it.
        server.start()
        RetrofitClient.BASE_URL = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * setup() runs create, start and resume, so launch work such as showing the terms or
     * requesting location has already happened on return.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun launchAccepted(): MainActivity {
        // Storing false under "mycustomdialog" is what Accept records, as the first test checks,
        // so this launch skips the terms dialog; commit writes before launch reads it.
        app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("mycustomdialog", false).commit()
        return launch()
    }

    /**
     * The lat and lon given here are the coordinates the tests later expect in requests and in the
     * map intent.
     */
    private fun fix(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    private fun click(activity: MainActivity, text: String) {
        val found = ArrayList<View>()
        // Searches only the content view, so dialog buttons are not found; single() fails the test
        // unless exactly one view matches the text.
        activity.findViewById<View>(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The cast fails if the newest alert is not a platform android.app.AlertDialog.
     */
    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun press(alert: AlertDialog, which: Int) {
        alert.getButton(which).performClick()
        // Idling afterwards means work the click posted on the main thread has run before the
        // caller asserts.
        idle()
    }

    /**
     * Polls for up to 5 seconds, running the main looper between tries so Retrofit callbacks get
     * delivered, and sleeping 10 ms so the server thread can answer; past the deadline the test
     * fails with "timed out".
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(10)
        }
    }

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Only the temperature varies; feels_like 290.15 K gives 17.0 °C, and humidity 81 gives
     * "Humidity:81%".
     */
    private fun answer(kelvin: Double) = MockResponse().setBody(
        """{"main":{"temp":$kelvin,"feels_like":290.15,"humidity":81},"wind":{"speed":4.1},"weather":[{"icon":"10d"}]}"""
    )

    // The phone's state before the app asks for the weather: a GPS fix, the battery at 31.5 °C, and an answer waiting.
    private fun phoneWithWeather() {
        locationManager.simulateLocation(fix(52.52, 13.405))
        // Sticky, so a receiver registered later still gets it; EXTRA_TEMPERATURE is in tenths of
        // a degree, so 315 is the 31.5 °C expected.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315))
        // MockWebServer serves queued answers in order, one per request, so a test expecting
        // another request must enqueue another answer first.
        server.enqueue(answer(293.15))
    }

    private fun launchWithWeather(): MainActivity {
        // Granted before launch so the activity goes straight to location and weather instead of
        // asking.
        shadowOf(app).grantPermissions(*permissions)
        phoneWithWeather()
        val activity = launchAccepted()
        // 293.15 K minus 273.15 is 20.0 °C, so this text means the first answer has been shown.
        await { text(activity, R.id.weather_outside_temperature) == "Outside:20.0°C" }
        return activity
    }

    // The phone hands on one location every 2 seconds at most, the interval that MainActivity asks for.
    private fun moveTo(lat: Double) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        locationManager.simulateLocation(fix(lat, 2.35))
        idle()
    }

    @Test
    fun termsShowOnFirstLaunchAndAcceptAsksForLocation() {
        val activity = launch()
        val terms = ShadowDialog.getLatestDialog()
        assertTrue(terms.isShowing)
        // The terms cannot be dismissed by back or an outside touch, only by its buttons.
        assertFalse(shadowOf(terms).isCancelable)

        terms.findViewById<Button>(R.id.accept).performClick()
        // The default true comes back if nothing was written, so false proves Accept stored the
        // choice.
        assertFalse(app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("mycustomdialog", true))
        assertEquals(permissions.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        // Clears recorded dialogs so that a null below means the relaunch showed none.
        ShadowDialog.reset()
        val relaunched = launch()
        assertNull(ShadowDialog.getLatestDialog())
        // Location was not granted, so the later launch asks for it again.
        assertEquals(permissions.toList(), shadowOf(relaunched).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun declineClosesTheApp() {
        val activity = launch()
        // Turns System.exit into a SecurityException so the test JVM survives; checkPermission is
        // emptied so other checks, including removing this manager in finally, still pass.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            val exit = assertThrows(SecurityException::class.java) {
                ShadowDialog.getLatestDialog().findViewById<Button>(R.id.Decline).performClick()
            }
            // The message carries the exit status, so this checks for exit(0).
            assertEquals("exit 0", exit.message)
        } finally {
            System.setSecurityManager(null)
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun grantedPermissionsGiveTheToast() {
        val activity = launch()
        // Calls the result handler directly with both granted, with no permission dialog involved.
        activity.onRequestPermissionsResult(activity.PERMISSIONS_REQUEST_CODE, permissions, bothGranted)
        assertEquals("Premission Granted Successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deniedPermissionWithRationaleAsksAgain() {
        val activity = launch()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.accept).performClick()
        val first = shadowOf(activity).lastRequestedPermission
        // Makes the coming fine-location denial one for which a rationale is shown.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permissions[0], true)

        activity.onRequestPermissionsResult(activity.PERMISSIONS_REQUEST_CODE, permissions, fineDenied)
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE)
        // A different request object means the positive button asked for permissions again;
        // assertNotSame compares identity.
        assertNotSame(first, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun deniedPermissionWithoutRationaleOpensSettings() {
        val activity = launch()
        // No rationale was set here, so the denial leads to the settings alert.
        activity.onRequestPermissionsResult(activity.PERMISSIONS_REQUEST_CODE, permissions, fineDenied)
        val alert = latestAlert()
        assertEquals("Go to Settings", alert.getButton(DialogInterface.BUTTON_POSITIVE).text)

        press(alert, DialogInterface.BUTTON_POSITIVE)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:" + app.packageName, settings.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun locationOffShowsTheSettingsDialog() {
        // Location is off while permissions are granted, so launch gets as far as the location
        // check.
        locationManager.setLocationEnabled(false)
        shadowOf(app).grantPermissions(*permissions)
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
        // Before any fix is known, the Map button starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        locationManager.simulateLocation(fix(52.52, 13.405))
        idle()
        click(activity, "Map")
        val map = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, map.component!!.className)
        // Coordinates travel as strings in Double.toString form, so 52.52 stays "52.52".
        assertEquals("52.52", map.getStringExtra("lat"))
        assertEquals("13.405", map.getStringExtra("lon"))

        // Builds the map screen from the very intent MainActivity started, so the URL check covers
        // the handoff.
        val webview = Robolectric.buildActivity(WebviewActivity::class.java, map).setup().get()
        val url = shadowOf(webview.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        assertTrue(url, url.contains("lat=52.52&lon=13.405"))
    }

    @Test
    fun thermometerButtonOpensTheThermometer() {
        // Permissions are not granted here, and the button still starts the screen.
        val activity = launchAccepted()
        click(activity, "Thermometer")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ThermometerActivity::class.java.name, intent.component!!.className)

        val thermometer = Robolectric.buildActivity(ThermometerActivity::class.java, intent).setup().get()
        // Root of the inflated layout; its first child must be an ImageView with a drawable set.
        val layout = thermometer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertNotNull((layout.getChildAt(0) as ImageView).drawable)
    }

    @Test
    fun weatherForTheLocationShows() {
        val activity = launchWithWeather()
        // The query order lat, lon, appid follows the parameter order of getWeatherDetails.
        assertTrue(server.takeRequest().path!!.contains("lat=52.52&lon=13.405&appid=YOUR_API_KEY"))
        // 315 tenths is 31.5 °C, feels_like 290.15 K is 17.0 °C, and wind speed 4.1 is shown
        // unchanged with an mph label.
        assertEquals("Battery:31.5°C", text(activity, R.id.weather_batteryTemp))
        assertEquals("Feels Like:17.0°C", text(activity, R.id.weather_feelsLike))
        assertEquals("Wind:4.1mph", text(activity, R.id.weather_windSpeed))
        assertEquals("Humidity:81%", text(activity, R.id.weather_humidity))
        val indoor = text(activity, R.id.weather_Temperature)
        // The indoor value is checked only within 13.1 to 13.9 °C, not as an exact number.
        assertTrue(indoor, indoor.endsWith("°C") && indoor.removeSuffix("°C").toDouble() in 13.1..13.9)
        // The icon appears after the text, so it is awaited separately.
        await { activity.findViewById<ImageView>(R.id.weather_Icon).drawable != null }

        server.enqueue(answer(293.15))
        moveTo(48.85)
        // With a timeout, takeRequest returns null if nothing came and the !! fails the test; the
        // new latitude shows later fixes keep driving requests.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS)!!.path!!.contains("lat=48.85&lon=2.35"))
    }

    @Test
    fun droppedConnectionReconnectsAndFailureIsLogged() {
        val activity = launchWithWeather()
        // Read by reflection from the private field, since the test needs the very client the
        // activity connected.
        val client = MainActivity::class.java.getDeclaredField("mGoogleApiClient")
            .apply { isAccessible = true }.get(activity) as GoogleApiClient
        client.disconnect()
        // Queued first because reconnecting asks for the weather again.
        server.enqueue(answer(293.15))
        activity.onConnectionSuspended(1)
        // Runs the posted connect callback, so the client reports connected only if the activity
        // called connect.
        idle()
        assertTrue(client.isConnected)
        // The first request is the one from launch; the second, awaited for 5 seconds, comes from
        // the reconnect.
        server.takeRequest()
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS))

        activity.onConnectionFailed(ConnectionResult(7))
        // The failure is logged under tag "MainActivity" with the code from the ConnectionResult.
        assertEquals("Connection failed. Error: 7", ShadowLog.getLogsForTag("MainActivity").last().msg)
    }

    @Test
    fun acceptingThenGrantingBringsTheWeather() {
        // Phone state and the answer are ready before launch, but permission is granted only after
        // Accept, like a user answering the system prompt.
        phoneWithWeather()
        val activity = launch()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.accept).performClick()
        shadowOf(app).grantPermissions(*permissions)
        // Delivering the granted result must by itself start location and the weather request.
        activity.onRequestPermissionsResult(activity.PERMISSIONS_REQUEST_CODE, permissions, bothGranted)
        await { text(activity, R.id.weather_outside_temperature) == "Outside:20.0°C" }
    }

    @Test
    fun failedAnswersLeaveTheScreenAsItWas() {
        val activity = launchWithWeather()
        // A 500 must leave the last reading on screen; its failure shows only in the log tag
        // awaited below.
        server.enqueue(MockResponse().setResponseCode(500).setBody("down"))
        moveTo(48.85)
        // Waiting for the log makes sure the screen check runs after the failed answer arrived.
        await { ShadowLog.getLogsForTag("badsfhdsa").isNotEmpty() }
        assertEquals("Outside:20.0°C", text(activity, R.id.weather_outside_temperature))

        // A truncated body makes JSON parsing fail, and the toast carries the parser's message,
        // which starts "End of input".
        server.enqueue(MockResponse().setBody("{"))
        moveTo(40.0)
        await { ShadowToast.getTextOfLatestToast()?.startsWith("End of input") == true }
        assertEquals("Outside:20.0°C", text(activity, R.id.weather_outside_temperature))
    }

    @Test
    fun unitButtonSwitchesEveryTemperature() {
        val activity = launchWithWeather()
        // 20.0 °C times 1.8 plus 32 is 68.0 °F; 31.5 °C gives 88.7 and 17.0 °C gives 62.6.
        click(activity, "°C / °F")
        assertEquals("Outside:68.0°F", text(activity, R.id.weather_outside_temperature))
        assertEquals("Battery:88.7°F", text(activity, R.id.weather_batteryTemp))
        assertEquals("Feels Like:62.6°F", text(activity, R.id.weather_feelsLike))
        assertTrue(text(activity, R.id.weather_Temperature).endsWith("°F"))

        // A second press returns every temperature to Celsius.
        click(activity, "°C / °F")
        assertEquals("Outside:20.0°C", text(activity, R.id.weather_outside_temperature))
        assertTrue(text(activity, R.id.weather_Temperature).endsWith("°C"))

        // Switching to Fahrenheit before the next answer checks that new readings use the current
        // unit: 303.15 K is 30.0 °C, so 86.0 °F.
        click(activity, "°C / °F")
        server.enqueue(answer(303.15))
        moveTo(48.85)
        await { text(activity, R.id.weather_outside_temperature) == "Outside:86.0°F" }
    }
}
