/*
 * Shares a journey in one of two ways: an export task that uses server text, or share text built
 * locally and then shared directly.
 */
package app.talnolor;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.spf.R;
import de.talnolor.utils.UiUtils;

import java.lang.ref.WeakReference;

public final class JourneyExporter {
    public static void export(Context context, ExportRequest exportRequest) {
        boolean useServerText = true;
        boolean serverTextEnabled = MainConfig.instance.getBoolean("EXPORT_USE_SERVER_TEXT", true);
        Connection connection = exportRequest.connection;
        // Server text is used only when the config flag is on and the connection is null or has a
        // reconstruction key. For example, a connection without a key uses local text even when
        // the flag is on.
        if (!serverTextEnabled || (connection != null && connection.getReconstructionKey() == null)) {
            useServerText = false;
        }
        if (useServerText) {
            new ConnectionExportTask(context).execute(exportRequest);
            return;
        }
        Context localContext = (Context) new WeakReference(context).get();
        if (localContext != null) {
            try {
                ShareTextBuilder.fillShareContent(localContext, exportRequest);
                exportRequest.share(localContext);
            } catch (Exception e) {
                UiUtils.showToast(localContext, localContext.getString(R.string.haf_export_failed));
            }
        }
    }
}
