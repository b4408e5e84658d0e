package pl.norririo.framework.guide.entities

import pl.norririo.library.baseEntity.Entity

/**
 * Setting rows gathered into one entity: customAttributes maps each setting name to its value.
 */
class SettingEntity : Entity(0)
