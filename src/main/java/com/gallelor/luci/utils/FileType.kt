package com.gallelor.luci.utils

/**
 * Document types that can be uploaded. extensions are the content types a picked file may report
 * for the type; mimeTypes lead with the content type it is uploaded as.
 */
sealed class FileType(val extensions: List<String>, val mimeTypes: List<String>) {
    object PDF : FileType(listOf("application/pdf"), listOf("application/pdf"))
    /**
     * All three JPEG content types a picker may report are uploaded as image/jpeg.
     */
    object JPEG : FileType(listOf("image/jpeg", "image/jpg", "image/pjpeg"), listOf("image/jpeg"))
    object PNG : FileType(listOf("image/png"), listOf("image/png"))
    /**
     * No extensions, so the picker never offers it; it uploads as application/octet-stream.
     */
    object UNSUPPORTED : FileType(listOf(), listOf("application/octet-stream"))

    /** Pictures are listed with an image icon, other documents with a document icon. */
    val isImage: Boolean get() = this is JPEG || this is PNG

    /**
     * all and acceptedExtensions build new lists on every read.
     */
    companion object {
        /**
         * Every uploadable type; UNSUPPORTED is not among them.
         */
        val all: List<FileType> get() = listOf(PDF, JPEG, PNG)

        /**
         * The content types the document picker offers.
         */
        val acceptedExtensions: List<String> get() = all.flatMap { it.extensions }
    }
}
