/*
 * Turns a value into text in one of three modes fixed at construction: hex of a number's low byte,
 * first letter upper-cased, or a bullet prefix; the companion shares one instance per mode.
 */
package listeners

class TextFormatter(
    val mode: Int
) : (Any?) -> String {

    override fun invoke(part: Any?): String = when (mode) {
        // Only the low byte is kept, so 300 becomes 44 and prints "2c".
        0 -> String.format("%02x", (part as Number).toByte())
        1 -> capitalize(part as String)
        else -> "\u2022 ${part as String}"
    }

    private fun capitalize(part: String): String {
        if (part.isEmpty()) return part
        val first = part[0]
        val upper = if (first.isLowerCase()) {
            first.titlecase()
        } else {
            first.toString()
        }
        return upper + part.substring(1)
    }

    companion object {
        @JvmField val hexFormatter = TextFormatter(0)
        @JvmField val capitalizer = TextFormatter(1)
        @JvmField val bulletPrefixer = TextFormatter(2)
    }
}
