package pl.norririo.library.photopager.parallax_pager

/**
 * Which of two neighbouring pages slides over the other while the pager moves.
 */
enum class Mode {
    /** The left page covers the right one, which moves at half speed. */
    LEFT_OVERLAY,
    /** The right page covers the left one, which moves at half speed. */
    RIGHT_OVERLAY
}
