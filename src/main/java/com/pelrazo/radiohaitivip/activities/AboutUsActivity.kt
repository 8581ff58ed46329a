/*
 * Shows the installed version name, read from the package manager for this app's own package and
 * put into the about_version string format.
 */
package com.pelrazo.radiohaitivip.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelrazo.radiohaitivip.R

/**
 * The app's name and version.
 */
class AboutUsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.about_version)!!.text = getString(R.string.about_version, version)
    }
}
