package pl.norririo.framework.core.configuration

import android.app.Application

/**
 * This class allows to customize core app configuration.
 */
abstract class Initializator(val app: Application)
