/*
 * Asks the user for one runtime permission named in the launching Intent and returns the outcome
 * as this activity's result. createIntent stores the permission and the rationale dialog texts as
 * extras, and the private getters read them back. When a rationale should be shown, onCreate shows
 * a dialog first; its button and its cancel both issue the same request. Otherwise it requests the
 * permission at once. onRequestPermissionsResult maps the answer to PERMISSION_GRANTED_RESULT or
 * PERMISSION_DENIED_RESULT and finishes.
 */
package com.estimote.mustard.rx_goodness.rx_requirements_wizard

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.estimote.mustard.R

/**
 * API 23 is the level where runtime permission requests apply.
 */
@TargetApi(23)
class RequestPermissionActivity : Activity(), ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Takes its texts from this activity's own intent, not from the activity argument, and only
     * builds the dialog, so the caller must call show().
     */
    private fun buildPermissionRationaleDialog(activity: Activity,
                                               onPositiveButtonClick: DialogInterface.OnClickListener,
                                               onCancel: DialogInterface.OnCancelListener
    ): AlertDialog.Builder =
            AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(RequestPermissionActivity.getRationaleTitle(intent))
                    .setMessage(RequestPermissionActivity.getRationaleMessage(intent))
                    .setPositiveButton(RequestPermissionActivity.getRationalePositiveButton(intent), onPositiveButtonClick)
                    .setOnCancelListener(onCancel)
                    .setCancelable(true)

    private fun finishWithPermissionDenied() {
        // The result is set before finish() so it reaches the caller when this activity closes.
        setResult(RequestPermissionActivity.PERMISSION_DENIED_RESULT)
        finish()
    }

    private fun finishWithPermissionGranted() {
        setResult(RequestPermissionActivity.PERMISSION_GRANTED_RESULT)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is true after an earlier denial that was not made permanent, so the rationale is
        // shown before asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                RequestPermissionActivity.getPermission(intent))) {
            // Cancelling is allowed but still requests the permission, so the system prompt
            // decides the result on both paths.
            buildPermissionRationaleDialog(this,
                    DialogInterface.OnClickListener { _, _ ->
                        ActivityCompat.requestPermissions(this,
                                arrayOf(RequestPermissionActivity.getPermission(intent)),
                                RequestPermissionActivity.REQUEST_PERMISSION_CODE)
                    },
                    DialogInterface.OnCancelListener { _ ->
                        ActivityCompat.requestPermissions(this,
                                arrayOf(RequestPermissionActivity.getPermission(intent)),
                                RequestPermissionActivity.REQUEST_PERMISSION_CODE)
                    }
            ).show()
        } else {
            ActivityCompat.requestPermissions(this,
                    arrayOf(RequestPermissionActivity.getPermission(intent)),
                    RequestPermissionActivity.REQUEST_PERMISSION_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results for other permissions are ignored and the activity stays open. An empty
        // permissions array, as from an interrupted request, passes through and ends as denied.
        // requestCode is not checked.
        if (permissions.isNotEmpty() && !permissions.contains(RequestPermissionActivity.getPermission(intent))) return
        // Exactly one permission is requested, so the first entry is its result;
        // an interrupted request has none and reads as denied.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            finishWithPermissionGranted()
        } else {
            finishWithPermissionDenied()
        }
    }

    companion object {
        val REQUEST_CODE = 666
        /**
         * 1 is Activity.RESULT_FIRST_USER, so it cannot be mistaken for RESULT_OK (-1) or
         * RESULT_CANCELED (0).
         */
        val PERMISSION_GRANTED_RESULT = 1
        /**
         * Finishing without a result, for example on back press, reads as denied.
         */
        val PERMISSION_DENIED_RESULT = Activity.RESULT_CANCELED

        private val REQUEST_PERMISSION_CODE = 1001
        private val PERMISSION_TO_REQUEST_KEY = "PERMISSION_TO_REQUEST"
        private val RATIONALE_TITLE_KEY = "rationale_title"
        private val RATIONALE_MESSAGE_KEY = "rationale_message"
        private val RATIONALE_POSITIVE_BUTTON_KEY = "rationale_positive_button"

        /**
         * The caller should start this intent for a result and compare the result code with
         * PERMISSION_GRANTED_RESULT. The extras it sets are the only source the getters read.
         */
        fun createIntent(context: Context,
                         permissionToRequest: String,
                         rationaleTitleText: String,
                         rationaleMessageText: String,
                         rationalePositiveButtonText: String): Intent =
                Intent(context, RequestPermissionActivity::class.java)
                        .putExtra(PERMISSION_TO_REQUEST_KEY, permissionToRequest)
                        .putExtra(RATIONALE_TITLE_KEY, rationaleTitleText)
                        .putExtra(RATIONALE_MESSAGE_KEY, rationaleMessageText)
                        .putExtra(RATIONALE_POSITIVE_BUTTON_KEY, rationalePositiveButtonText)

        /**
         * createIntent sets this extra.
         */
        private fun getPermission(wrappedIntent: Intent): String = wrappedIntent.getStringExtra(PERMISSION_TO_REQUEST_KEY)!!

        /**
         * These texts may be absent, so the nullable values are passed straight to the dialog
         * builder.
         */
        private fun getRationaleTitle(wrappedIntent: Intent): String? = wrappedIntent.getStringExtra(RATIONALE_TITLE_KEY)

        private fun getRationaleMessage(wrappedIntent: Intent): String? = wrappedIntent.getStringExtra(RATIONALE_MESSAGE_KEY)

        private fun getRationalePositiveButton(wrappedIntent: Intent): String? = wrappedIntent.getStringExtra(RATIONALE_POSITIVE_BUTTON_KEY)
    }
}
