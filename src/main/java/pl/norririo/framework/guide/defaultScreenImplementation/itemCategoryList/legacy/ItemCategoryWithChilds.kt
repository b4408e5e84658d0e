/*
 * Pairs a parent ItemCategory with its child categories so the pair can travel through an Android
 * Parcel. The entity id is the parent's id, and equality and hashing defer to Entity.
 * writeToParcel writes the parent, then the child count, then each child. Creator.createFromParcel
 * reads them back in exactly that order, so both methods must change together.
 */
package pl.norririo.framework.guide.defaultScreenImplementation.itemCategoryList.legacy

import android.os.Parcel
import android.os.Parcelable

import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.library.baseEntity.Entity

class ItemCategoryWithChilds(var parentCategory: ItemCategory, var childCategories: List<ItemCategory>) : Entity(parentCategory.id), Parcelable {

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parentCategory.writeToParcel(parcel, 0)
        // The count tells the reader how many children follow. An empty list writes 0 and reads
        // back as an empty list.
        parcel.writeInt(childCategories.size)
        childCategories.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<ItemCategoryWithChilds> {
        override fun createFromParcel(parcel: Parcel): ItemCategoryWithChilds {
            val parentCategory = ItemCategory.CREATOR.createFromParcel(parcel) as ItemCategory
            val childCategories = mutableListOf<ItemCategory>().also { list ->
                val size = parcel.readInt()
                repeat(size) {
                    list.add(ItemCategory.CREATOR.createFromParcel(parcel) as ItemCategory)
                }
            }
            return ItemCategoryWithChilds(parentCategory, childCategories)
        }

        override fun newArray(size: Int): Array<ItemCategoryWithChilds?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is the form Android's Parcelable
         * mechanism looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ItemCategoryWithChilds> = Creator()
    }


}
