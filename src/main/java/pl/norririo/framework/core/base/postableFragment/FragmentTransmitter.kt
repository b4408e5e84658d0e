/*
 * Binds the shared fragment transmitter to AbstractPostFragment as its fragment type.
 */
package pl.norririo.framework.core.base.postableFragment

class FragmentTransmitter(fragment: AbstractPostFragment) : BaseFragmentTransmitter<AbstractPostFragment>(fragment)
