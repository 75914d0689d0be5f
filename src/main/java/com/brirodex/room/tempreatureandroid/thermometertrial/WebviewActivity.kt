package com.brirodex.room.tempreatureandroid.thermometertrial

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

// Shows OpenWeather's temperature map centred on the "lat" and "lon" extras that MainActivity hands on.
class WebviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val webView = findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        // A missing extra becomes the text "null" in the URL. The coordinates go in as passed,
        // e.g. lat=52.52&lon=13.405.
        webView.loadUrl(
            "https://openweathermap.org/weathermap?basemap=map&cities=true&layer=temperature&lat=" +
                intent.getStringExtra("lat") + "&lon=" + intent.getStringExtra("lon") + "&zoom=10"
        )
    }
}
