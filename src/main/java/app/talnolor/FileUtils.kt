/*
 * Deletes a file or whole directory tree, children before their parents, and reports whether every
 * entry ended up gone.
 */
package app.talnolor

import java.io.File

open class FileUtils : AppConstants() {
    companion object {
        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            // The fold visits every entry even after a failure; an entry that is already gone
            // still counts as success.
            return file.walkBottomUp().fold(true) { res, it -> (it.delete() || !it.exists()) && res }
        }
    }
}
