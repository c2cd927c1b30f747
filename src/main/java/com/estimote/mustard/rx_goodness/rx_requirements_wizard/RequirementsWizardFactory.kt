package com.estimote.mustard.rx_goodness.rx_requirements_wizard

import android.os.Build

import com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells.AndroidThingsBluetoothEnabledFulfillRequirementSpell
import com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells.AndroidThingsBluetoothPermissionFulfillRequirement
import com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells.AndroidThingsLocationPermissionFulfillRequirementSpell
import com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells.FulfillBluetoothEnabledRequirementSpell
import com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells.FulfillLocationEnabledRequirementSpell
import com.estimote.mustard.rx_goodness.rx_requirements_wizard.spells.FulfillLocationPermissionRequirementSpell

import java.util.concurrent.TimeUnit

class RequirementsWizardFactory {
    companion object {
        /**
         * Basic [RequirementsWizard] for your average Estimote app. Requires
         * that Location Services and Bluetooth are both turned on and permissions
         * have been granted.
         *
         * If this wizard isn't a good fit for some reason, you can always specify your own
         * fulfillers or use both in conjunction with each other.
         */
        @JvmStatic
        fun createEstimoteRequirementsWizard(): RequirementsWizard {
            // Each fulfiller receives the running device's API level, so the same factory serves
            // every SDK version.
            val locationPermissionFulfiller =
                    FulfillLocationPermissionRequirementSpell(Build.VERSION.SDK_INT)
            val bluetoothFulfiller =
                    FulfillBluetoothEnabledRequirementSpell(Build.VERSION.SDK_INT)
            val locationServicesFulfiller =
                    FulfillLocationEnabledRequirementSpell(Build.VERSION.SDK_INT)

            // The fulfillers are passed by position, so this order must follow the wizard's
            // constructor.
            return EstimoteRequirementsWizard(
                    locationPermissionFulfiller,
                    bluetoothFulfiller,
                    locationServicesFulfiller
            )
        }

        /**
         * Modified [RequirementsWizard] for Android Things applications.
         *
         * Since Android Things devices don't have an user interface, it can't really
         * provide affordances to turn Bluetooth on or request permission to use the
         * location. Use this wizard if you application is running on an Android Things
         * device.
         *
         * The major difference with non-Things version of this wizard is that it attempts
         * to turn on the Bluetooth (up to 6 seconds),
         * rather than asking the user to do it.
         */
        @JvmStatic
        fun createEstimoteRequirementsWizardForAndroidThings(): RequirementsWizard {
            // The 6-second limit is the pair 6L with TimeUnit.SECONDS. Changing either value alone
            // changes how long the wizard waits.
            val bluetoothEnabledFulfiller =
                    AndroidThingsBluetoothEnabledFulfillRequirementSpell(
                            Build.VERSION.SDK_INT,
                            6L,
                            TimeUnit.SECONDS
                    )
            // Unlike the regular wizard, this one has a separate Bluetooth permission fulfiller
            // and no Location Services fulfiller.
            val bluetoothPermissionFulfiller =
                    AndroidThingsBluetoothPermissionFulfillRequirement(Build.VERSION.SDK_INT)
            val locationPermissionFulfiller =
                    AndroidThingsLocationPermissionFulfillRequirementSpell(Build.VERSION.SDK_INT)

            // A different wizard class is returned here, so behaviour can differ from the regular
            // wizard beyond the fulfillers passed in.
            return AndroidThingsEstimoteRequirementsWizard(
                    bluetoothEnabledFulfiller,
                    bluetoothPermissionFulfiller,
                    locationPermissionFulfiller
            )
        }
    }
}
