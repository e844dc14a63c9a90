package app.download

import android.content.Intent
import de.garlavio.app.MainActivity
import de.garlavio.app.ODYApplication
import de.garlavio.app.provisioning.ProvisioningActivity
import java.io.File

/**
 * Called with the checked model file, from the download (mode 1) or the import (mode 0): hands the
 * file to the engine, then opens the chat in place of provisioning.
 */
class ActivityLambda(val activity: ProvisioningActivity, val mode: Int) : (File) -> Unit {
    override fun invoke(file: File) {
        activity.runOnUiThread {
            (activity.application as? ODYApplication)?.onModelReady(file)
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}
