/*
 * Models a full guide item by adding contact details, dates, a planner flag, category links and
 * multimedia to the simple map item. Only id goes to the parent constructor. All other values
 * reach the parent through property overrides, so the parent's methods read these fields.
 */
package pl.norririo.framework.guide.entities.abstractEntities

import com.google.android.gms.maps.model.LatLng

import java.util.Date

import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.core_treespot_framework.entities.NameItem
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/**
 * Position defaults to LatLng(0.0, 0.0), not null. So the inherited distance methods measure the
 * distance to that point instead of returning (-1, "") until position is set to null.
 */
abstract class AbstractItem constructor(
    override var id: Int = 0,
    override var categoryId: Int = 0,
    open var parentId: Int = 0,
    override var position: LatLng? = LatLng(0.0, 0.0),
    override var postalCode: String = "",
    open var www: String = "",
    open var email: String = "",
    override var recommended: Int = 0,
    override var name: String = "",
    override var address: String = "",
    override var city: String = "",
    override var postCity: String = "",
    open var dateExpire: Date? = null,
    open var dateModify: Date? = null,
    open var dateAdd: Date? = null,
    open var phone: List<String> = emptyList(),
    open var description: String = "",
    open var categoryType: CategoryType = CategoryType.ERROR,
    open var createdByUserId: Int = 0,
    open var isInPlanner: Boolean = false,
    open var dateEnd: Date? = null,
    open var dateStart: Date? = null,
    open var objectId: Int = 0,
    open var categoriesIds: List<ItemCategory> = emptyList(),
    open var multimediaList: List<Multimedia> = emptyList()
) : AbstractSimpleItem(
    id
), NameItem {
}
