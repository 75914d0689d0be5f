// Stand-in for Google Play Services (a host program on a phone, absent here): the fused location API,
// done on top of the phone's GPS and network providers.
package com.google.android.gms.location

import android.location.Location
import android.location.LocationManager
import android.os.Looper

import com.google.android.gms.common.api.GoogleApiClient

interface LocationListener {
    fun onLocationChanged(location: Location)
}

class LocationRequest {
    internal var interval = 0L

    /**
     * Priority is dropped here. The real LocationRequest keeps it.
     */
    fun setPriority(priority: Int) = this

    fun setInterval(millis: Long) = apply { interval = millis }

    /**
     * Also dropped here, unlike the real one.
     */
    fun setFastestInterval(millis: Long) = this

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100

        fun create() = LocationRequest()
    }
}

object LocationServices {
    val API = Any()

    object FusedLocationApi {
        private val PROVIDERS = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)

        fun getLastLocation(client: GoogleApiClient?): Location? {
            return PROVIDERS.firstNotNullOfOrNull { client!!.locationManager.getLastKnownLocation(it) }
        }

        // A second request for the same listener replaces the first, as the phone's LocationManager does.
        fun requestLocationUpdates(client: GoogleApiClient?, request: LocationRequest, listener: LocationListener) {
            val forwards = client!!.locationListeners.getOrPut(listener) {
                PROVIDERS.map { android.location.LocationListener { location -> listener.onLocationChanged(location) } }
            }
            PROVIDERS.forEachIndexed { i, provider ->
                client.locationManager.requestLocationUpdates(provider, request.interval, 0f, forwards[i], Looper.getMainLooper())
            }
        }
    }
}
