/*
 * Builds a single-frame HCI reconstruction request from connection request params. Polyline data
 * is always requested, while the passlist, tariff and eco flags follow the interface
 * configuration. The request then either refers to a stored result by storage id or reconstructs
 * from the context. An optional view adds graph, subgraph and view indexes.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.hci.model.HCIReconstruction;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_Reconstruction;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ReconstructionRequestBuilder extends TalnolorRequestBuilder {

    public ReconstructionRequestBuilder(String cfgId, String accessId, HciInterfaceAuthentication auth, HciInterfaceConfiguration cfg, HciInterfaceClient client) {
        super(cfgId, accessId, auth, cfg, client);
    }

    public final HCIRequest buildRequest(@NonNull ConnectionRequestParams options, boolean addOutDate, @Nullable DataView view) {
        // Throws when options is null or when both context and storage id are null. An empty
        // storage id with a null context still passes this check.
        if (options == null || (options.reconstructionContext == null && options.storageId == null)) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        HCIRequest request = createRequest();
        LinkedList<HCIServiceRequestFrame> frames = new LinkedList<>();
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(TalnolorRequestBuilder.createRequestConfig());
        frame.setMeth(HCIServiceMethod.RECONSTRUCTION);
        HCIServiceRequest_Reconstruction body = new HCIServiceRequest_Reconstruction();
        // The same tariff flag controls both the attached tariff request and whether tariff data
        // is asked for.
        if (configuration.isTariffRequestAvailable()) {
            body.setTrfReq(getTariffRequest());
        }
        body.setGetPolyline(Boolean.TRUE);
        body.setGetPasslist(configuration.isPasslistRequestAvailable());
        body.setGetTariff(configuration.isTariffRequestAvailable());
        body.setGetEco(configuration.isEcoRequestAvailable());
        // An empty storage id counts as absent. For example, storageId "" with a context builds
        // the reconstruction list instead.
        if (options.storageId == null || options.storageId.isEmpty()) {
            body.setOutReconL(buildReconstructions(options, addOutDate));
        } else {
            body.setStorageId(options.storageId);
        }
        frame.setReq(body);
        frames.add(frame);
        request.setSvcReqL(frames);
        if (view != null) {
            request.setGraphIdx(view.getGroupIndex());
            request.setSubGraphIdx(view.getSubGroupIndex());
            request.setViewIdx(view.getIndex());
        }
        return request;
    }

    @NonNull
    public static List<HCIReconstruction> buildReconstructions(ConnectionRequestParams params, boolean addOutDate) {
        HCIReconstruction reconstruction = new HCIReconstruction();
        reconstruction.setCtx(params.reconstructionContext);
        if (addOutDate) {
            reconstruction.setDate(HciUtils.toHciDate(params.requestTime));
        }
        return Collections.singletonList(reconstruction);
    }
}
