/*
 * Sets up process-wide services at app start. attachBaseContext installs MultiDex first. onCreate
 * then enables Firebase Realtime Database offline persistence, starts Fabric with the Crashlytics
 * core, Answers and Beta kits, and logs a login event carrying the SIM country code. The order
 * matters: Fabric.with must run before Answers.getInstance() is used.
 */
package com.telrovia.wordsofali

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.telephony.TelephonyManager
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.LoginEvent
import com.crashlytics.android.beta.Beta
import com.crashlytics.android.core.CrashlyticsCore
import com.google.firebase.database.FirebaseDatabase

import io.fabric.sdk.android.Fabric

class MyApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here loads the secondary dex files before onCreate touches any class that may
        // live in them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Firebase accepts setPersistenceEnabled only before any other use of the database
        // instance, and Application.onCreate runs ahead of every activity.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)

        val crashlyticsCore = CrashlyticsCore.Builder().build()

        val crashlytics = Crashlytics.Builder()
                .core(crashlyticsCore)
                .answers(Answers())
                .beta(Beta())
                .build()

        Fabric.with(this, crashlytics)

        // Stays null if the telephony lookup throws; the event is still logged.
        var countryCode: String? = null

        try {
            val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            countryCode = manager.simCountryIso
        } catch (e: Exception) {
            Log.i("MyApplication", e.message + "")
        }

        // Logged on every process start as a successful Email login, whatever happened above.
        Answers.getInstance().logLogin(LoginEvent().putMethod("Email").putCustomAttribute("CountryCode", countryCode).putSuccess(true))

    }
}
