/*
 * Copy action for local-scope holders that builds a new ConnectionRequestParams from the given
 * params.
 */
package app.talnolor

object LocalScopeCopyAction : (ConnectionRequestParams) -> ConnectionRequestParams {
    override fun invoke(params: ConnectionRequestParams): ConnectionRequestParams = ConnectionRequestParams(params)
}
