/*
 * Screen that only shows the activity_thermometer layout, with no extras read and no state kept.
 */
package com.brirodex.room.tempreatureandroid.thermometertrial

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class ThermometerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thermometer)
    }
}
