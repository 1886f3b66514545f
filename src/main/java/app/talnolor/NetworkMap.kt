package app.talnolor

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.io.File

/**
 * A network map (line network plan) offered by the server: its names and group, where it is
 * downloaded from (a zip archive of tiles or a single file) and where the download is kept
 * (directory, the app's external "tiles" folder, as "<id>.zip" with a "<id>.png" preview, or a
 * single image as "<id>.png").
 */
@Serializable
open class NetworkMap(
    @Transient val directory: File? = null,
    @Transient private val defaultBufferSize: Int = DEFAULT_BUFFER_SIZE
) {
    var hash: String? = null
    var thumbnailUri: String? = null
    var identifier: String? = null
    var tags: List<String> = arrayListOf()
    var name: String? = null
    var group: String? = null
    var creator: String? = null
    var zipUri: String? = null
    var uri: String? = null
    var validFrom: String? = null

    /** Size of the zip archive in bytes, -1 when unknown. */
    var zipSize: Int = -1

    /** Size of the single file in bytes, -1 when unknown. */
    var fileSize: Int = -1

    /** Maps grouped under this one (event groups); leaf maps have none. */
    var children: List<NetworkMap> = emptyList()

    val title: String?
        get() = name

    /** The identifier, else the hash. */
    val id: String
        get() = identifier ?: hash ?: ""

    val mapId: String
        get() = id

    /** Where the map is downloaded from: the archive when there is one, else the single file. */
    val url: String
        get() = (if (isZipFile()) zipUri else uri) ?: ""

    /** Whether the map can be fetched from the server at all. */
    val isOnline: Boolean
        get() = url.isNotEmpty()

    /** A downloaded map can be deleted again. */
    val isDeletable: Boolean
        get() = archiveFile()?.exists() == true

    fun isZipFile(): Boolean = !zipUri.isNullOrEmpty()

    /** Name of the map's file: the downloaded archive, or the single file's name on the server. */
    fun fileName(): String? = if (isZipFile()) "$id.zip" else uri?.substringAfterLast('/')

    /** The number of bytes to expect: the archive's or the file's size, else the default. */
    fun bufferSize(): Int {
        val size = if (isZipFile()) zipSize else fileSize
        return if (size > 0) size else defaultBufferSize
    }

    /** Drops an unfinished download of this map. */
    fun cancel() {
        archiveFile()?.let { File(it.path + ".part") }?.takeIf { it.exists() }?.delete()
    }

    /** Deletes the downloaded archive and its preview, so that the map is loaded anew. */
    fun reset() {
        cancel()
        archiveFile()?.takeIf { it.exists() }?.delete()
        directory?.let { File(it, "$id.png") }?.takeIf { it.exists() }?.delete()
    }

    /** The archive (or the single image) as the download service keeps it. */
    private fun archiveFile(): File? = directory?.let { File(it, if (isZipFile()) "$id.zip" else "$id.png") }

    companion object {
        const val DEFAULT_BUFFER_SIZE = 8192
    }
}
