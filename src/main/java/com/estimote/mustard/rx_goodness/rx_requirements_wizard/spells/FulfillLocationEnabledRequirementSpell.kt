/*
 * Treats location services as on when the GPS or network provider is enabled, or on any API below
 * 23; otherwise it opens the location settings screen and checks the providers again when the user
 * returns.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

class FulfillLocationEnabledRequirementSpell(private val sdkInt: Int) : FulfillRequirementSpell {
    override fun cast(activity: Activity, onCast: (met: Boolean) -> Unit) {
        if (isMet(activity)) return onCast(true)
        ActivityResultFragment.startForResult(activity,
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) { onCast(isMet(activity)) }
    }

    private fun isMet(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return sdkInt < 23 || manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
