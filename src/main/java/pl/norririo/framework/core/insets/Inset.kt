package pl.norririo.framework.core.insets

/**
 * Space a screen adds to the window insets it is given.
 */
class Inset
