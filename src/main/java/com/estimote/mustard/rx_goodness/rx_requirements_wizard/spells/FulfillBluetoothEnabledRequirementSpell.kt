/*
 * Reports Bluetooth as on, or asks the user to switch it on through the system enable dialog and
 * counts only RESULT_OK as met; without an adapter it reports false at once. The adapter helper is
 * shared with the Android Things spell.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent

class FulfillBluetoothEnabledRequirementSpell(private val sdkInt: Int) : FulfillRequirementSpell {
    override fun cast(activity: Activity, onCast: (met: Boolean) -> Unit) {
        val adapter = bluetoothAdapter(activity, sdkInt)
        when {
            adapter == null -> onCast(false)
            adapter.isEnabled -> onCast(true)
            else -> ActivityResultFragment.startForResult(activity,
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) { onCast(it == Activity.RESULT_OK) }
        }
    }

    companion object {
        /** Null below API 18, which has no Bluetooth LE, or without Bluetooth. */
        internal fun bluetoothAdapter(context: Context, sdkInt: Int) = if (sdkInt < 18) null
                else (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    }
}
