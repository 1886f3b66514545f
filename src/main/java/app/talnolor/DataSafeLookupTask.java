/*
 * Reads one value from the cloud data safe for a user token and key, then hands it to a
 * CloudSyncHandler. The request runs while the shared CloudDataSafe.client monitor is held. It
 * ends in a GenericValueHolder whose status is 100 for blank input, a null result or any
 * exception. Once the lock is released, status 0 parses the value, merges it with the last stored
 * value when a merger is set, records the raw value and passes the data on. onStatus then gets the
 * status whenever a callback is set.
 */
package app.talnolor;

import android.text.TextUtils;

import de.talnolor.cloud.model.CloudRequest;
import de.talnolor.cloud.model.CloudResult;
import de.talnolor.cloud.model.DataReadRequestData;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.EncryptionUtils;
import de.talnolor.utils.merger.Merger;

import java.util.ArrayList;

public final class DataSafeLookupTask
        implements Runnable {
    public final ValueHolderInterface callback;
    public final String dataSafeKey;
    public final String userToken;

    /**
     * The handler is stored as ValueHolderInterface but cast back to CloudSyncHandler below; this
     * constructor's parameter type is what keeps those casts valid.
     */
    public DataSafeLookupTask(String token, String key, CloudSyncHandler handler) {
        userToken = token;
        dataSafeKey = key;
        callback = handler;
    }

    @Override
    public final void run() {
        GenericValueHolder genericValueHolder;
        CloudClient client = CloudDataSafe.client;
        String token = userToken;
        String key = dataSafeKey;
        synchronized (client) {
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(key)) {
                genericValueHolder = new GenericValueHolder<>(100, null);
            } else {
                try {
                    // Example: appKey A, token t and key k give the MD5 of A#t#k.
                    String authKey = TextUtils.isEmpty(key) ? null : EncryptionUtils.md5((client.appKey + "#") + token + "#" + key);
                    CloudResult result = client.execute(new CloudRequest((DataReadRequestData) ((DataReadRequestData.Builder) ((DataReadRequestData.Builder) new DataReadRequestData.Builder().setUserToken(token).setDataSafeKey(key).setAuthKey(authKey).setSwVersion(AppUtils.getAppVersionName(true)).setdId(client.deviceId).setInterVersion(client.interfaceVersion).setSwName(client.softwareName)).setPlatform(CloudClient.platform)).create()));
                    if (result != null) {
                        // An empty value keeps the server status but passes null as the value.
                        if (TextUtils.isEmpty(result.getDataSafeLookUpResp().getDataSafeValue())) {
                            genericValueHolder = new GenericValueHolder<>(result.getDataSafeLookUpResp().getStatus(), null);
                        } else {
                            genericValueHolder = new GenericValueHolder<>(result.getDataSafeLookUpResp().getStatus(), result.getDataSafeLookUpResp().getDataSafeValue());
                        }
                    } else {
                        genericValueHolder = new GenericValueHolder<>(100, null);
                    }
                } catch (Exception e) {
                    genericValueHolder = new GenericValueHolder<>(100, null);
                }
            }
        }
        ValueHolderInterface listener = callback;
        if (listener != null) {
            int status = genericValueHolder.status;
            if (status == 0) {
                CloudSyncHandler handler = (CloudSyncHandler) listener;
                String value = (String) genericValueHolder.value;
                try {
                    // The new value and the previous raw value go through the same store parser,
                    // so the merger gets both in one form.
                    Object data = handler.store.parse(value);
                    ArrayList cachedList = handler.store.parse(handler.store.lastValue);
                    Merger merger = handler.merger;
                    if (merger != null) {
                        data = merger.merge(handler.context, data, cachedList, true, handler.mergeOptions);
                    }
                    // lastValue moves forward only after parsing and merging succeed, so a failed
                    // parse leaves the earlier value for the next merge.
                    handler.store.lastValue = value;
                    CloudDataStore.Callback resultCallback = handler.resultCallback;
                    if (resultCallback != null) {
                        resultCallback.onData(data);
                    }
                } catch (Exception e) {
                    // A parse failure is recorded on the handler, but onStatus below still reports
                    // the original status 0.
                    handler.error = new LoadError(LoadError.RequestErrorType.CLOUD_PARSE_ERROR, e.getMessage(), null);
                }
            }
            ((CloudSyncHandler) callback).onStatus(genericValueHolder.status);
        }
    }
}
