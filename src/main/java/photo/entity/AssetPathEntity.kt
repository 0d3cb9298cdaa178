/*
 * Describes one album or folder of assets: its id, name, asset count and type, whether it is the
 * all-assets path, and a modifiedDate set after construction. equals and hashCode use the same six
 * fields, including the mutable modifiedDate. Changing modifiedDate after the object is used as a
 * hash-set element or map key makes later lookups miss it.
 */
package photo.entity

class AssetPathEntity(
    val id: String, val assetCount: Int,
    val isAll: Boolean = false, val name: String, val typeInt: Int
) {

    /**
     * The last modified date of the path, assigned after construction.
     */
    var modifiedDate: Long? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AssetPathEntity) {
            return false
        }
        return id == other.id &&
                name == other.name &&
                assetCount == other.assetCount &&
                typeInt == other.typeInt &&
                isAll == other.isAll &&
                modifiedDate == other.modifiedDate
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + assetCount
        result = 31 * result + typeInt
        result = 31 * result + isAll.hashCode()
        result = 31 * result + (modifiedDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "AssetPathEntity(id=$id, name=$name, assetCount=$assetCount, typeInt=$typeInt, " +
            "isAll=$isAll, modifiedDate=$modifiedDate)"
}
