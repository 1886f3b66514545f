/*
 * Runs one resource download pass as a background job: it fetches the resource list, makes sure
 * each resource's file exists under its hash-derived path, announces every file, and then replaces
 * the stored resource rows with the fetched list. The static working flag is raised for the whole
 * pass and lowered in a finally block, so isWorking reports false again even when a request
 * throws. In that case the finished broadcast carries success false and the exception still
 * reaches the caller.
 */
package de.rendavia.mticket.services.resources;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.model.resource.Resource;
import de.rendavia.mticket.model.resource.ResourceList;
import de.rendavia.mticket.peer.resource.ResourcePeer;
import de.rendavia.mticket.request.resource.FileDownloadRequest;
import de.rendavia.mticket.request.resource.ResourceRequest;
import de.rendavia.mticket.services.BaseHttpService;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Downloads the backend's resources (images of categories and products) into the shop's files
 * directory, named by their SHA-1, and records them in the resource table. Each file ready is
 * broadcast locally (ACTION_FILE_LOADED), the end of the run too (ACTION_FINISHED).
 */
public class ResourceService extends BaseHttpService {

    /**
     * Job id passed to start together with this class; ManifestSyncService uses a different one
     * (8431).
     */
    private static final int JOB_ID = 8432;

    public static final String ACTION_FINISHED = "de.rendavia.mticket.services.resources.ACTION_FINISHED";
    public static final String ACTION_FILE_LOADED = "de.rendavia.mticket.services.resources.ACTION_FILE_LOADED";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_PATH = "path";
    public static final String RESULT_RESOURCE = "resource";

    /**
     * Shared by every instance and read by other code through isWorking, hence volatile; only
     * handleIntent changes it.
     */
    private static volatile boolean working;

    /** Whether a download run is going on; files may then not be on disk yet. */
    public static boolean isWorking() {
        return working;
    }

    public static void start(Context context) {
        start(context, ResourceService.class, JOB_ID, new Intent(context, ResourceService.class));
    }

    @Override
    public String getServiceName() {
        return "ResourceService";
    }

    @Override
    public void handleIntent(Intent intent) throws ErrorMessageException, HttpStatusException, SimpleException, IOException {
        working = true;
        boolean success = false;
        try {
            ResourceList list = (ResourceList) new ResourceRequest(getApplicationContext()).execute();
            if (list != null && list.getResources() != null) {
                String directory = ResourcePeer.getTickDirectory(getApplicationContext());
                // Creates the target directory before any download writes into it; an existing
                // directory is left as it is.
                new File(directory).mkdirs();
                for (Resource resource : list.getResources()) {
                    File file = new File(FileUtils.getPathForSha1(directory, resource.getHash()));
                    // A file already at the hash path counts as downloaded and is not fetched
                    // again, yet it is still announced below.
                    if (!file.exists()) {
                        new FileDownloadRequest(getApplicationContext(), new URL(resource.getUrl()), file).execute();
                    }
                    Intent loaded = new Intent(ACTION_FILE_LOADED);
                    loaded.putExtra(RESULT_PATH, file.getPath());
                    loaded.putExtra(RESULT_RESOURCE, resource);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(loaded);
                }
                // The table is replaced only after the loop, so it is updated once every resource
                // was handled. A null list or null resources skip this, and the pass still ends
                // with success true.
                new ResourcePeer(getApplicationContext(), mDatabaseProvider,
                        BackendRegistry.getActiveBackend().getIdentifier()).replaceList(list.getResources());
            }
            success = true;
        } finally {
            working = false;
            Intent finished = new Intent(ACTION_FINISHED);
            finished.putExtra(RESULT_SUCCESS, success);
            LocalBroadcastManager.getInstance(this).sendBroadcast(finished);
        }
    }

    @Override
    public void sendSuccessResult(Intent intent) {
        sendResult(getReceiver(intent), RESULT_OK, getServiceResultBundle());
    }
}
