/*
 * Hostname verifier that adds public-key pinning on top of the platform's default hostname check.
 * The constructor reads domain configs from an XML resource, and each config pairs domain entries
 * with a set of pins. verify hashes the server's leaf public key with SHA-256, Base64-encodes the
 * hash, and accepts it only if the first config matching the host lists that pin. Hosts with no
 * matching config pass after the default check.
 */
package app.talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint(value={"NewApi"})
public final class TlsPinningVerifier
implements HostnameVerifier {
    // Holds one entry per domain-config element in document order; findDomainConfig returns the
    // first match, so order decides when configs overlap.
    public ArrayList domainConfigs = new ArrayList();

    public TlsPinningVerifier(@NonNull Context context) {
        try {
            XmlResourceParser xml = context.getResources().getXml(R.xml.haf_network_security_config);
            try {
                // next reaches the document start and nextTag moves to the root element. In
                // XmlPullParser, type 2 is START_TAG, 3 is END_TAG and 4 is TEXT.
                xml.next();
                xml.nextTag();
                xml.require(2, null, "network-security-config");
                // Each domain-config is parsed whole, including its end tag, so the next END_TAG
                // seen here closes the root; other start tags are skipped.
                while (xml.next() != 3) {
                    if (xml.getEventType() != 2 || !"domain-config".equals(xml.getName())) continue;
                    this.parseDomainConfig(xml);
                }
            }
            catch (Throwable throwable) {
                // On any failure the parser is closed, a close error is kept as suppressed, and
                // the original error is rethrown.
                if (xml != null) {
                    try {
                        xml.close();
                    }
                    catch (Throwable closeError) {
                        throwable.addSuppressed(closeError);
                    }
                }
                throw throwable;
            }
            xml.close();
            return;
        }
        catch (XmlPullParserException | IOException e) {
            if (AppUtils.isDebug()) {
                Log.e("TlsPinning", "Invalid TLS pinning configuration! HTTPS in WebViews is now disabled", e);
            }
            // A parse error sets the list to null instead of keeping partly read configs; a log
            // entry appears only in debug builds.
            this.domainConfigs = null;
            return;
        }
    }

    public final ItemCollection findDomainConfig(String host) {
        for (ItemCollection itemCollection : (ArrayList<ItemCollection>) this.domainConfigs) {
            boolean matched = false;
            Iterator<DomainEntry> iterator = itemCollection.entries.iterator();
            while (iterator.hasNext()) {
                DomainEntry item = iterator.next();
                // Example: an entry "b.c" with includeSubdomains matches hosts "b.c" and "a.b.c"
                // but not "xb.c", because the suffix includes the leading dot. Without the flag,
                // only "b.c" matches.
                if (item.domain.equals(host) || item.includeSubdomains && host.endsWith(ProtocolUtils.newStringBuilder(".").append(item.domain).toString())) {
                    matched = true;
                    break;
                }
            }
            if (matched) {
                return itemCollection;
            }
        }
        return null;
    }

    public final void parseDomainConfig(XmlResourceParser xmlResourceParser) throws IOException, XmlPullParserException {
        xmlResourceParser.require(2, null, "domain-config");
        // arrayList collects the domain entries and hashSet collects the pins; duplicate pins
        // collapse in the set.
        ArrayList arrayList = new ArrayList();
        HashSet hashSet = new HashSet();
        while (xmlResourceParser.next() != 3) {
            if (xmlResourceParser.getEventType() != 2) continue;
            if ("domain".equals(xmlResourceParser.getName())) {
                xmlResourceParser.require(2, null, "domain");
                boolean includeSubdomains = xmlResourceParser.getAttributeBooleanValue(null, "includeSubdomains", false);
                // A domain element with no text gives an empty domain.
                String domain = "";
                if (xmlResourceParser.next() == 4) {
                    domain = xmlResourceParser.getText();
                    xmlResourceParser.nextTag();
                }
                // require throws unless the parser now stands on the closing domain tag, so a
                // domain element cannot contain child elements.
                xmlResourceParser.require(3, null, "domain");
                arrayList.add(new DomainEntry(domain, includeSubdomains));
                continue;
            }
            if ("pin-set".equals(xmlResourceParser.getName())) {
                xmlResourceParser.require(2, null, "pin-set");
                while (xmlResourceParser.next() != 3) {
                    if (xmlResourceParser.getEventType() != 2 || !"pin".equals(xmlResourceParser.getName())) continue;
                    xmlResourceParser.require(2, null, "pin");
                    String digest = xmlResourceParser.getAttributeValue(null, "digest");
                    String pin;
                    if (xmlResourceParser.next() == 4) {
                        pin = xmlResourceParser.getText();
                        xmlResourceParser.nextTag();
                    } else {
                        pin = "";
                    }
                    xmlResourceParser.require(3, null, "pin");
                    // A pin without a digest attribute is stored as SHA-256. verify looks up only
                    // SHA-256 keys, so pins with any other digest never match.
                    hashSet.add(new EntryKey(digest == null ? "SHA-256" : digest, pin));
                }
                xmlResourceParser.require(3, null, "pin-set");
            }
        }
        // A domain-config with no pin-set gets an empty set, so every certificate for its domains
        // fails the pin check.
        this.domainConfigs.add(new ItemCollection(arrayList, hashSet));
        xmlResourceParser.require(3, null, "domain-config");
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        ItemCollection itemCollection;
        // The platform check runs first, and a failure there rejects the connection whatever the
        // pins say.
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
            return false;
        }
        try {
            // Only the first certificate, the server's own, is pinned.
            Certificate certificate = session.getPeerCertificates()[0];
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] encoded = certificate.getPublicKey().getEncoded();
            if (encoded == null) {
                Log.e("TlsPinning", "TLS Pinning error: public key does not support encoding");
                return false;
            }
            messageDigest.update(encoded);
            // Flag 2 is Base64.NO_WRAP, which gives one line with no trailing newline, so the
            // result can equal the stored pin text.
            String fingerprint = Base64.encodeToString(messageDigest.digest(), 2);
            itemCollection = this.findDomainConfig(hostname);
            if (itemCollection == null) {
                // A host outside every config is accepted without any pin comparison.
                return true;
            }
            Set set = itemCollection.keys;
            // The lookup relies on EntryKey equality, so a pin's text must match this Base64 form
            // exactly, padding included.
            EntryKey key = new EntryKey("SHA-256", fingerprint);
            boolean matches = set.contains(key);
            if (!matches) {
                if (!AppUtils.isDebug()) return matches;
                Log.e("TlsPinning", "TLS PINNING ERROR: Fingerprints do not match! expected: " + set + " actual: " + key);
                return matches;
            }
            return matches;
        }
        catch (NoSuchAlgorithmException | SSLPeerUnverifiedException e) {
            // A missing algorithm or an unverified peer rejects the connection; the error is
            // logged only in debug builds.
            if (!AppUtils.isDebug()) return false;
            Log.e("TlsPinning", "Error in SSL pinning", e);
            return false;
        }
    }
}
