/*
 * Holds a category's id, parent id, icon, background image and name, and passes the id to Entity.
 */
package pl.norririo.framework.mall.entity

import pl.norririo.library.baseEntity.Entity

class ArticleCategory(
    override val id:Int,
    var parentId:Int = 0,
    var icon:String = "",
    var bg_image:String = "",
    var name:String = "")
    : Entity(id) {

}
