/*
 * Estimates an indoor temperature from the device's location. A terms dialog is shown until the
 * user accepts. Location permissions are then requested, and once all are granted a Google Play
 * services location client is started. Each location fix goes into a weather web request, whose
 * reply fills the on-screen values. Control runs onCreate → Terms or checkAndRequestPermissions →
 * initApp → onConnected/onLocationChanged → callWeatherAPI. The lat/lon strings and the
 * temperature fields are shared state: location callbacks write them, and callWeatherAPI,
 * degreetofern and webviewBtn read them.
 */
package com.brirodex.room.tempreatureandroid.thermometertrial

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.brirodex.room.tempreatureandroid.thermometertrial.Model.Thermometer
import com.brirodex.room.tempreatureandroid.thermometertrial.api.APIinterface
import com.brirodex.room.tempreatureandroid.thermometertrial.api.RetrofitClient

import java.util.Random

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(),
    ConnectionCallbacks, OnConnectionFailedListener, LocationListener{

    /**
     * Passed as the key argument of every weather request built in callWeatherAPI.
     */
    private val API_KEY = "YOUR_API_KEY"
    /**
     * Set only by isLocationEnabled, which replaces it with a fresh system service on each call.
     */
    private var locationManager: LocationManager? = null
    private lateinit var mLocationManager: LocationManager
    var appPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult, so
     * results for other requests are ignored there.
     */
    var PERMISSIONS_REQUEST_CODE = 3
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mLatitudeTextView: TextView? = null
    private var mLongitudeTextView: TextView? = null
    private lateinit var mLocationRequest: LocationRequest
    /**
     * 2 * 1000 * 1 = 2000 ms, so updates are requested every 2 seconds, the same as
     * FASTEST_INTERVAL.
     */
    private val UPDATE_INTERVAL = (2 * 1000 * 1).toLong()
    private val FASTEST_INTERVAL: Long = 2000 /* 2 sec */
    private lateinit var listener: LocationListener
    /**
     * Latitude and longitude as strings. They stay null until the first fix arrives in onConnected
     * or onLocationChanged, and webviewBtn does nothing while they are null.
     */
    private var lat: String? = null
    private var lon: String? = null
    private var mLocation : Location? = null
    /**
     * These fields keep the last response's values in both units, so degreetofern can redraw
     * either unit without a new request; before any response they are 0.0.
     */
    var temperatueDegree = 0.0
    var tempeartureForIndoorDegree = 0.0
    var tempeartureForIndoorFaran = 0.0
    var tempBatteryFaranhite = 0.0
    var temperatureFaranhite = 0.0
    var feelslike = 0.0
    var feelslikeFaranhite = 0.0
    var tempBattery = 0.0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Lets make a custom dialog for showing privacy and terms condition of app exquisitely.
        val showTerms = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("mycustomdialog", true)

        // The flag defaults to true, so the terms dialog appears on every launch until Accept
        // stores false; after that, launches check the permissions, which asks again for any still
        // missing and goes on to initApp once all are granted.
        if (showTerms){
            Terms()
        } else {
            checkAndRequestPermissions()
        }

    }


    // Custom Dialog box for privacy and terms onBoarding screen.
    fun Terms(){
        // Built as a bare Dialog with a custom layout rather than an AlertDialog, so the accept
        // and decline buttons come from the privacy layout.
        val alert = Dialog(this)
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.setContentView(R.layout.privacy)
        // Not cancelable, so back or an outside tap cannot close it; the user must accept or
        // decline.
        alert.setCancelable(false)
        val bAccept = alert.findViewById(R.id.accept) as Button
        val bDecline = alert.findViewById(R.id.Decline) as Button
        bAccept.setOnClickListener {
            // Write the boolean into local storage. accepted is true now
            // Writing false here is what makes later launches skip the terms; apply() saves it
            // without blocking the click handler.
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("mycustomdialog", false).apply()
            alert.dismiss()
            // After acceptance the permissions are checked; initApp runs at once when all are
            // granted, else from onRequestPermissionsResult once every requested one is granted.
            checkAndRequestPermissions()
        }
        // Declining leaves the stored flag at true, so the next launch shows the terms again;
        // finishAffinity closes the task's activities and System.exit(0) then ends the process.
        bDecline.setOnClickListener {
            alert.dismiss()
            finishAffinity()
            System.exit(0)
        }
        alert.show()
        val window = alert.window
        // The width is set after show(), making the dialog span the screen with height fitted to
        // its content.
        window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }


    // checking all run-time permissions are granted by user before proceeding further
    fun checkAndRequestPermissions() {
        // Only permissions not yet granted are requested, so a partial earlier grant asks just for
        // the rest; if none are missing, the app starts at once.
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        for (perm in appPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(perm)
            }
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), PERMISSIONS_REQUEST_CODE)
        } else {
            initApp()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Holds only the denied permissions, keyed by name. A HashMap has no fixed order, so
            // when both are denied, which one decides the dialog below is not fixed.
            val perms = HashMap<String, Int>()
            var deniedCount = 0
            // Collect the denied permissions
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    perms[permissions[i]] = grantResults[i]
                    deniedCount++
                }
            }
            // deniedCount is 0 only when every returned result is a grant, so initApp runs just
            // once everything asked for in this round is allowed.
            if (deniedCount == 0) {
                // Proceed ahead with the app as permissions were granted.
                Toast.makeText(this, "Premission Granted Successfully", Toast.LENGTH_LONG).show()
                initApp()
            } else {
                for ((permName, value) in perms) {
                    // This returns true when the user denied without choosing not to be asked
                    // again, so asking once more can still show the system prompt. Otherwise only
                    // the settings screen can grant it.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                        this.showDialog(
                            "",
                            "This app needs Storage permissions to work wihout any issues and problems.",
                            "Yes, Grant permissions", { dialog, which ->
                                dialog.dismiss()
                                // Re-running the check requests only what is still missing, and it
                                // leads back into this method.
                                checkAndRequestPermissions()
                            },
                            "No, Exit app", { dialog, which ->
                                dialog.dismiss()
                                finish()
                            }, false
                        )
                    } else {
                        this.showDialog(
                            "",
                            "You have denied some permissions to the app. Please allow all permissions at [Setting] > [Permissions] screen",
                            "Go to Settings", { dialog, which ->
                                dialog.dismiss()
                                // Opens this app's own details page in system settings. The
                                // activity then finishes, so the user must relaunch after
                                // granting.
                                val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", packageName, null)
                                )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                                finish()
                            },
                            "No, Exit app", { dialog, which ->
                                dialog.dismiss()
                                finish()
                            }, false
                        )
                    }
                    // Leaves the loop after the first dialog so at most one dialog is stacked.
                    break
                }
            }
        }
    }

    private fun initApp() {

        // The client is built and connected here, as onStart has already run when the terms are
        // accepted (its own connect then does nothing); the location flow begins in onConnected.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()
        mGoogleApiClient!!.connect()

        // This assignment comes before checkLocation, which does not read it; isLocationEnabled
        // fetches its own manager.
        mLocationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        Log.d("gggg", "uooo")
        // If neither GPS nor network location is on, the user is offered the settings screen.
        // initApp continues either way, and the returned flag is not used here.
        checkLocation()

        if (API_KEY.isEmpty()) {
            Toast.makeText(
                applicationContext,
                "Please obtain your API KEY first from openweather.org",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    private fun isLocationEnabled(): Boolean {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // True when either provider is enabled, so network-only location is enough to pass.
        return (locationManager as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER) || (locationManager as LocationManager).isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
    }

    // function to cal weather API
    private fun callWeatherAPI() {
        // Builds the service through RetrofitClient and enqueues the request, so it runs off the
        // main thread. Retrofit on Android delivers onResponse/onFailure on the main thread, which
        // is why views are updated directly inside them.
        val call = RetrofitClient.getClientRetro().create(APIinterface::class.java)
            .getWeatherDetails(lat, lon, API_KEY)
        call.enqueue(object : Callback<Thermometer> {
            override fun onResponse(call: Call<Thermometer>, response: Response<Thermometer>) {
                if (response.isSuccessful) {

                    // calling teh get method by retro
                    val weatherResponse: Thermometer = response.body()!!
                    // The reply's values are treated as kelvin and converted with getCelcius, e.g.
                    // 300 K gives about 26.85 °C.
                    val temperature = weatherResponse.main!!.temp!!
                    val windSpeed = weatherResponse.wind!!.speed!!
                    feelslike = weatherResponse.main!!.feelsLike!!
                    // Feels-like is converted, rounded, then turned into Fahrenheit from the
                    // rounded Celsius value and rounded again, so both units derive from the same
                    // two-decimal figure.
                    feelslike = getCelcius(feelslike)
                    feelslike = roundOffFunction(feelslike)
                    feelslikeFaranhite = getFahrenayt(feelslike)
                    feelslikeFaranhite = roundOffFunction(feelslikeFaranhite)
                    val humidity = weatherResponse.main!!.humidity!!

                    // The icon code of the first weather entry is turned into an image URL. If
                    // loading fails, the fallback drawable is shown instead.
                    Glide.with(this@MainActivity)
                        .load("http://openweathermap.org/img/w/" + weatherResponse.weather!![0].icon.toString() + ".png")
                        .error(resources.getDrawable(R.drawable.fakecallgradent))
                        .into(findViewById<ImageView>(R.id.weather_Icon))

                    // Battery temperature comes from the device, not the weather reply, and is
                    // refreshed on every response.
                    tempBattery = batteryTemperature(this@MainActivity)
                    tempBattery = roundOffFunction(tempBattery)
                    tempBatteryFaranhite = getFahrenayt(tempBattery)

                    temperatueDegree = getCelcius(temperature)
                    temperatueDegree = roundOffFunction(temperatueDegree) // getting in degress
                    temperatureFaranhite = getFahrenayt(temperatueDegree) // getting in faranhite
                    temperatureFaranhite = roundOffFunction(temperatureFaranhite)

                    // Creating a random temperature for indoor temperature by outside minus some random number
                    val rand = Random()
                    // nextDouble is in [0, 1), so randomNum falls in [0.1, 0.9).
                    val randomNum: Double = 0.1 + rand.nextDouble() * (0.9 - 0.1) // real temp - 0.1 - 0.9
                    tempeartureForIndoorDegree = temperatueDegree - randomNum
                    // Indoor value = outside − randomNum − 6. For example, 20.0 °C with randomNum
                    // 0.5 gives 13.5 °C, which getFahrenayt turns into 56.3 °F.
                    tempeartureForIndoorDegree = tempeartureForIndoorDegree - 6
                    tempeartureForIndoorDegree = roundOffFunction(tempeartureForIndoorDegree)
                    tempeartureForIndoorFaran = getFahrenayt(tempeartureForIndoorDegree)
                    tempeartureForIndoorFaran = roundOffFunction(tempeartureForIndoorFaran)

                    // checkDegree true means Celsius is shown; each degreetofern tap flips it.
                    if (checkDegree){ // checking as degree is dafault
                        findViewById<TextView>(R.id.weather_Temperature).text = tempeartureForIndoorDegree.toString() + getString(
                            R.string.degree
                        )
                        findViewById<TextView>(R.id.weather_outside_temperature).text = "Outside:" + temperatueDegree.toString() + getString(
                            R.string.degree
                        )
                        findViewById<TextView>(R.id.weather_batteryTemp).text = "Battery:" +tempBattery + getString(R.string.degree)
                        findViewById<TextView>(R.id.weather_feelsLike).text = "Feels Like:" +feelslike + getString(R.string.degree)
                    } else {
                        findViewById<TextView>(R.id.weather_Temperature).text = tempeartureForIndoorFaran.toString() + getString(R.string.faran)
                        findViewById<TextView>(R.id.weather_outside_temperature).text =  getString(R.string.outside) + temperatureFaranhite.toString() + getString(R.string.faran)
                        findViewById<TextView>(R.id.weather_batteryTemp).text = "Battery:" +tempBatteryFaranhite + getString(R.string.faran)
                        findViewById<TextView>(R.id.weather_feelsLike).text = "Feels Like:" +feelslikeFaranhite + getString(R.string.faran)
                    }
                    findViewById<TextView>(R.id.weather_windSpeed).text = "Wind:" + windSpeed.toString() + "mph"
                    findViewById<TextView>(R.id.weather_humidity).text = "Humidity:"+humidity + "%"
                } else {
                    // A non-success reply only logs the status message and error-body length; the
                    // screen keeps its previous values.
                    Log.d("badsfhdsa", response.message() + " " + response.errorBody()!!.contentLength().toString())
                }
            }

            override fun onFailure(call: Call<Thermometer>, t: Throwable) {
                Log.e("daga",t.toString())
                // Network or parsing failures show the throwable's message briefly, and the screen
                // keeps its last values.
                Toast.makeText(
                    applicationContext, t.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Rounds in two steps: first to three decimals, then to two. Example: 12.3456 → 12345.6 →
     * 12346 → 12.346 → 1234.6 → 1235 → 12.35.
     */
    private fun roundOffFunction(ratioTemp: Double): Double {
        var ratioTemp = ratioTemp
        ratioTemp = Math.round(ratioTemp * 1000.0) / 1000.0
        ratioTemp = Math.round(ratioTemp * 100.0) / 100.0
        return ratioTemp
    }

    /**
     * Kelvin to Celsius, e.g. 273.15 → 0.0 and 300 → about 26.85.
     */
    private fun getCelcius(temperature: Double): Double {
        return temperature - 273.15f
    }

    /**
     * Celsius to Fahrenheit, e.g. 26.85 × 9 / 5 + 32 = 80.33 and 0 → 32.
     */
    private fun getFahrenayt(temperature: Double): Double {
        return temperature * 9 / 5 + 32.0f
    }

    /**
     * Fahrenheit to Celsius in Float, e.g. 98.6 → 66.6 / 1.8 = 37.0.
     */
    fun getCelciusFromFahrenayt(temperature: Float): Float {
        return (temperature - 32) / 1.8f
    }

    // getting the battery temperature
    fun batteryTemperature(context: Context): Double {
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // Intent without leaving a receiver registered.
        val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
            context.registerReceiver(null, ifilter)
        }

        // EXTRA_TEMPERATURE is in tenths of a degree, so 315 becomes 31.5; if the extra is
        // missing, the default 0 gives 0.0.
        return batteryStatus!!.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            .toDouble() / 10 // Battery temperature in degrees Celsius
    }

    /**
     * A thin wrapper over AlertDialog.Builder used by the permission flow. With isCancelAble
     * false, the user must pick one of the two buttons.
     */
    fun showDialog(
        title: String?, msg: String?, positiveLabel: String?,
        positiveOnClick: DialogInterface.OnClickListener?, negativeLabel: String?, negativeOnClick: DialogInterface.OnClickListener?,
        isCancelAble: Boolean
    ) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setCancelable(isCancelAble)
        builder.setMessage(msg)
        builder.setPositiveButton(positiveLabel, positiveOnClick)
        builder.setNegativeButton(negativeLabel, negativeOnClick)
        val alert = builder.create()
        alert.show()
    }



    override fun onConnected(connectionHint: Bundle?) {

        // Returns without starting location work unless at least one of the two location
        // permissions is granted.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // to get first time location of the user
        startLocationUpdates()
        // Read through the same connected client; it can be null when the device has no cached
        // fix, in which case only the toast below appears.
        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
        if (mLocation == null) {
            startLocationUpdates()
        }
        if (mLocation != null) {
            lat = mLocation!!.latitude.toString()
            lon = mLocation!!.longitude.toString()
            if (lat != null && lon != null) {
                callWeatherAPI()

            } else { // cannot call API on 0.0 // causes error
                Toast.makeText(this.applicationContext, "Cannot call on 0.0", Toast.LENGTH_LONG).show()
            }
            // Logs latitude and longitude in one entry for debugging.
            Log.e("daga", "$lat/n$lon")

        } else {
            Toast.makeText(this, "Location not Detected", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onConnectionSuspended(cause: Int) {
        Log.i(TAG, "Connection Suspended")
        // Reconnecting lets onConnected run again and restart the update request.
        mGoogleApiClient!!.connect()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        // A failed connection is only logged, so no location or weather data follows until onStart
        // connects again.
        Log.i(
            TAG,
            "Connection failed. Error: " + connectionResult.errorCode
        )
    }

    /**
     * Called about every 2 seconds while updates are active. Each fix overwrites lat/lon and sends
     * a new weather request, which redraws the screen with a fresh random indoor offset.
     */
    override fun onLocationChanged(location: Location) {

        lat = location.latitude.toString()
        lon = location.longitude.toString()
        if (lat != null && lon != null) {
            callWeatherAPI()

        } else { // cannot call API on 0.0 // causes error
            Toast.makeText(applicationContext, "Cannot call on 0.0", Toast.LENGTH_LONG).show()
        }
        Log.e("daga", "$lat/n$lon")
    }


    protected fun startLocationUpdates() {
        // The request asks for high accuracy with a 2-second interval and a 2-second fastest rate.
        // It is rebuilt on every call and stored in mLocationRequest.
        mLocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_INTERVAL)
            .setFastestInterval(FASTEST_INTERVAL)
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Delivers fixes to this activity's onLocationChanged through the client that initApp
        // created.
        LocationServices.FusedLocationApi.requestLocationUpdates(
            mGoogleApiClient,
            mLocationRequest,
            this
        )
        Log.d("reque", "--->>>>")
    }

    private fun checkLocation(): Boolean {
        // Checks the providers twice: once to decide on the alert, and again for the return value.
        if (!isLocationEnabled())
            showAlert()
        return isLocationEnabled()
    }

    /**
     * The positive button opens the system location settings; Cancel only closes the dialog.
     * Nothing here re-checks the providers after the user returns.
     */
    private fun showAlert() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Enable Location")
            .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app")
            .setPositiveButton("Location Settings"
            ) { dialog, which -> val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(myIntent)
            }
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which -> })
        dialog.show()
    }


    override fun onStart() {
        super.onStart()
        // On a first launch the client is still null, so this does nothing; after initApp it
        // reconnects each time the activity returns to the foreground.
        mGoogleApiClient?.connect()
    }

    override fun onStop() {
        super.onStop()
        // the client only exists after the terms were accepted
        if (mGoogleApiClient?.isConnected == true) {
            mGoogleApiClient!!.disconnect()
        }
    }

    /**
     * Starts true, so the first response is drawn in Celsius.
     */
    var checkDegree = true
    /**
     * This flips the flag and then shows the unit it names, so each tap shows the other unit.
     */
    fun degreetofern(view: View) {
        checkDegree = !checkDegree
        if (checkDegree) {
            findViewById<TextView>(R.id.weather_Temperature).text = tempeartureForIndoorDegree.toString() + getString(
                R.string.degree
            )
            findViewById<TextView>(R.id.weather_outside_temperature).text = "Outside:" + temperatueDegree + getString(R.string.degree)
            findViewById<TextView>(R.id.weather_batteryTemp).text = "Battery:" +tempBattery + getString(R.string.degree)
            findViewById<TextView>(R.id.weather_feelsLike).text = "Feels Like:" +feelslike + getString(R.string.degree)
        } else {
            findViewById<TextView>(R.id.weather_Temperature).text = tempeartureForIndoorFaran.toString() + getString(R.string.faran)
            findViewById<TextView>(R.id.weather_outside_temperature).text =  getString(R.string.outside) + temperatureFaranhite.toString() + getString(R.string.faran)
            findViewById<TextView>(R.id.weather_batteryTemp).text = "Battery:" +tempBatteryFaranhite + getString(R.string.faran)
            findViewById<TextView>(R.id.weather_feelsLike).text = "Feels Like:" +feelslikeFaranhite + getString(R.string.faran)

        }
    }

    /**
     * Passes the last known coordinates as the "lat" and "lon" string extras; until a fix sets
     * both, the tap is ignored.
     */
    fun webviewBtn(view: View) {
        // check if location is not zero
        if (lat != null && lon != null) {
            val intent: Intent = Intent(applicationContext, WebviewActivity::class.java)
            intent.putExtra("lat", lat)
            intent.putExtra("lon", lon)
            startActivity(intent)
        }
    }


    companion object {
        /**
         * Used as the log tag for the connection callbacks.
         */
        private var TAG = "MainActivity"
    }

    /**
     * Opens ThermometerActivity with no extras, whether or not location or weather data exists
     * yet.
     */
    fun termometerGraph(view: View) {
        val intent: Intent = Intent(applicationContext, ThermometerActivity::class.java)
        startActivity(intent)

    }
}
