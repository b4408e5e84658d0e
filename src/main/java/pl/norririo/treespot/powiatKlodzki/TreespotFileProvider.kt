/*
 * Subclasses AndroidX FileProvider without changes, so it inherits all file-sharing behavior.
 */
package pl.norririo.treespot.powiatKlodzki

import androidx.core.content.FileProvider

internal class TreespotFileProvider : FileProvider()
