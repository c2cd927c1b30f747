/*
 * Only checks, never requests, the Bluetooth permissions: the scan and connect pair from API 31
 * on, the older Bluetooth and admin pair before, and both of the pair must be granted.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

class AndroidThingsBluetoothPermissionFulfillRequirement(private val sdkInt: Int) : FulfillRequirementSpell {
    override fun cast(activity: Activity, onCast: (met: Boolean) -> Unit) {
        val permissions = if (sdkInt >= 31) listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                else listOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        onCast(permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED })
    }
}
