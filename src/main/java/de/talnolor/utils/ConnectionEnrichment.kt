package de.talnolor.utils

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.talnolor.Connection
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * The connection as the map shows it, with what an enrichment service adds to it (ServerInfo's enrichment proxy,
 * HCIServiceRequest_ServerInfo.getEnrichmentProxyInfo). The app asks the server for no enrichment proxy, so there
 * is nothing to add: the connection comes back as it is, at once.
 */
fun Connection.enrichAsync(context: Context, owner: LifecycleOwner): Deferred<Connection> = CompletableDeferred(this)
