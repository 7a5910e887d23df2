package tfe.mobilesoft.alphabet.arabic.activities

import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import tfe.mobilesoft.alphabet.arabic.R
import tfe.mobilesoft.alphabet.arabic.viewmodels.MainViewModel

/**
 * Holds the activity-scoped MainViewModel that the fragments and chart adapters share.
 */
open class BaseActivity : AppCompatActivity() {

    val mMainViewModel: MainViewModel by viewModels()

    /**
     * Opens an e-mail to the app's contact address; the chooser lets the user pick the mail app.
     */
    fun sendMail() {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_email)))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        }
        startActivity(Intent.createChooser(intent, getString(R.string.send_mail)))
    }
}
