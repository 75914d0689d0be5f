// Stand-in for Google Play Services (a host program on a phone, absent here): the result of a failed connection.
package com.google.android.gms.common

class ConnectionResult(val errorCode: Int)
