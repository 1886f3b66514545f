/*
 * Shows the app's bundled dependency licence text in a dialog. readDependenciesFile looks up the
 * raw resource haf_dependencies by name at run time and reads it into a String. showLicenceDialog
 * parses that text as HTML in compact mode and passes it, with a localized title, to a dialog
 * whose content can be clicked.
 */
package app.talnolor;

import android.content.Context;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import de.talnolor.common.R;
import de.talnolor.utils.DialogUtils;
import de.talnolor.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public final class LicenceDialogHelper {

    @NonNull
    public static String readDependenciesFile(Context context) throws IOException {
        // getIdentifier returns 0 when no such raw resource exists; openRawResource then throws
        // Resources.NotFoundException, which is not an IOException.
        int licencesIdentifier = context.getResources().getIdentifier("haf_dependencies", "raw", context.getPackageName());
        try (InputStream licenceStream = context.getResources().openRawResource(licencesIdentifier)) {
            String text = StreamUtils.copyToString(licenceStream);
            StreamUtils.closeStream(licenceStream);
            return text;
        }
    }

    public static void showLicenceDialog(Context context) {
        try {
            String text = readDependenciesFile(context).toString();
            String title = context.getResources().getString(R.string.haf_info_licence_info);
            Spanned spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT);
            DialogUtils.showDialogWithClickableContent(context, title, spanned);
        } catch (IOException e) {
            // A read failure only prints the stack trace, and no dialog is shown.
            e.printStackTrace();
        }
    }


}
