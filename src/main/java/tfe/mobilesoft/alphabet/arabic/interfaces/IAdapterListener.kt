/*
 * Click and long-click callbacks that each pass one Int resource id to the listener.
 */
package tfe.mobilesoft.alphabet.arabic.interfaces

interface IAdapterListener {
    fun onClickItemListener(resIdSound: Int)
    fun onLongClickItemListener(idStringRes: Int)
}
