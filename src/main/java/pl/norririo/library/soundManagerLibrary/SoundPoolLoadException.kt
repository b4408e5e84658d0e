/*
 * Carries SoundPool's nonzero load status when a resource fails to load.
 */
package pl.norririo.library.soundManagerLibrary

class SoundPoolLoadException(statusCode: Int) : Throwable("SoundPool couldn't load resource. Error status $statusCode")
