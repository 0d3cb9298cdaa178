/*
 * Holds one contact phone number with its normalized form, label, custom label and primary flag as
 * an immutable value.
 */
package app.contact

// toString 与 hashCode 按 number、normalizedNumber、label、customLabel、isPrimary 的顺序
data class Phone(
    val number: String, // 电话号码
    val isPrimary: Boolean, // 是否首要电话号码
    val normalizedNumber: String, // 规范化的电话号码
    val label: String, // 电话类型
    val customLabel: String // 自定义电话类型
) {
    override fun hashCode(): Int {
        var result = number.hashCode()
        result = 31 * result + normalizedNumber.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + customLabel.hashCode()
        // Equality still comes from the generated equals over these same five fields, so equal
        // objects always get equal hashes.
        return 31 * result + isPrimary.hashCode()
    }

    override fun toString(): String =
        "Phone(number=$number, normalizedNumber=$normalizedNumber, label=$label, customLabel=$customLabel, isPrimary=$isPrimary)"
}
