// Stand-in for Google Play Services (a host program on a phone, absent here): the client that the app connects.
// It connects at once, calling back on the main thread, and serves locations from the phone's own LocationManager.
package com.google.android.gms.common.api

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.location.LocationListener

class GoogleApiClient private constructor(context: Context, private val callbacks: List<ConnectionCallbacks>) {

    internal val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // The phone's listeners, one a provider, that hand each app listener its locations.
    internal val locationListeners = HashMap<LocationListener, List<android.location.LocationListener>>()
    var isConnected = false
        private set
    private var connecting = false

    fun connect() {
        if (isConnected || connecting) return
        connecting = true
        Handler(Looper.getMainLooper()).post {
            connecting = false
            isConnected = true
            callbacks.forEach { it.onConnected(null) }
        }
    }

    fun disconnect() {
        locationListeners.values.flatten().forEach { locationManager.removeUpdates(it) }
        locationListeners.clear()
        isConnected = false
    }

    interface ConnectionCallbacks {
        fun onConnected(connectionHint: Bundle?)
        fun onConnectionSuspended(cause: Int)
    }

    interface OnConnectionFailedListener {
        fun onConnectionFailed(connectionResult: ConnectionResult)
    }

    class Builder(private val context: Context) {
        private val callbacks = ArrayList<ConnectionCallbacks>()

        fun addConnectionCallbacks(listener: ConnectionCallbacks) = apply { callbacks.add(listener) }

        // This stand-in never fails to connect, so the listener is never called.
        fun addOnConnectionFailedListener(listener: OnConnectionFailedListener) = this

        /**
         * The API is ignored here. The real builder adds it to the client it builds.
         */
        fun addApi(api: Any) = this

        fun build() = GoogleApiClient(context, callbacks)
    }
}
