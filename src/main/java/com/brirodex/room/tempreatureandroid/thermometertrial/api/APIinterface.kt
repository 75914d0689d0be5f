/*
 * Retrofit declaration of one GET on "weather" below the base URL, sending lat, lon and appid and
 * parsing the answer into a Thermometer.
 */
package com.brirodex.room.tempreatureandroid.thermometertrial.api

import com.brirodex.room.tempreatureandroid.thermometertrial.Model.Thermometer

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface APIinterface {
    @GET("weather")
    fun getWeatherDetails(@Query("lat") lat: String?, @Query("lon") lon: String?, @Query("appid") appid: String): Call<Thermometer>
}
