/*
 * Applies height to target, with kind choosing the target type: 0 treats target as a
 * FloorChooserView, any other value as a WebViewFlyout, whose onComplete is then called if set.
 */
package app.talnolor

import de.talnolor.maps.floorchooser.FloorChooserView

class ViewUpdateRunnable(
    @JvmField val height: Int,
    @JvmField val kind: Int,
    @JvmField val target: Any
) : Runnable {
    override fun run() {
        if (kind == 0) {
            val floorChooserView = target as FloorChooserView
            val adapter = floorChooserView.adapter
            // Padding is removed first: height 500 with paddings 20 and 10 leaves 470.
            adapter.availableHeight = height - floorChooserView.paddingBottom - floorChooserView.paddingTop
            adapter.updateVisibleItems()
        } else {
            val webViewFlyout = target as WebViewFlyout
            val layoutParams = webViewFlyout.webView.layoutParams
            layoutParams.height = height
            webViewFlyout.onComplete?.invoke()
        }
    }
}
