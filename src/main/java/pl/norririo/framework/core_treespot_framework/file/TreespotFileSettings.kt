/*
 * Maps each FileType to a new AndroidFileProvider.Internal on every call, built from the
 * application context and a directory named by the type's directoryName.
 */
package pl.norririo.framework.core_treespot_framework.file

import java.io.File
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.file_manager_library.AndroidFileProvider
import pl.norririo.library.file_manager_library.FileProvider

internal object TreespotFileSettings: FileSettings {
    override fun getFileProvider(fileType: FileType): FileProvider {
        return AndroidFileProvider.Internal(context = TreespotApplication.application, directory = File(fileType.directoryName))
    }
}
