/*
 * Reuses the Android Things check for fine location permission and, only when it fails, launches
 * the permission-request activity with the rationale title, message and OK label. The outcome then
 * rests only on the returned result code equalling PERMISSION_GRANTED_RESULT, so any other code,
 * including a cancelled request, counts as not met.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells

import android.Manifest
import android.app.Activity

import com.estimote.mustard.R
import com.estimote.mustard.rx_goodness.rx_requirements_wizard.RequestPermissionActivity

class FulfillLocationPermissionRequirementSpell(private val sdkInt: Int) : FulfillRequirementSpell {
    override fun cast(activity: Activity, onCast: (met: Boolean) -> Unit) =
            AndroidThingsLocationPermissionFulfillRequirementSpell(sdkInt).cast(activity) { granted ->
                if (granted) onCast(true)
                else ActivityResultFragment.startForResult(activity, RequestPermissionActivity.createIntent(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        activity.getString(R.string.location_permission_rationale_title),
                        activity.getString(R.string.location_permission_rationale_message),
                        activity.getString(android.R.string.ok))
                ) { onCast(it == RequestPermissionActivity.PERMISSION_GRANTED_RESULT) }
            }
}
