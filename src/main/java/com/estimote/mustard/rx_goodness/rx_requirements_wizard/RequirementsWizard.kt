/*
 * Checks requirements for an activity and reports the result through one of two callbacks.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard

import android.app.Activity

interface RequirementsWizard {
    fun fulfillRequirements(activity: Activity, onRequirementsFulfilled: () -> Unit,
                            onRequirementsMissing: (List<Requirement>) -> Unit)
}
