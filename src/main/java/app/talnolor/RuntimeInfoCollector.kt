/*
 * Gathers the app's debug runtime-info preference files into a tree and renders that tree as text.
 * generateRuntimeInfoNode scans the shared_prefs folder for file names with the runtime-info
 * prefix and adds one titled group per file, holding one key/value item per stored entry;
 * buildRuntimeInfoText builds that tree and prints each group title followed by its tab-indented
 * entries.
 */
package app.talnolor

import android.content.Context
import java.io.File

internal object RuntimeInfoCollector {
    fun generateRuntimeInfoNode(context: Context): TreeRecyclerAdapter.Node {
        val root = TreeRecyclerAdapter.Node()
        val appDir = context.applicationInfo.dataDir
        // With no such folder the root stays childless, and the text comes out empty.
        val sharedPrefsDir = File(appDir, "shared_prefs").takeIf { it.exists() && it.isDirectory }
        sharedPrefsDir?.list()?.let { files ->
            val runtimeInfoFiles = ArrayList<String>()
            files.forEach { file ->
                if (file.startsWith("haf_debug_runtime_info_", false)) {
                    runtimeInfoFiles.add(file)
                }
            }
            runtimeInfoFiles.forEach { file ->
                // The preferences are opened by file name without ".xml"; the group title also drops the prefix
                val prefsName = file.removeSuffix(".xml")
                val groupTitle = prefsName.removePrefix("haf_debug_runtime_info_")

                val sharedPreferencesGroup = TitledItem(groupTitle)
                val sharedPreferencesData = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).all
                // Null values are shown as the word null.
                sharedPreferencesData.forEach { (k, v) ->
                    sharedPreferencesGroup.addChild(KeyValueItem(k, v?.toString() ?: "null"))
                }

                root.addChild(sharedPreferencesGroup)
            }
        }

        return root
    }

    fun buildRuntimeInfoText(context: Context): String {
        val infos = generateRuntimeInfoNode(context)

        return infos.children.joinToString("\n") { infoGroupNode ->
            "${(infoGroupNode as? TitledItem)?.title}\n\t" +
                infoGroupNode.children.joinToString("\n\t", transform = RuntimeInfoItemFormatter.INSTANCE)
        }
    }
}
