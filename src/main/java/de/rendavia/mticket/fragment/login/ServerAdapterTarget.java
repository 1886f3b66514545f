package de.rendavia.mticket.fragment.login;

/**
 * Target for interacting with the bind(ServerAdapterTarget, ServerConfig) method of the
 * {@link de.rendavia.mticket.fragment.login.TConnectServerAdapter.ServerBinder}
 */
interface ServerAdapterTarget
{
}
