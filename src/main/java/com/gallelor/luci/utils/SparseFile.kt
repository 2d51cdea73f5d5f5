/*
 * Holds a picked file's URI, display name, full byte content and FileType, with size taken from
 * the byte count. Equality and hashing compare content byte by byte, so two instances whose
 * separate arrays hold equal bytes are equal.
 */
package com.gallelor.luci.utils

import android.net.Uri

class SparseFile(
    val uri: Uri,
    val displayName: String,
    val content: ByteArray,
    val type: FileType
){
    val size: Int = content.size

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(javaClass != other?.javaClass) return false
        other as SparseFile
        if(uri != other.uri) return false
        if(displayName != other.displayName) return false
        // contentEquals compares the array elements, whereas != on arrays would compare identity.
        if(!content.contentEquals(other.content)) return false
        if(type != other.type) return false
        if(size != other.size) return false
        return true
    }
    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + content.contentHashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + size
        return result
    }

    override fun toString(): String {
        // Prints every byte of content and leaves out size.
        return "SparseFile(uri=$uri, displayName=$displayName, content=${content.contentToString()}, type=$type)"
    }
}
