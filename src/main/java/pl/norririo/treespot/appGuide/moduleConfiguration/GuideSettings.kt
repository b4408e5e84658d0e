/*
 * Declares GuideSettings, a singleton object with no members.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

object GuideSettings
