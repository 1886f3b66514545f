/*
 * Downloads the body of an authenticated GET request into the given destination file instead of
 * returning a parsed response. readResponse writes the stream and keeps the resulting path, so
 * getFilePath stays null until readResponse has run. Both readResponse and parseResponse return
 * null.
 */
package de.rendavia.mticket.request.resource;

import android.content.Context;

import de.rendavia.mticket.network.HttpHeaders;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.GetHttpRequest;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.resources.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download a file from a url
 *
 */
public class FileDownloadRequest extends GetHttpRequest {

    private final File destination;
    /**
     * Path reported by FileUtils for the written file; null until a download has been written.
     */
    private String filePath = null;

    public FileDownloadRequest(Context context, URL url, File destination) {
        super(context, url);
        this.destination = destination;
    }

    @Override
    public BaseHttpResponse readResponse(HttpURLConnection connection) throws IOException {
        int returnCode;
        String statusCodeMessage;
        HttpResponseStatus status;
        HttpHeaders headerFields;
        status = new HttpResponseStatus();
        returnCode = connection.getResponseCode();
        statusCodeMessage = connection.getResponseMessage();
        status.setStatusCode(returnCode);
        status.setStatusCodeMessage(statusCodeMessage);
        headerFields = new HttpHeaders(connection.getHeaderFields());
        // A 401 is only logged here, and the input stream is still read on the next line.
        if (status.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            logAuthenticationFailure();
        }
        // For error statuses such as 401 or 404, HttpURLConnection.getInputStream throws
        // IOException, which propagates out of readResponse and leaves filePath unchanged.
        filePath = FileUtils.writeStreamToFile(connection.getInputStream(), destination, true);

        return null;
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

    /**
     *
     * @param httpResponse
     * @return not used
     */
    @Override
    public Object parseResponse(BaseHttpResponse httpResponse) {
        return null;
    }

    public String getFilePath() {
        return filePath;
    }
}
