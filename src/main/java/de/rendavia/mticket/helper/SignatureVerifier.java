/*
 * Checks that a ticket's meta and template strings carry valid SHA1withRSA signatures from a
 * certificate that chains to an embedded root, and that the ticket's parsed objects match the ones
 * the caller passes in. verifyTicket parses the ticket's certificate once. For each of the two
 * parts it calls verifySignature, which first runs checkSubCertificate (root key check, then
 * validity at ServerTimeManager time) and then verifies the hex signature decoded by hexToBytes.
 * Every failure inside verifySignature is logged and turned into false, not thrown. On the first
 * failed step verifyTicket reports that part's data and signature through reportFailure and
 * returns false, and an expired certificate also sends its own log entry.
 */
package de.rendavia.mticket.helper;

import android.content.Context;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.common.TicketFailureLogger;
import de.rendavia.mticket.exception.WrappedException;
import de.rendavia.mticket.model.KeyValuePair;
import de.rendavia.mticket.model.log.LogEntry;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.Ticket;
import de.rendavia.mticket.model.ticket.TicketEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SignatureVerifier
{
    /* Charset */
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Held only so that the two log paths (reportFailure and the expiry branch of
     * checkSubCertificate) can hand it to TicketFailureLogger.
     */
    private Context context;

    /**
     * @param context
     *            Given context for transport to internal methods
     * 
     */
    public SignatureVerifier(Context context)
    {
        this.context = context;
    }

    /**
     * Sends log message to the server.
     * 
     * @param ticketId
     *            Ticket ID.
     * @param certificate
     *            X509Certificate.
     * @param data
     *            Data to be verified.
     * @param signature
     *            Signature for the data.
     */
    private void reportFailure(String ticketId, X509Certificate certificate, String data, String signature)
    {
        /* create log entry */
        LogEntry logEntry = new LogEntry();
        logEntry.setMessageCode("ticket_signature_failure");
        logEntry.setMessage("Signaturprüfung ist fehlgeschlagen");
        logEntry.addParam(new KeyValuePair("ticket_id", ticketId));
        // The certificate is named by its subject distinguished name. When parsing failed, the
        // literal string "null" is sent instead, so a missing certificate is still reported.
        if (certificate != null)
            logEntry.addParam(new KeyValuePair("certificate_identifier", certificate.getSubjectX500Principal().getName()));
        else
            logEntry.addParam(new KeyValuePair("certificate_identifier", "null"));
        logEntry.addParam(new KeyValuePair("data", data));
        logEntry.addParam(new KeyValuePair("signature", signature));
        logEntry.addDeviceParams();

        /* send log entry */
        TicketFailureLogger.sendLogInBackground(context, logEntry);
    }

    /**
     * verify contents of ticket2 object
     * 
     * @param ticket2
     *            ticket2
     * @return boolean true if the signature of meta, meta object, template and
     *         template object be verified correctly.
     */
    public boolean verifyTicket(Ticket ticket2, BaseTicketMeta meta, TicketEntry template)
    {
        // Parsed once and reused for both signature checks. It is null when the ticket has no
        // certificate or the text fails to parse; the first verifySignature call then fails and
        // this method reports and returns false.
        X509Certificate certificate = parseCertificate(ticket2.getCertificate());

        /* verify meta signature */
        if (!verifySignature(ticket2.getMeta(), ticket2.getMetaSignature(), certificate))
        {
            /* report signature failure */
            reportFailure(ticket2.getPurchaseId(), certificate, ticket2.getMeta(), ticket2.getMetaSignature());

            // The meta signature is checked before its parsed object is compared. Each step
            // returns on failure, so one call sends at most one report.
            return false;
        }

        /* verify meta object */
        if (!ticket2.getMetaObject().equals(meta))
        {
            /* report signature failure */
            reportFailure(ticket2.getPurchaseId(), certificate, ticket2.getMeta(), ticket2.getMetaSignature());

            // A valid signature is not enough: the ticket's own parsed meta object must also equal
            // the meta passed in, by its equals. A mismatch is reported with the meta string and
            // signature, just like a signature failure.
            return false;
        }

        /* verify template signature */
        if (!verifySignature(ticket2.getTemplate(), ticket2.getTemplateSignature(), certificate))
        {
            /* report signature failure */
            reportFailure(ticket2.getPurchaseId(), certificate, ticket2.getTemplate(), ticket2.getTemplateSignature());

            // Same order for the template: signature first, then parsed object. The template
            // checks are reached only after both meta checks pass.
            return false;
        }

        /* verify template object */
        if (!ticket2.getParsedTemplate().equals(template))
        {
            /* report signature failure */
            reportFailure(ticket2.getPurchaseId(), certificate, ticket2.getTemplate(), ticket2.getTemplateSignature());

            return false;
        }

        // Reached only when both signatures verify and both parsed objects match the arguments.
        return true;
    }

    /**
     * Verifies the signature for a given data text. The certificate is first
     * checked against the root certificate, then the signature is verified
     * with its public key using SHA1withRSA.
     * 
     * @param data
     *            Data that was used to create the signature.
     * @param signature
     *            Signature as hex string.
     * @param key
     *            X509Certificate object containing the public key to be used
     *            for the verification.
     * @return Returns TRUE if the signature is valid, otherwise FALSE.
     */
    private boolean verifySignature(String data, String signature, X509Certificate key)
    {
        try
        {
            // A null data string is verified as empty input instead of throwing, so the result
            // then depends only on whether the signature matches zero bytes.
            String verificationData = data == null ? "" : data;
            // Runs the chain and validity check on every call, so a passing ticket has its
            // certificate checked twice. A null or failing certificate throws WrappedException,
            // which is caught below, and the signature is never examined.
            checkSubCertificate(key);

            /* check if verification works */
            Signature signatureVerifier = Signature.getInstance("SHA1withRSA");
            signatureVerifier.initVerify(key.getPublicKey());
            // The signer must have signed the UTF-8 bytes of exactly this string; any change in
            // characters or whitespace makes verify return false.
            signatureVerifier.update(verificationData.getBytes(UTF8_CHARSET));

            // The signature arrives as hex text. A null signature throws NullPointerException and
            // an odd-length one throws IndexOutOfBoundsException inside hexToBytes; both are
            // caught below and become false.
            return signatureVerifier.verify(hexToBytes(signature));

        }
        catch (SignatureException e)
        {
            // Each catch only logs the exception's class name and message. No checked or listed
            // exception leaves this method, so callers see every such failure as a plain false.
            LogCat.e("SignatureVerifier", new StringBuilder().append("verifySignatur ").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage()).toString());
        }
        catch (NoSuchAlgorithmException e)
        {
            LogCat.e("SignatureVerifier", new StringBuilder().append("verifySignatur ").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage()).toString());
        }
        catch (InvalidKeyException e)
        {
            LogCat.e("SignatureVerifier", new StringBuilder().append("verifySignatur ").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage()).toString());
        }
        catch (WrappedException e)
        {
            // WrappedException comes from checkSubCertificate: a null, expired, not-yet-valid or
            // root-mismatched certificate, or one whose check could not run.
            LogCat.e("SignatureVerifier", new StringBuilder().append("verifySignatur ").append("c").append(": ").append(e.getMessage()).toString());
        }
        catch (NullPointerException e)
        {
            // Covers null inputs such as a null signature string reaching hexToBytes.
            LogCat.e("SignatureVerifier", new StringBuilder().append("verifySignatur ").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage()).toString());
        }
        catch (IndexOutOfBoundsException e)
        {
            LogCat.e("SignatureVerifier", new StringBuilder().append("verifySignatur ").append(e.getClass().getSimpleName()).append(": ").append(e.getMessage()).toString());
        }
        // Reached only after one of the exceptions above was caught.
        return false;
    }

    /**
     * parse x509 certificate from string
     * 
     * @param certificateString
     *            string certificate
     * @return X509Certificate x509 certificate
     */
    private X509Certificate parseCertificate(String certificateString)
    {
        // Declared outside the try so the finally block can close it on both the success and the
        // failure path.
        ByteArrayInputStream s = null;

        if (certificateString == null)
        {
            // A null string returns null without logging, the same result as a parse failure.
            return null;
        }

        try
        {
            // The PEM text, including its BEGIN and END lines, is handed to the X.509 factory as
            // UTF-8 bytes.
            s = new ByteArrayInputStream(certificateString.getBytes(UTF8_CHARSET));
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // generateCertificate reads only the first certificate from the stream, so for text
            // holding several PEM blocks only the first one is returned.
            X509Certificate cert = (X509Certificate) cf.generateCertificate(s);

            return cert;
        }
        catch (CertificateException e)
        {
            // A malformed certificate is logged with its stack trace and falls through to return
            // null instead of throwing.
            LogCat.stackTrace("SignatureVerifier", e);
        }
        finally
        {
            if (s != null)
            {
                try
                {
                    s.close();
                }
                catch (IOException e)
                {
                    LogCat.e("SignatureVerifier", e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * Checks the given subcertificate against the root certificate
     * 
     * @param subCertificate
     *            x509 sub-certificate
     * @return boolean true if checking succeed
     * @throws WrappedException
     */
    private boolean checkSubCertificate(X509Certificate subCertificate) throws WrappedException
    {
        try
        {
            if (subCertificate == null)
            {
                // A null certificate, for example from a failed parseCertificate, becomes a
                // WrappedException here rather than a NullPointerException further down.
                throw new WrappedException("Sub-Certificate is null");
            }

            /* create root certificate */
            Certificate rootCertificate = parseCertificate("-----BEGIN CERTIFICATE-----\nMIIGTjCCBDagAwIBAgICEAAwDQYJKoZIhvcNAQELBQAwgboxCzAJBgNVBAYTAkRFMRAwDgYDVQQIDAdIYW1idXJnMRAwDgYDVQQHDAdIYW1idXJnMRkwFwYDVQQKDBBFT1MgVXB0cmFkZSBHbWJIMSAwHgYDVQQLDBdIb3N0aW5nIC8gSVQgRGVwYXJ0bWVudDEjMCEGA1UEAwwaUm9vdCBDQSAtIEVPUyBVcHRyYWRlIEdtYkgxJTAjBgkqhkiG9w0BCQEWFnN1cHBvcnRAZW9zLXVwdHJhZGUuZGUwHhcNMTUxMDE5MDkwNTI3WhcNMjUxMDE2MDkwNTI3WjCBsDELMAkGA1UEBhMCREUxEDAOBgNVBAgMB0hhbWJ1cmcxGTAXBgNVBAoMEEVPUyBVcHRyYWRlIEdtYkgxIDAeBgNVBAsMF0hvc3RpbmcgLyBJVCBEZXBhcnRtZW50MSswKQYDVQQDDCJJbnRlcm1lZGlhdGUgQ0EgLSBFT1MgVXB0cmFkZSBHbWJIMSUwIwYJKoZIhvcNAQkBFhZzdXBwb3J0QGVvcy11cHRyYWRlLmRlMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAwjLVEIPe4TDqwwfyUwImaTkLnHls1rWEZQmn05HZ5VjQ+r273NZXP5ayKws9RPC1YHlbTRPlHOxw7zK/mJixttjtRLDfuEq6J+Tnmaj4QJQfouGglwqTnJaNpbeQ28Rgqt3zNeyb7coNk6p+BB1JIG1Gs3T/mtjlD0y0/D2tsabc90zs+HJTzfspawXLAl8TtzovPhGuyxKKL69lzvayuKZNQOlFGzl+VmSbf821epWmFhshpqAgMWDNAZ4dsIgjN2nyhy4rpqVw8vowLx1OQMiSIBUyxXJA+QLD019lZKfK+UFS1O6Fv4BXB+9RZ9NeiMu4y3QXNrAoNIje9AeT206FglhrOf7VoXEjnuAgV7fKHc7/J/sK7P30+E1wdFcWeC4HXsyrKP09twMkyYDmGpWvsyVJxHn0wRszrUVhEYjsMbiV2FEMrfPjuPwkEi7Zv0u14dGVSnGo+y3FzWmuVIdTrgg7eKvAAVL/MQGqxxoLb7ZKoe0WJKHZ+bO1jjy1/6BEsVyPnq/xHnJ6OKvyJkvM5W25NUhGlu20k8l6bEtoECl+w/M0TVTk9HZN4VY8N3Y1CtLl26i8BYJuYtLLfb73AmtfqONDmktUSLrsXDMqHjPvrjrY8rDWBGUBJZoD5N9MEyeL7uXk2ArRHm8MU1cDisNKlaL9hQoJPFgEwn8CAwEAAaNmMGQwHQYDVR0OBBYEFPLOe0kTVIrFzk7cF6yW7qxxKEdLMB8GA1UdIwQYMBaAFJceOIJZlUY6Y14BfXWwaIY1Z00IMBIGA1UdEwEB/wQIMAYBAf8CAQAwDgYDVR0PAQH/BAQDAgGGMA0GCSqGSIb3DQEBCwUAA4ICAQA61YV4pYwZFYx5fmL2Qujzb/R0UAPQIVBR3fCR+e1i1lmv3coUGVi3dvcU8Cnmd6TLGQOBJGitp15jlpt948CJFQq6G0BYEny1JLmiB2ULfJbt8mt4psuVWblkS1IABGgaNU0H/3wKU8NaFN+9vn6LYi0hfymT+Pdh1yVzhD7CeXrDUcplUdcxAR2pDRht1hJfxaWynLSjsdwoZyLayaVCkRhx/rJqi2LJeZbEVC2IzK2FWMzu9p6wUag3jHUAMajpgadVe8fPABcHh0JcNKguZmlIMst2lTxM5qkNKmJgznYMppfq11dtQwQlL+OSyIIJj50vryc5hx3HMeof3IZVjxjQp+5oJeSyI6WZ5DHAz2zdM0frdEYY6SG/rkQWRPJ4n9xbRAjkNuplsD09/TOpJs3JZbNZ8V7hiRqV6DvtQQ7mr7nIORv2M5+qSfwe0rKUu6iAnrdezQyFHC/d6bLHEG0BCXtSI8onoVgccBqd0aGQRiGlHD7cC3Fe/iEbqGCXqCNCMXWLXztRZ5ux9QmMGlce6eAz1MV0sx2PFKwuMoZd57DIaxYdoy6+L4Cxe5Ozv/POro63QMxShtsG6UvJS25QXb08TWqGwSGpG78Yp7JEEVJjEXEeNPRpl0R0sV8q2F32Ux4h7h1JVbHRJ1cBcG1Azvr1hxVi5J4hhzzsbw==\n-----END CERTIFICATE-----\n-----BEGIN CERTIFICATE-----\nMIIGXDCCBESgAwIBAgIJAP0shAXmDEcVMA0GCSqGSIb3DQEBCwUAMIG6MQswCQYDVQQGEwJERTEQMA4GA1UECAwHSGFtYnVyZzEQMA4GA1UEBwwHSGFtYnVyZzEZMBcGA1UECgwQRU9TIFVwdHJhZGUgR21iSDEgMB4GA1UECwwXSG9zdGluZyAvIElUIERlcGFydG1lbnQxIzAhBgNVBAMMGlJvb3QgQ0EgLSBFT1MgVXB0cmFkZSBHbWJIMSUwIwYJKoZIhvcNAQkBFhZzdXBwb3J0QGVvcy11cHRyYWRlLmRlMB4XDTE1MTAxOTA5MDAxMFoXDTM1MTAxNDA5MDAxMFowgboxCzAJBgNVBAYTAkRFMRAwDgYDVQQIDAdIYW1idXJnMRAwDgYDVQQHDAdIYW1idXJnMRkwFwYDVQQKDBBFT1MgVXB0cmFkZSBHbWJIMSAwHgYDVQQLDBdIb3N0aW5nIC8gSVQgRGVwYXJ0bWVudDEjMCEGA1UEAwwaUm9vdCBDQSAtIEVPUyBVcHRyYWRlIEdtYkgxJTAjBgkqhkiG9w0BCQEWFnN1cHBvcnRAZW9zLXVwdHJhZGUuZGUwggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQDDtvRwBWeZxypzQ/sN1yquTfqWKQRGYOT0z+ytqQlu+vDzH2FPc05aYKVNOlrLZPTiqdmvhE0sekgDNmnafFicW0Ilynh3jumKVkFC6RedCD7jaiwTCSy5oCEeY6upl+JT3u1VJ+ZFU56MtKIQ0xyPOKzsDzoyhDpGcCov1DnPKjr6cC4E7QUay3R2V4uCNcbU0hddgIJQPfHltZ0K0mOMy0WAy0DJhCafnbG09HJaOPq75sIwCHm3P1ZucilnQeIoiiefRzyH3CpyRcYD2oWOKPaGKfs0uJ1Viu3YNs+8Bk3OooPsNfh4bV20POg9JepHLqjLbqSRI8eW7QQ9dlrA+uBJQLO+t5OFShD1NT+x9U9Bc4PcESXRkFVg0QCfmZ/ccbqUKIbFdS0XriAWqCikzZ458f1YCp17RLfFsNlTiw/hV0QIOKttrY8++YZiE1eDCRo/D9hVSMrN+ozbTvugpTJk2cJNf+hMqvHxBxoImr8DVMFtPoMeBGCLOW0c7evVT9a16zM10zuK/KO/X6HfKtBsQLdaPKfNVO6WzZGTxxZFSwvVou837oP++leOoYt5L5ZuNrIN4A5qTQvzMoxakdaNnWkpY/LZOUyniKhENpDB+COBIo44wLkocUmNh/XkoBArbE6JD0JRBbQO0Q0rq4YflwUNlKbiO/Xo84I/EQIDAQABo2MwYTAdBgNVHQ4EFgQUlx44glmVRjpjXgF9dbBohjVnTQgwHwYDVR0jBBgwFoAUlx44glmVRjpjXgF9dbBohjVnTQgwDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8EBAMCAYYwDQYJKoZIhvcNAQELBQADggIBAGNFCviMmlMKAKvNXvv6EisKMUV0qyfFRrnHCM+0i5MftbekWlecmzOqfPhPORwtnSLnOYhhxDMNEqsDe+iUbbuttDv/pMJc+TtoNETlOniuLBbZ+6t0neK1mJAgIooXSfzx1nvBmAK0K8bQ7aPwkUrsF/E4hK75sVliPsB8WVE04VgzPTyzLtbkDEWZvfUUqV1xUb7Q+Br8qRJFxiF143JnxXgOnPUDRAOW909kOerY4DPsjIntQLVMCTk2n/L5mWgsWQghrt3XaK4tV6rRMtrgBh14J3z2rnCKa5Ec4173UgzJluuhLO1SSmc72Q8vAcNroB4pTJve8YgLnxjs9A1skpZ635MsBNilBjBcCDJrjksOu/K42OzWTn0bb4Czu9NJXhY1stJUiM1dTUFimN2S6H/9PGeG9X00rnu1qqb1lTPsKon4hGUn4uQhiH38b7TyVfKaC5xcViGXJcIYXzB/f23UT2U9oO6ZVwmoNqcC5QDGvW+JD7XHz9PtdsmNbeb/92Smccewp4YbE5r7lLjRcVWKDvJKBGL58grCdLWdAGApb6I5420smGZIfDlIi1Jbsz2wyPKCu6nM2G+sLjGn03iGZaY/Ly7RujY3cEVR+yRy3FH2vfLLXxmriNAZva+RBZM6mA2q6MoW9c+1h07WB3ck/Ppo8tDzojUvqLJF\n-----END CERTIFICATE-----");
            // The embedded text holds two PEM blocks; parseCertificate returns only the first, and
            // the sub-certificate is verified against that block's public key. Null here means the
            // embedded text did not parse.
            if (rootCertificate == null)
            {
                throw new WrappedException("Root-Certificate is null");
            }

            /* check if subcertificate could be validated against root certificate */
            subCertificate.verify(rootCertificate.getPublicKey());
            /* check if subcertificate is not out of date */
            subCertificate.checkValidity(new Date(ServerTimeManager.getServerTimeMillis()));
        }
        catch (CertificateExpiredException e)
        {
            // Expired and not-yet-valid are subclasses of CertificateException, so Java requires
            // them to be caught before it. Only the expiry case also sends a server log entry with
            // the subject name and the notAfter date, formatted as yyyy-MM-dd HH:mm:ss in the US
            // locale.
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(CertificateExpiredException.class.getSimpleName()).append(":").append(e.getMessage()).toString());
            /* create log entry to inform server */
            LogEntry logEntry = new LogEntry();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            logEntry.setMessageCode("ticket_certificate_expired");
            logEntry.setMessage("Zertifikat ist abgelaufen");
            logEntry.addParam(new KeyValuePair("certificate_identifier", subCertificate.getSubjectX500Principal().getName()));
            logEntry.addParam(new KeyValuePair("expired_date", sdf.format(subCertificate.getNotAfter())));
            logEntry.addDeviceParams();

            /* send log entry */
            TicketFailureLogger.sendLogInBackground(context, logEntry);

            // Every catch here rethrows as WrappedException, keeping the cause, so verifySignature
            // treats each of these cases as a failed signature.
            throw new WrappedException("Sub-Certificate is expired", e);
        }
        catch (CertificateNotYetValidException e)
        {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(CertificateNotYetValidException.class.getSimpleName()).append(":").append(e.getMessage()).toString());
            // A certificate whose validity starts after the ServerTimeManager time is rejected the
            // same way, but it is only logged locally.
            throw new WrappedException("Sub-Certificate is not yet valid", e);
        }
        catch (InvalidKeyException e)
        {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(InvalidKeyException.class.getSimpleName()).append(":").append(e.getMessage()).toString());
            throw new WrappedException(e);
        }
        catch (CertificateException e)
        {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(CertificateException.class.getSimpleName()).append(":").append(e.getMessage()).toString());
            throw new WrappedException(e);
        }
        catch (NoSuchAlgorithmException e)
        {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(NoSuchAlgorithmException.class.getSimpleName()).append(":").append(e.getMessage()).toString());
            throw new WrappedException(e);
        }
        catch (NoSuchProviderException e)
        {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(NoSuchProviderException.class.getSimpleName()).append(":").append(e.getMessage()).toString());
            throw new WrappedException(e);
        }
        catch (SignatureException e)
        {
            LogCat.e("SignatureVerifier", new StringBuilder().append("checkSubCertificate ").append(SignatureException.class.getSimpleName()).append(":").append(e.getMessage()).toString());
            // Raised when the sub-certificate's signature does not verify under the root
            // certificate's public key.
            throw new WrappedException("Sub-Certificate could not be verified against Root-Certificate", e);
        }

        // Only reached when both the root check and the validity check pass; callers learn of a
        // failure only through the exception.
        return true;
    }

    /**
     * Converts hex string into byte array
     * 
     * @param s
     *            Hex string representation
     * 
     * @return Hex as byte array
     */
    private byte[] hexToBytes(String s)
    {
        int len = s.length();
        // Two hex characters give one byte, so the array is half the string's length.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
        {
            // The first character of each pair is the high nibble and the second the low nibble.
            // For "0aff", i=0 gives (0<<4)+10 = 10 and i=2 gives (15<<4)+15 = 255, which casts to
            // byte -1. An odd length makes charAt(i+1) throw IndexOutOfBoundsException on the last
            // pair.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

}
