package de.rendavia.mticket.model.log;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.model.KeyValuePair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One entry of the shop's log (signature failures, display errors, crashes): stored by
 * LogMessagePeer under the active backend and uploaded by LogService until the backend accepts it.
 */
public class LogEntry extends LogMessage {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @SerializedName("id")
    private Integer statusCode;
    private String source;
    @SerializedName("code")
    private String messageCode;
    private String date;
    private List<KeyValuePair> params = new ArrayList<>();
    private transient int retryCount;
    private transient long timestamp;

    /** A new entry of the active backend, dated now. */
    public LogEntry() {
        source = BackendRegistry.getActiveBackend().getBackendKey();
        setDateFormatted(new Date());
    }

    public boolean hasStatusCode() {
        return statusCode != null;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateFormatted(Date date) {
        this.date = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    public List<KeyValuePair> getParams() {
        return params;
    }

    public void addParam(KeyValuePair param) {
        params.add(param);
    }

    public void addParams(List<KeyValuePair> more) {
        if (more != null) {
            params.addAll(more);
        }
    }

    /** Which device and system the entry comes from. */
    public void addDeviceParams() {
        addParam(new KeyValuePair("device", Build.MANUFACTURER + " " + Build.MODEL));
        addParam(new KeyValuePair("os", "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")"));
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /** When the entry may be sent again after a failed upload. */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
