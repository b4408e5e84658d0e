/*
 * Each file type names the subdirectory its files live in.
 */
package pl.norririo.framework.core_treespot_framework.file

enum class FileType(val directoryName: String){
    AUDIO("audio"),
    QUEST("quest"),
    PANORAMA("panorama"),
    MAP("Mapy offline")
}
