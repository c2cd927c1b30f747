/*
 * One requirement check, reporting met or not through onCast.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells

import android.app.Activity

interface FulfillRequirementSpell {
    fun cast(activity: Activity, onCast: (met: Boolean) -> Unit)
}
