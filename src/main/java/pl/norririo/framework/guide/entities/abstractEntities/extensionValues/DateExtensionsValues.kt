/*
 * Keeps three optional dates of an AbstractSimpleItem in its customAttributes map under fixed
 * "item." keys instead of fields.
 */
package pl.norririo.framework.guide.entities.abstractEntities.extensionValues

import java.util.Date

import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem

/**
 * Reading gives null for a missing key or a non-Date value; assigning null removes the key instead
 * of storing null.
 */
var AbstractSimpleItem.dateAdd : Date? get() = customAttributes["item.date_add"] as? Date; set(new) {if(new == null) customAttributes.remove("item.date_add") else customAttributes["item.date_add"] = new}
var AbstractSimpleItem.dateModify : Date? get() = customAttributes["item.date_modify"] as? Date; set(new) {if(new == null) customAttributes.remove("item.date_modify") else customAttributes["item.date_modify"] = new}
var AbstractSimpleItem.dateExpire : Date? get() = customAttributes["item.date_expire"] as? Date; set(new) {if(new == null) customAttributes.remove("item.date_expire") else customAttributes["item.date_expire"] = new}
