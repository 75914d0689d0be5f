package com.brirodex.room.tempreatureandroid.thermometertrial.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    // OpenWeather's address; tests and runs point it at a server on this machine.
    var BASE_URL = "https://api.openweathermap.org/data/2.5/"

    /**
     * Reads BASE_URL on every call, so a change reaches only later clients. Retrofit needs it to
     * end in '/'.
     */
    fun getClientRetro(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
