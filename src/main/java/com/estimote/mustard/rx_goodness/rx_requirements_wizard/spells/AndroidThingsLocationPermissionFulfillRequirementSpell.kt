/*
 * Reports whether fine location permission is held, without asking for it; below API 23 it counts
 * as met because runtime permissions do not exist there.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

class AndroidThingsLocationPermissionFulfillRequirementSpell(private val sdkInt: Int) : FulfillRequirementSpell {
    override fun cast(activity: Activity, onCast: (met: Boolean) -> Unit) =
            onCast(sdkInt < 23 || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
}
