package host

import java.io.File
import java.io.RandomAccessFile

/** A sparse model file for the tests: [length] bytes that start with [head] (the GGUF magic unless told otherwise). */
fun sparseModel(file: File, length: Long = 100L shl 20, head: String = "GGUF"): File = file.apply {
    parentFile!!.mkdirs()
    RandomAccessFile(this, "rw").use { it.write(head.toByteArray()); it.setLength(length) }
}
