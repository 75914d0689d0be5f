// Stand-in for Google Play Services' maps (absent here): a pair of coordinates.
package com.google.android.gms.maps.model

class LatLng(val latitude: Double, val longitude: Double)
