package tfe.mobilesoft.alphabet.arabic.ui

import tfe.mobilesoft.alphabet.arabic.utils.SessionManager

/**
 * A screen that reads and writes the stored settings.
 */
open class BaseAdsFragment : BaseFragment() {

    val sharePrefManager by lazy { SessionManager(requireContext()) }
}
