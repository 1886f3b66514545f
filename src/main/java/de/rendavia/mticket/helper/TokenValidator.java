package de.rendavia.mticket.helper;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.model.login.Authorization;
import de.rendavia.mticket.model.login.AuthorizationHeader;
import de.rendavia.mticket.session.SessionManager;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

public class TokenValidator {

    /**
     * 1,209,600,000 ms; still within int range, so the int multiplication does not overflow.
     */
    private static final long OFFSET = 1000 * 60 * 60 * 24 * 14; // 2 weeks

    /**
     * Checks whether the specified token is expired or about to expire
     * @param token A Base64 encoded string representing a JSON Web Token
     * @param time The reference point to check if the expetation date is reached
     * @return true if the token is still valid, false if it is expired or about to expire
     */
    public static boolean isTokenExpired(@Nullable String token, long time) {

        if (token == null) {
            return false;
        }

        // Tokens consist of Base64 encoded parts concatenated using a '.'; the body is always the second part,
        // also for a token that ends with '.' and has no signature part.

        final String[] parts = token.split("\\.");
        final boolean endsWithBearer = parts.length == 2 && token.endsWith(".");
        // A token "a.b." splits into two parts; the body is taken as parts[1] in both branches.
        final String encodedBody = (endsWithBearer ? new String[]{parts[0], parts[1], ""} : parts)[1];

        final byte[] decodedBodyBytes = Base64.decode(encodedBody, Base64.DEFAULT);
        final String decodedBody = decodedBodyBytes == null ? null : new String(decodedBodyBytes, StandardCharsets.UTF_8);

        if (decodedBody == null) {
            return false;
        }

        final Gson gson = new Gson();
        // Throws if the body is not JSON, and payload is null for a JSON null body.
        final JsonObject payload = gson.fromJson(decodedBody, JsonObject.class);

        if (payload.has("exp")) {
            JsonElement expirationElement = payload.get("exp");
            if (expirationElement.isJsonPrimitive()) {
                JsonPrimitive expirationPrimitive = expirationElement.getAsJsonPrimitive();
                if (expirationPrimitive.isNumber()) {
                    long expirationTimestamp = expirationPrimitive.getAsLong(); // In seconds since 1970
                    // exp is in seconds. For example, exp 1000000 gives 1,000,000,000 ms; minus
                    // OFFSET that is before any reference time after -209,600,000.
                    Date expirationDate = new Date(expirationTimestamp * 1000); // In milliseconds since 1970

                    expirationDate = new Date(expirationDate.getTime() - OFFSET);
                    return expirationDate.after(new Date(time));
                }
            }
        }

        return false;
    }

    /**
     * Returns false if any TICKeos session's token stays valid for more than two weeks past server
     * time, and false when no sessions exist; true otherwise.
     */
    public static boolean areSessionsValid(@NonNull final Context context) {
        final List<Authorization> authList = SessionManager.getLoginData(context);
        if (authList == null || authList.isEmpty()) {
            return false;
        }

        boolean tokenExpired = false;
        final long serverTimeMillis = ServerTimeManager.getServerTimeMillis();

        for (Authorization auth : authList) {
            AuthorizationHeader authHeader = auth.getHeader();
            if ("TICKeos".equals(authHeader.getType()) && !TokenValidator.isTokenExpired(authHeader.getValue(), serverTimeMillis)) {
                tokenExpired = true;
            }
        }
        return !tokenExpired;
    }
}
