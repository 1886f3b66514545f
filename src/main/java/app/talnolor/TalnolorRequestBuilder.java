/*
 * Builds HCI requests from a version, language, authentication, configuration and client
 * description, all gathered at construction. createRequest fills in the common envelope: version,
 * language, auth, client details and an optional extension. Service calls are each wrapped in a
 * frame that carries a method and a config with GPA polyline encoding. Those frames are set as the
 * service request list of a fresh envelope.
 */
package app.talnolor;

import android.os.Build;

import androidx.annotation.NonNull;

import de.talnolor.hci.model.HCIAuth;
import de.talnolor.hci.model.HCIAuthType;
import de.talnolor.hci.model.HCIClient;
import de.talnolor.hci.model.HCIClientId;
import de.talnolor.hci.model.HCIClientType;
import de.talnolor.hci.model.HCIExtension;
import de.talnolor.hci.model.HCIPolylineEncoding;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIVersion;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.Collections;
import java.util.List;

public abstract class TalnolorRequestBuilder {
    public final HCIVersion version;
    public final String language;
    public HciInterfaceConfiguration configuration;
    public final HCIAuthType authType;
    public final String aid;
    public final String hash;
    public final HciInterfaceClient client;

    public TalnolorRequestBuilder(String hciVersion, String language, HciInterfaceAuthentication authentication,
                               HciInterfaceConfiguration configuration, HciInterfaceClient client) {
        this.version = HCIVersion.fromValue(hciVersion);
        // A null language, configuration, authentication or client throws
        // IllegalArgumentException. The checks run in that order, so the first missing argument is
        // the one reported.
        if (language == null) {
            throw new IllegalArgumentException("missing language");
        }
        this.language = language;
        if (configuration == null) {
            throw new IllegalArgumentException("missing configuration");
        }
        this.configuration = configuration;
        if (authentication == null) {
            throw new IllegalArgumentException("missing authentication");
        }
        // Only the type, aid and hash are kept from the authentication; the authentication object
        // itself is not stored.
        this.authType = HCIAuthType.fromValue(authentication.getType());
        this.aid = authentication.getAid();
        this.hash = authentication.getHash();
        if (client == null) {
            throw new IllegalArgumentException("missing client");
        }
        this.client = client;
    }

    /**
     * A new config is built on every call and sets only the polyline encoding, to GPA.
     */
    public static HCIRequestConfig createRequestConfig() {
        HCIRequestConfig cfg = new HCIRequestConfig();
        cfg.setPolyEnc(HCIPolylineEncoding.GPA);
        return cfg;
    }

    public final HCITariffRequest getTariffRequest() {
        return null;
    }

    @NonNull
    public final HCIRequest createRequest() {
        HCIRequest request = new HCIRequest();
        request.setVer(version);
        request.setLang(language);

        final HCIAuth auth = new HCIAuth();
        auth.setType(authType);
        auth.setAid(aid);
        auth.setHash(hash);
        // AID authentication needs an aid and HASH authentication needs a hash; other types pass
        // unchecked. This runs on every call, so a wrong pairing fails when a request is built,
        // not at construction.
        switch (auth.getType()) {
            case AID:
                if (aid == null) {
                    throw new IllegalArgumentException("wrong configuration for authentication");
                }
                break;
            case HASH:
                if (hash == null) {
                    throw new IllegalArgumentException("wrong configuration for authentication");
                }
                break;
        }
        request.setAuth(auth);

        final HCIClient hciClient = new HCIClient();
        hciClient.setId(HCIClientId.fromValue(client.getClientID()));
        hciClient.setName(client.getAppname());
        hciClient.setUa(client.getUseragent());
        hciClient.setType(HCIClientType.AND);
        // The OS is reported as "Android " followed by the platform release string.
        hciClient.setOs("Android " + Build.VERSION.RELEASE);
        hciClient.setL(client.getClientLayout());
        hciClient.setV(client.getVersionCode());
        // The resolution is sent as width x height, so bounds 1080 wide and 1920 high give
        // "1080x1920". It is omitted when the bounds are null.
        if (client.getBounds() != null) {
            hciClient.setRes(client.getBounds().width() + "x" + client.getBounds().height());
        }
        request.setClient(hciClient);

        // HCIExtension.fromValue runs only when an extension is configured; otherwise the request
        // has no extension.
        if (configuration.getExtension() != null) {
            request.setExt(HCIExtension.fromValue(configuration.getExtension()));
        }
        return request;
    }

    @NonNull
    public final HCIRequest createServiceRequest(HCIServiceRequest serviceRequest, HCIServiceMethod method) {
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        // Each frame gets its own fresh config object, so frames never share one.
        frame.setCfg(createRequestConfig());
        frame.setMeth(method);
        frame.setReq(serviceRequest);
        // Wrapping the frame in a one-element list lets single calls reuse the multi-frame path.
        return createRequestWithFrames(Collections.singletonList(frame));
    }

    /**
     * Same as {@link #createServiceRequest}: a request holding the one service request.
     */
    @NonNull
    public final HCIRequest createRequest(HCIServiceRequest serviceRequest, HCIServiceMethod method) {
        return createServiceRequest(serviceRequest, method);
    }

    @NonNull
    public final HCIRequest createRequestWithFrames(List<HCIServiceRequestFrame> requests) {
        // A new envelope is built on each call, so the authentication checks run again, and the
        // frame list is attached to this envelope only.
        HCIRequest hciRequest = createRequest();
        hciRequest.setSvcReqL(requests);
        return hciRequest;
    }
}
