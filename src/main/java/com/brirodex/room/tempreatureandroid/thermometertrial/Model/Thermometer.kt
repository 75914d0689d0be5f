package com.brirodex.room.tempreatureandroid.thermometertrial.Model

import com.google.gson.annotations.SerializedName

// The parts of OpenWeather's current-weather answer that MainActivity reads; temperatures are in Kelvin.
class Thermometer {
    /**
     * Each part stays null when its key is absent from the answer.
     */
    var main: Main? = null
    var wind: Wind? = null
    var weather: List<Weather>? = null

    class Main {
        var temp: Double? = null
        /**
         * Gson maps the JSON key feels_like onto this field through this annotation.
         */
        @SerializedName("feels_like")
        var feelsLike: Double? = null
        var humidity: Int? = null
    }

    class Wind {
        var speed: Double? = null
    }

    class Weather {
        var icon: String? = null
    }
}
