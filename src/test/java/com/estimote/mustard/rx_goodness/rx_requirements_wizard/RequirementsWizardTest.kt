/*
 * Robolectric tests for the permission-request activity and both wizards. The wizard tests set
 * Bluetooth and the location providers, run the wizard, then answer each activity it starts for a
 * result in turn, collecting both callbacks' outcomes in results to compare check order and
 * missing lists.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard

import android.Manifest.permission.*
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager.*
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import android.widget.TextView
import com.estimote.mustard.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RequirementsWizardTest {
    private val activity = buildActivity(Activity::class.java).setup().get()
    private val bluetooth = BluetoothAdapter.getDefaultAdapter()
    /**
     * Holds "fulfilled" for the success callback or the missing list otherwise, in call order
     * across both runs of a test.
     */
    private val results = mutableListOf<Any>()

    /**
     * Fragment transactions and the polling handler post to the main looper, so nothing runs until
     * it is advanced.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun requestPermission() = buildActivity(RequestPermissionActivity::class.java, RequestPermissionActivity
            .createIntent(activity, ACCESS_FINE_LOCATION, "Title", "Text", "Allow")).setup().get()

    @Test
    fun permissionRequestFinishesWithTheIntentsPermissionResult() {
        for ((grantResult, expected) in mapOf(PERMISSION_GRANTED to RequestPermissionActivity.PERMISSION_GRANTED_RESULT,
                PERMISSION_DENIED to RequestPermissionActivity.PERMISSION_DENIED_RESULT)) {
            val request = requestPermission()
            val permissionRequest = shadowOf(request).lastRequestedPermission
            assertEquals(listOf(ACCESS_FINE_LOCATION), permissionRequest.requestedPermissions.toList())
            request.onRequestPermissionsResult(permissionRequest.requestCode, permissionRequest.requestedPermissions,
                    intArrayOf(grantResult))
            assertEquals(expected, shadowOf(request).resultCode)
        }
    }

    @Test
    fun permissionRequestShowsTheIntentsRationaleFirst() {
        // Requiring a rationale makes the activity show its dialog first, so no permission is
        // requested until the positive button is clicked.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        val request = requestPermission()
        assertNull(shadowOf(request).lastRequestedPermission)
        // The dialog's title, message and positive button must show the strings passed in the
        // intent.
        val views = listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message, android.R.id.button1)
                .map { ShadowDialog.getLatestDialog().findViewById<TextView>(it)!! }
        assertEquals(listOf("Title", "Text", "Allow"), views.map { it.text.toString() })
        views[2].performClick()
        idle()
        assertEquals(listOf(ACCESS_FINE_LOCATION), shadowOf(request).lastRequestedPermission.requestedPermissions.toList())
    }

    /**
     * Switches Bluetooth and both location providers together, runs the wizard and idles so the
     * first spell's started activity, if any, is queued.
     */
    private fun fulfill(wizard: RequirementsWizard, bluetoothAndLocationOn: Boolean) {
        shadowOf(bluetooth).setEnabled(bluetoothAndLocationOn)
        val locationManager = shadowOf(activity.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, bluetoothAndLocationOn)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, bluetoothAndLocationOn)
        wizard.fulfillRequirements(activity, { results.add("fulfilled") }, { results.add(it) })
        idle()
    }

    /**
     * Delivers the result code to the next activity started for a result and idles so the next
     * spell runs; returns that intent to show which screen was asked for.
     */
    private fun answer(resultCode: Int) = shadowOf(activity).nextStartedActivityForResult.intent.also {
        shadowOf(activity).receiveResult(it, resultCode, null)
        idle()
    }

    @Test
    fun wizardAsksForEachMissingRequirementInTurnAndNoneWhenAllAreMet() {
        val wizard = RequirementsWizardFactory.createEstimoteRequirementsWizard()
        fulfill(wizard, bluetoothAndLocationOn = false)
        // The permission stays ungranted in the shadow, but the spell trusts the granted result
        // code, so it counts as met.
        val request = answer(RequestPermissionActivity.PERMISSION_GRANTED_RESULT)
        assertEquals(RequestPermissionActivity.createIntent(activity, ACCESS_FINE_LOCATION,
                activity.getString(R.string.location_permission_rationale_title),
                activity.getString(R.string.location_permission_rationale_message),
                activity.getString(android.R.string.ok)).toUri(0), request.toUri(0))
        // RESULT_OK counts Bluetooth as met although the adapter stays off.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, answer(Activity.RESULT_OK).action)
        // Cancelling leaves both providers off, so the re-check reports LOCATION_ENABLED as the
        // only missing entry of the first run.
        assertEquals(ACTION_LOCATION_SOURCE_SETTINGS, answer(Activity.RESULT_CANCELED).action)
        assertEquals(listOf(listOf(Requirement.LOCATION_ENABLED)), results)

        // With the permission granted and everything on, no screen is started and the success
        // callback fires.
        shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)
        fulfill(wizard, bluetoothAndLocationOn = true)
        assertEquals(listOf(listOf(Requirement.LOCATION_ENABLED), "fulfilled"), results)
    }

    @Test
    fun androidThingsWizardTurnsBluetoothOnAndOnlyChecksPermissions() {
        val wizard = RequirementsWizardFactory.createEstimoteRequirementsWizardForAndroidThings()
        // With nothing granted both permission checks fail, while Bluetooth is switched on
        // directly with no screen to answer.
        fulfill(wizard, bluetoothAndLocationOn = false)
        assertTrue(bluetooth.isEnabled)
        shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION, BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
        // Bluetooth is switched off again but re-enabled by the spell, and location services are
        // not checked, so this run is fulfilled.
        fulfill(wizard, bluetoothAndLocationOn = false)
        assertEquals(listOf(listOf(Requirement.BLUETOOTH_PERMISSION, Requirement.LOCATION_PERMISSION), "fulfilled"), results)
    }
}
