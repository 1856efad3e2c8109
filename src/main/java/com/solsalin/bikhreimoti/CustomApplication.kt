/*
 * Application subclass whose startup only runs the inherited multidex-enabled onCreate.
 */
package com.solsalin.bikhreimoti

import androidx.multidex.MultiDexApplication

class CustomApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
    }
}
