package de.rendavia.mticket.crypto;

import de.rendavia.mticket.model.manifest.ProtocolPort;

import javax.crypto.spec.SecretKeySpec;

/**
 * The key under which the credentials of one protected server (protocol, host, port, realm of the
 * manifest's htaccess entries) are stored.
 */
public class ManifestKey {

    private final SecretKeySpec secretKey;

    public ManifestKey(ProtocolPort protocolPort) {
        secretKey = CryptoUtil.deriveKey(protocolPort.getProtocol() + "://" + protocolPort.getHost() + ":"
                + protocolPort.getPort() + "|" + protocolPort.getRealm());
    }

    public SecretKeySpec getSecretKey() {
        return secretKey;
    }
}
