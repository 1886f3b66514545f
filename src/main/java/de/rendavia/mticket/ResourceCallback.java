/*
 * Callback reporting each downloaded resource with its file, and completion with whether all
 * resources exist.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.model.resource.Resource;

import java.io.File;

public interface ResourceCallback {

    void onResourceDownloaded(Resource resource, File file);

    void onCompleted(boolean allResourcesExist);

}
