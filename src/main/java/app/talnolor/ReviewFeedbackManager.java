/*
 * Stores smart-review events in a local database and builds the feedback e-mail. It is a
 * process-wide singleton. The SMARTREVIEW_ENABLED config chooses between real and no-op settings
 * and database policy. The chosen policy then creates and checks the tables that logTriggerEvent
 * and logFeedbackPrompt write to.
 */
package app.talnolor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.platform.PlatformKit;
import de.talnolor.spf.R;
import de.talnolor.utils.AppInfoFormatter;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

public final class ReviewFeedbackManager {
    @SuppressLint({"StaticFieldLeak"})
    public static ReviewFeedbackManager instance;
    public final Context appContext;
    public SQLiteDatabase database;
    public final ReviewSettings reviewSettings;
    /**
     * Creates and validates the review tables. When smart review is disabled, it is the no-op
     * delegate.
     */
    public final DatabaseDelegate reviewPolicy;
    public final ReviewCondition reviewCondition;

    
    public interface FeedbackMarker {
    }

    /**
     * Constructing opens a writable database through the helper, so the first getInstance call
     * does disk I/O on the calling thread.
     */
    public ReviewFeedbackManager(Context context) {
        ReviewSettings settings;
        this.appContext = context;
        if (AppConfig.instance.getBoolean("SMARTREVIEW_ENABLED", false)) {
            settings = new SmartReviewSettings();
        } else {
            settings = new ReviewSettings.NoOpReviewSettings();
        }
        this.reviewSettings = settings;
        this.reviewPolicy = AppConfig.instance.getBoolean("SMARTREVIEW_ENABLED", false) ? new StandardSmaReStoManager() : new DatabaseDelegate.NoOpDatabaseDelegate();
        this.reviewCondition = new ReviewCondition(this.reviewPolicy);
        this.database = new ReviewDatabaseHelper(context, this.reviewPolicy).getWritableDatabase();
    }

    /**
     * The method lock and the inner block both use the ReviewFeedbackManager class monitor, so the
     * null check and the creation are atomic. Only the first caller's context is used, and only
     * its application context.
     */
    public static synchronized ReviewFeedbackManager getInstance(Context context) {
        ReviewFeedbackManager reviewFeedbackManager;
        synchronized (ReviewFeedbackManager.class) {
            if (instance == null) {
                instance = new ReviewFeedbackManager(context.getApplicationContext());
            }
            reviewFeedbackManager = instance;
        }
        return reviewFeedbackManager;
    }

    /**
     * Opens a mail app with a mailto SENDTO intent, filled with the configured recipients, a
     * subject and a diagnostic body.
     */
    public static void sendFeedbackMail(Context context) {
        String str;
        Intent baseIntent = new Intent(Intent.ACTION_SENDTO).setType("text/plain");
        Uri data = Uri.parse("mailto:");
        Intent intent = baseIntent.setData(data);
        String[] recipients = AppConfig.instance.getStringArray("SMARTREVIEW_FEEDBACK_MAIL", "");
        // Unless the check is disabled, a missing recipient list throws a RuntimeException before
        // any UI starts. The list counts as missing when it is null, empty, or a single empty
        // string. For example, [""] throws and ["a"] passes.
        if (!AppConfig.instance.getBoolean("SMARTREVIEW_DISABLE_FEEDBACK_MAIL_CHECK", false) && (recipients == null || recipients.length == 0 || (recipients.length == 1 && TextUtils.isEmpty(recipients[0])))) {
            throw new RuntimeException("No feedback email configured.");
        }
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        if (context.getString(R.string.haf_smartreview_feedback_mail_subject) != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.haf_smartreview_feedback_mail_subject));
        }
        StringBuilder sb;
        // Library builds report the host app's version name plus the library version and label.
        // Standalone builds report only the version label and name.
        if (AppUtils.isLibrary()) {
            sb = new StringBuilder().append("")
                    .append("App: ").append(AppUtils.getCoatVersionName(context)).append("\n")
                    .append("TALNOLOR-Library-Version: ").append(AppUtils.getVersionLabel()).append(" (")
                    .append(AppUtils.getAppVersionName(true)).append(")\n");
        } else {
            sb = new StringBuilder().append("")
                    .append("App: ").append(AppUtils.getVersionLabel()).append(" (")
                    .append(AppUtils.getAppVersionName(true)).append(")\n");
        }
        sb.append("Model: ").append(AppInfoFormatter.getModelName()).append("\n")
                .append("System version: ").append(Build.VERSION.SDK_INT).append("\n");
        PlatformKit platformKit = PlatformProvider.platformKit;
        // Appends the platform services version, with its platform-specific prefix.
        StringBuilder prefix = sb.append(platformKit.getServicesVersionPrefix(context, false)).append(" ");
        StringBuilder append20 = prefix.append(platformKit.getServicesVersion(context)).append("\n")
                .append("Language: ").append(AppInfoFormatter.getLanguage(context)).append("\n")
                .append("Locale: ").append(AppInfoFormatter.getLocale(context)).append("\n")
                .append("Timezone: ").append(AppInfoFormatter.getTimezone()).append("\n");
        // Push details are added only when push is enabled. An empty user ID or token is shown as
        // N/A, so the line is never blank.
        if (de.talnolor.app.MainConfig.instance.isPushEnabled()) {
            String userId = PushRegistrationHandler.getInstance().getUserId(context);
            String registrationId = PushRegistrationHandler.getInstance().getRegistrationId(context);
            StringBuilder append21 = append20.append("Push user ID: ");
            if (TextUtils.isEmpty(userId)) {
                userId = "N/A";
            }
            StringBuilder append23 = append21.append(userId).append("\n").append("Push token: ");
            if (TextUtils.isEmpty(registrationId)) {
                str = "N/A";
            } else {
                str = registrationId;
            }
            append20 = append23.append(str).append('\n');
        }
        // The diagnostic block goes into the mail body resource as a format argument.
        String string = context.getString(R.string.haf_smartreview_feedback_mail_content, append20.toString());
        if (string != null) {
            intent.putExtra(Intent.EXTRA_TEXT, string);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            UiUtils.showToast(context, R.string.haf_error_smartreview_feedback);
        }
    }

    /**
     * Records an event row with its type, the current time and the app version code. The row is
     * dropped without notice when the database is read-only or the policy's schema check fails.
     */
    public final void logTriggerEvent(int i) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("eventtype", Integer.valueOf(i));
        contentValues.put("timestamp", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("appversion", Integer.valueOf(AppUtils.getVersionCode()));
        if (!this.database.isReadOnly() && this.reviewPolicy.validateSchema(this.database)) {
            this.database.insert("triggerevents", null, contentValues);
        }
    }

    /**
     * The user answered or closed the review prompt: logged as shown for this version.
     */
    public final void markReviewHandled() {
        logFeedbackPrompt();
    }

    /**
     * Creates the tables first so the insert into FeedbackPromptLog does not fail on a new
     * database. Each call adds a row; repeated calls are not merged.
     */
    public final void logFeedbackPrompt() {
        if (!this.database.isReadOnly()) {
            this.reviewPolicy.createTables(this.database);
            ContentValues contentValues = new ContentValues();
            contentValues.put("appversion", Integer.valueOf(AppUtils.getVersionCode()));
            contentValues.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            this.database.insert("FeedbackPromptLog", null, contentValues);
        }
    }
}
