/*
 * Turns Bluetooth on without a user dialog, then polls every 100 ms on the main looper until it is
 * on or the checks run out, and reports the adapter's final state. A 5 second timeout gives 50
 * checks; a timeout under 100 ms leaves none, so it reports after the first check.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells

import android.app.Activity
import android.os.Handler
import android.os.Looper

import java.util.concurrent.TimeUnit

class AndroidThingsBluetoothEnabledFulfillRequirementSpell(
        private val sdkInt: Int, private val timeout: Long, private val timeUnit: TimeUnit) : FulfillRequirementSpell {
    override fun cast(activity: Activity, onCast: (met: Boolean) -> Unit) {
        val adapter = FulfillBluetoothEnabledRequirementSpell.bluetoothAdapter(activity, sdkInt) ?: return onCast(false)
        if (adapter.isEnabled) return onCast(true)
        adapter.enable()
        val handler = Handler(Looper.getMainLooper())
        var checksLeft = timeUnit.toMillis(timeout) / 100
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (adapter.isEnabled || --checksLeft <= 0) onCast(adapter.isEnabled)
                else handler.postDelayed(this, 100)
            }
        }, 100)
    }
}
