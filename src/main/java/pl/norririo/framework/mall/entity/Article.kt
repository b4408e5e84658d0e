/*
 * Holds one article row and passes its id to the Entity base. Text fields default to empty, dates
 * to null, thumbId to 0, and photoId and storeId to -1.
 */
package pl.norririo.framework.mall.entity

import java.util.Date

import pl.norririo.library.baseEntity.Entity

data class Article(
       override val id:Int,
       var thumbId:Int = 0,
       var title:String = "",
       var content:String = "",
       var dateAdd: Date? = null,
       var datePublish: Date? = null,
       var dateExpire: Date? = null,
       var photoId:Int = -1,
       var storeId:Int = -1,
       var storeName:String = "") :
    Entity(id)
