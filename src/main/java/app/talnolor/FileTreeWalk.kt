package app.talnolor

import java.io.File
import java.util.ArrayDeque

/**
 * This class is intended to implement different file traverse methods.
 */
class FileTreeWalk
/**
 * Creates file traversal sequence with given [start] file and [direction].
 * Directory structure for traversing is evaluated lazily on demand.
 */
(private val start: File, private val direction: FileWalkDirection) : Sequence<File> {

    // Never lowered here, so the depth check in gotoNext never stops a descent.
    private val maxDepth: Int = Int.MAX_VALUE

    override fun iterator(): Iterator<File> = FileTreeWalkIterator()

    /**
     * Abstract class that encapsulates file visiting in some order, beginning from a given [root].
     */
    private abstract class FileTreeNode(val root: File) {
        /**
         * Returns the next file for this node.
         */
        abstract fun step(): File?
    }

    /**
     * An implementation of a directory tree node.
     */
    private abstract class DirectoryNode(rootDir: File) : FileTreeNode(rootDir)

    /**
     * An [Iterator] that implements file tree traverse.
     */
    private inner class FileTreeWalkIterator : AbstractIterator<File>() {

        // Stack of directory nodes to process
        private val state = ArrayDeque<FileTreeNode>()

        init {
            // Do not check if the root file exists
            when {
                // A start that is neither directory nor file, such as a missing path, yields an
                // empty sequence.
                start.isDirectory -> state.push(directoryNode(start))
                start.isFile -> state.push(FileNode(start))
                else -> done()
            }
        }

        override fun computeNext() {
            val next: File? = gotoNext()
            if (next != null)
                setNext(next)
            else
                done()
        }

        private fun directoryNode(dir: File) = when (direction) {
            FileWalkDirection.TOP_DOWN -> TopDownDirectoryNode(dir)
            FileWalkDirection.BOTTOM_UP -> BottomUpDirectoryNode(dir)
        }

        private fun gotoNext(): File? {
            while (true) {
                // Take next from top
                val node = state.peek() ?: return null

                val file = node.step()
                if (file == null) {
                    // There is no next file in top directory - remove it from stack
                    state.pop()
                } else if (file != node.root && file.isDirectory && state.size < maxDepth) {
                    // Descend into a subdirectory; its own node returns the directory itself
                    state.push(directoryNode(file))
                } else {
                    return file
                }
            }
        }

        /**
         * Implements iteration for bottom-up order
         *
         */
        private inner class BottomUpDirectoryNode(rootDir: File) : DirectoryNode(rootDir) {
            private var rootVisited: Boolean = false
            private var filesSequence: Array<File>? = null
            private var filesIterator: Int = 0
            private var failed: Boolean = false

            override fun step(): File? {
                // A failed listing is tried only once; the directory itself is still returned
                // afterwards.
                if (!failed && filesSequence == null) {
                    filesSequence = root.listFiles()
                    if (filesSequence == null)
                        failed = true
                }
                val files = filesSequence
                // Children come before the directory itself, giving bottom-up order.
                if (files != null && filesIterator < files.size)
                    return files[filesIterator++]

                if (!rootVisited) {
                    rootVisited = true
                    return root
                }
                return null
            }
        }

        /**
         * Implements iteration for top-down order
         *
         */
        private inner class TopDownDirectoryNode(rootDir: File) : DirectoryNode(rootDir) {
            private var rootVisited: Boolean = false
            private var filesSequence: Array<File>? = null
            private var filesIterator: Int = 0

            override fun step(): File? {
                // The directory itself comes before its children, giving top-down order.
                if (!rootVisited) {
                    rootVisited = true
                    return root
                }

                val filesSeq = filesSequence
                if (filesSeq != null && filesIterator >= filesSeq.size)
                    return null

                val files = filesSequence ?: root.listFiles().also {
                    filesSequence = it
                    /* 1. No children */
                    if (it == null || it.isEmpty()) {
                        return null
                    }
                }


                // Each child is returned once; subdirectories are pushed onto the stack by
                // gotoNext.
                return files[filesIterator++]
            }
        }

        /**
         * A node for a single file, returned once.
         */
        private inner class FileNode(rootFile: File) : FileTreeNode(rootFile) {
            /**
             * A single file as start is returned exactly once.
             */
            private var visited: Boolean = false
            override fun step(): File? {
                if (visited) {
                    return null
                } else {
                    visited = true
                    return root
                }
            }
        }
    }
}
