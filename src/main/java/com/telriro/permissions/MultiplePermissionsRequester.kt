/*
 * Requests a set of Android runtime permissions from a host activity and reports the outcome
 * through callbacks the caller sets. launchRequest checks each permission; if all are granted it
 * calls onAllGranted, otherwise it may first pass the permissions needing a rationale to
 * onShowRationale, and else launches the system request for the missing ones. The result launcher
 * and lifecycle observer are created during construction, and registerForActivityResult is only
 * allowed before the activity is started.
 */
package com.telriro.permissions

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralverix.template.IntruderActivity
import com.telriro.premiumhelper.util.ActivityLifecycleObserver

class MultiplePermissionsRequester(
    activity: IntruderActivity,
    private val permissions: Array<out String>,
) : BasePermissionRequester(activity) {

    /**
     * Called when requested permissions are already granted
     */
    var onAllGranted: ((MultiplePermissionsRequester) -> Unit)? = null

    /**
     * Called whenever application needs to show rationale to user.
     * Receives the permissions that need a rationale; called at most once per requester.
     */
    var onShowRationale: ((MultiplePermissionsRequester, List<String>) -> Unit)? = null

    var onDenied: ((MultiplePermissionsRequester, List<String>) -> Unit)? = null

    /**
     * Set just before launching and checked first in launchRequest, so repeated calls do not start
     * a second request while it stays true.
     */
    var requestInProgress = false

    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultCallback(this)
        )

    private val lifecycleObserver: ActivityLifecycleObserver =
        ActivityLifecycleObserver(IntruderActivity::class.java,
            LifecycleCallback(this)
        )

    init {
        // With a null application the observer is not registered and only an error is logged;
        // construction still completes.
        activity.application?.registerActivityLifecycleCallbacks(lifecycleObserver)
            ?: logError("Initialization of MultiplePermissionsRequester should be done when host activity had already created")

    }

    override fun getPermissionLauncher(): ActivityResultLauncher<*> = permissionLauncher

    override fun launchRequest() {
        if (requestInProgress) return
        if (activity.isFinishing) return

        var allGranted = true

        for (permission in permissions) {
            // Short-circuits, so once one permission is denied the rest are not checked.
            allGranted = allGranted && isGranted(permission)
        }

        if (allGranted) {
            onAllGranted?.invoke(this)
            return
        } else {
            val hasRationale = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            // With no onShowRationale set, the rationale step is skipped and rationaleShown is not
            // set.
            if (hasRationale && !rationaleShown) {
                onShowRationale?.let {
                    rationaleShown = true
                    it.invoke(this, permissions.filter { permission -> ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) })
                    // Returns without launching, so no system dialog appears in this call.
                    return
                }
            }

            requestInProgress = true
            // Only missing permissions are requested: with CAMERA granted and RECORD_AUDIO denied,
            // the launcher gets just RECORD_AUDIO.
            permissionLauncher.launch(permissions.filter { !isGranted(it) }.toTypedArray())
        }
    }

    private fun isGranted(permission: String) : Boolean {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }


}
