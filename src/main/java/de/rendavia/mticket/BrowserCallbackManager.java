/*
 * Creates callback URIs that bring a browser flow back into the app and tracks which fragment
 * waits for each one. createBrowserUris gives each pair of done and cancel URIs a number from a
 * counter. register, getPending, unregister and removeByUri all key the map by the id read back
 * from the single path segment of such a URI. Pending requests hold their fragment weakly and
 * survive recreation through saveState and restoreState, which write and read the same bundle keys
 * through the fragment navigator.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;


import de.rendavia.mticket.backend.BackendRegistry;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BrowserCallbackManager {
    /**
     * Key for the counter; hasSavedState tells whether a bundle holds saved data by this key
     * alone.
     */
    private static final String REQUEST_CODE_KEY =  BrowserCallbackManager.class.getName() + ".REQUEST_CODE" ;
    private static final String REQUESTS_KEY =  BrowserCallbackManager.class.getName() + ".REQUESTS" ;
    /**
     * Static, so the count is shared by every instance and keeps rising across them; restoreState
     * overwrites it from the bundle.
     */
    private static int requestCounter = 0;

    /**
     * Keyed by request id strings such as "3"; a URI whose id cannot be read maps to the null key.
     */
    private final Map<String, PendingRequest> pendingRequests = new HashMap<>();
    private final Context context;
    private final FragmentNavigator fragmentStore;

    public BrowserCallbackManager( Context context, FragmentNavigator fragmentStore ) {
        this.context = context;
        this.fragmentStore = fragmentStore;
    }

    public static boolean hasSavedState( Bundle savedInstanceState ) {
        return savedInstanceState.containsKey( REQUEST_CODE_KEY );
    }

    /**
     * Writes the counter plus a numbered list of requests. An entry is written only while its
     * fragment is still reachable and added, and i advances only then, so saved indices run from 0
     * to count-1 without gaps. Example: of three pending requests, if the second fragment was
     * collected, the others are saved as entries 0 and 1 with count 2.
     */
    public void saveState( Bundle state ) {
        state.putInt( REQUEST_CODE_KEY, requestCounter );
        int i = 0;
        for ( Map.Entry<String, PendingRequest> activeRequest : pendingRequests.entrySet() ) {
            PendingRequest value = activeRequest.getValue();
            boolean saved = false;
            String requestStr = REQUESTS_KEY + "." + i;
            // get() returns null once the weak reference has been cleared.
            final Fragment fragment = value.fragmentRef.get();
            if ( fragment != null && fragment.isAdded() ) {
                saved = true;

                fragmentStore.saveFragment( state, requestStr + ".FRAGMENT", fragment );
                // The join call builds requestStr + ".REQUEST_CODE", the key that restoreState
                // reads.
                state.putInt( StringHelper.join( new StringBuilder(), requestStr, ".REQUEST_CODE" ), value.requestCode );
                state.putParcelable( requestStr + ".DATA", value.data );
            }
            if ( saved ) {
                state.putString( REQUESTS_KEY + ".key." + i, activeRequest.getKey() );
                i++;
            }
        }
        state.putInt( REQUESTS_KEY + ".count", i );
    }

    /**
     * The counter keeps its current value when the bundle lacks the key. The map is cleared first,
     * so only restored entries remain, and an entry whose fragment cannot be restored is dropped.
     */
    public void restoreState( Bundle savedInstanceState ) {
        requestCounter = savedInstanceState.getInt( REQUEST_CODE_KEY, requestCounter );

        pendingRequests.clear();
        int i = savedInstanceState.getInt( REQUESTS_KEY + ".count" );
        for ( int j = 0; j < i; j++ ) {
            String requestStr = REQUESTS_KEY + "." + j;
            Fragment fragment = fragmentStore.restoreFragment( savedInstanceState, requestStr + ".FRAGMENT" );
            PendingRequest value = null;
            if ( fragment != null ) {
                int requestCode = savedInstanceState.getInt( requestStr + ".REQUEST_CODE" );
                Parcelable data = savedInstanceState.getParcelable( requestStr + ".DATA" );

                value = new PendingRequest( fragment, requestCode, data );
            }
            if ( value != null ) {
                String key = savedInstanceState.getString( REQUESTS_KEY + ".key." + j );
                pendingRequests.put( key, value );
            }
        }
    }


    /**
     * Builds the url for the browser intents to callback this app
     *
     * @param cbType "browser_done" or "browser_cancel"
     * @param reqId  request id for linking the callback to a request (usually a consecutive number)
     * @return the intent url
     */
    private String buildIntentUrl( String cbType, String reqId ) {
        // The scheme is the package name lowercased plus ".mobileshop", and extractRequestId
        // compares against the same lowercased value.
        String packageName = context.getPackageName().toLowerCase( Locale.GERMAN ) + ".mobileshop";
        return StringHelper
                .join( new StringBuilder().append( "intent://" ).append( cbType ).append( "/" ).append( reqId ).append( "#Intent;scheme=" ), packageName, ";" );
    }


    /**
     * The redirect URI must carry a readable id, as the URIs from createBrowserUris do; otherwise
     * the request is stored under the null key.
     */
    public void register( Uri redirectUri, Fragment fragment, int requestCode, Parcelable data ) {
        String id = extractRequestId( context, redirectUri );

        PendingRequest preload = new PendingRequest( fragment, requestCode, data );
        pendingRequests.put( id, preload );
    }

    public PendingRequest getPending( Uri data ) {
        String id = extractRequestId( context, data );
        return pendingRequests.get( id );
    }

    /**
     * A null intent is ignored.
     */
    public void unregister( Intent intent ) {
        if ( intent != null ) {
            Uri data = intent.getData();
            String id = extractRequestId( context, data );
            pendingRequests.remove( id );
        }
    }

    public void removeByUri( Uri uri ) {
        String id = extractRequestId( context, uri );
        pendingRequests.remove( id );
    }

    /**
     * try to extract the request id sent with the intent
     *
     * @param context app context
     * @param uri     call url
     * @return request id or null on error
     */
    private static String extractRequestId( Context context, Uri uri ) {
        if ( uri != null ) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if ( scheme != null && ( ( context.getPackageName().toLowerCase( Locale.GERMAN ) + ".mobileshop" ).equals( scheme.toLowerCase( Locale.GERMAN ) )
                    || "intent".equals( scheme ) ) ) {
                if ( host != null && ( "browser_done".equals( host ) || "browser_cancel".equals( host ) ) ) {
                    List<String> pathSegments = uri.getPathSegments();
                    if ( pathSegments != null && pathSegments.size() == 1 ) {
                        return pathSegments.get( 0 );
                    }
                }
            }
        }
        return null;
    }

    public RedirectUris createBrowserUris() {
        // The increment comes first, so the first id is "1". Both URIs share the id, so either
        // callback finds the same pending request.
        String id = Integer.toString( ++requestCounter );
        // Each URI is an Android intent URI carrying a browser_fallback_url extra and closed by
        // ";end".
        Uri doneUri = Uri.parse( buildIntentUrl( "browser_done", id ) + "S.browser_fallback_url=" + buildFallbackUrl( "browser_done", id ) + ";end" );
        Uri cancelUri = Uri.parse( buildIntentUrl( "browser_cancel", id ) + "S.browser_fallback_url=" + buildFallbackUrl( "browser_cancel", id ) + ";end" );
        return new RedirectUris( doneUri, cancelUri );
    }


    private String buildFallbackUrl( String type, String id ) {

        String result = null;
        try {
            // The intent URL is encoded as the uri query parameter of the backend callback page,
            // with "end" appended, and the whole text is encoded once more so it fits as a single
            // extra value. Stays null if encoding throws.
            result = URLEncoder.encode( BackendRegistry.getActiveBackend().getBrowserCallbackUrl() + "?uri="
                    + URLEncoder.encode( buildIntentUrl( type, id ), "UTF-8" ) + "end", "UTF-8" );
        } catch ( UnsupportedEncodingException e ) {
            // UTF-8 is always supported
        }
        return result;
    }

    /**
     * Done and cancel URIs of one request, as returned by createBrowserUris.
     */
    public class RedirectUris {
        private Uri doneUri;
        private Uri cancelUri;

        public RedirectUris( Uri doneUri, Uri cancelUri ) {
            this.doneUri = doneUri;
            this.cancelUri = cancelUri;
        }

        public Uri getCancelUri() {
            return cancelUri;
        }

        public Uri getDoneUri() {
            return doneUri;
        }
    }


    /**
     * Holds the fragment weakly so a pending request does not keep it alive; readers must handle a
     * null get(). The request code and data are stored as given.
     */
    public static class PendingRequest {
        public final WeakReference<Fragment> fragmentRef;
        public final int requestCode;
        public final Parcelable data;

        public PendingRequest( Fragment callback, int requestCode, Parcelable data ) {
            this.fragmentRef = new WeakReference<>( callback );
            this.requestCode = requestCode;
            this.data = data;
        }
    }
}
