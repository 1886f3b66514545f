package app.talnolor

import android.content.Context

/**
 * The device's offline timetable as source of connections (search method OFFLINE). The app carries no
 * offline timetable data, so a search gives the failure REQUEST_UNSUPPORTED.
 */
class OfflineDataSource(context: Context) : ConnectionRepository {

    override suspend fun search(requestParams: ConnectionRequestParams): Result<ConnectionList> =
        Result.failure(ResultException(LoadError(LoadError.RequestErrorType.REQUEST_UNSUPPORTED, null, null)))

    override suspend fun scroll(list: ConnectionList, forward: Boolean): Result<ConnectionList> =
        Result.failure(ResultException(LoadError(LoadError.RequestErrorType.REQUEST_UNSUPPORTED, null, null)))
}
