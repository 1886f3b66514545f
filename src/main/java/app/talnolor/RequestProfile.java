package app.talnolor;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * An options profile of the trip planner (CONN_OPTIONS_PROFILES): a named set of request options
 * (the options and products of a ConnectionRequestParams, without locations, time or vias) that
 * the options screen applies to a search. Lists sort profiles by name.
 */
public final class RequestProfile implements Comparable<RequestProfile> {
    @NonNull
    public final String id;
    @NonNull
    public String name;
    @NonNull
    public final ConnectionRequestParams requestParams;
    public final long createTime;

    public RequestProfile(@NonNull String id, @NonNull String name, @NonNull ConnectionRequestParams requestParams, long createTime) {
        this.id = id;
        this.name = name;
        this.requestParams = requestParams;
        this.createTime = createTime;
    }

    /** A new profile, not yet named, of the options and products of the given request. */
    public RequestProfile(@NonNull ConnectionRequestParams request) {
        this(UUID.randomUUID().toString(), "", new ConnectionRequestParams(null, null, null), System.currentTimeMillis());
        requestParams.options.putAll(request.options);
        requestParams.options.remove("directConnection");
        requestParams.productsField = request.productsField;
    }

    /** Puts this profile's options and products into the request; its locations, time, vias and direct option stay. */
    public void applyTo(@NonNull ConnectionRequestParams request) {
        Object direct = request.options.get("directConnection");
        request.options.clear();
        request.options.putAll(requestParams.options);
        if (direct != null) {
            request.options.put("directConnection", direct);
        }
        request.productsField = requestParams.productsField;
    }

    @Override
    public int compareTo(@NonNull RequestProfile other) {
        return name.compareToIgnoreCase(other.name);
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
