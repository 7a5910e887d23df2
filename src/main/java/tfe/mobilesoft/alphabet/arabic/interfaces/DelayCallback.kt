/*
 * Single-method callback interface; implementers supply afterDelay for callers to invoke.
 */
package tfe.mobilesoft.alphabet.arabic.interfaces

interface DelayCallback{
    fun afterDelay()
}
