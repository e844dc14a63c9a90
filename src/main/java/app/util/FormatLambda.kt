package app.util

/** Formats one byte as two lower-case hex digits (the transform of a digest's joinToString). */
class FormatLambda(val kind: Int) : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
