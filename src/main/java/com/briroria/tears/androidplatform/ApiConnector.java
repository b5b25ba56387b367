/*
 * Sends form-encoded POST requests to the game server and returns each response body as a string,
 * and sets up process-wide TLS trust for that server. requestPath builds the URL from the system
 * property or the default host, and openConnection configures the connection and writes the body
 * before returning it. The two public request methods only pick the endpoint name and the
 * parameters. trustServerCertificate replaces the default socket factory and hostname verifier of
 * HttpsURLConnection, which affects HTTPS connections opened after it runs.
 */
package com.briroria.tears.androidplatform;

import android.content.Context;

import com.lantafen.http.Params;
import com.lantafen.tool.Closer;
import com.lantafen.tool.FileIO;
import com.briroria.tears.app.AppEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class ApiConnector {

    /**
     * Default host when the property is unset, and the one host name that the verifier installed
     * by trustServerCertificate accepts without the platform check.
     */
    private static final String SERVER_HOST = "ats.tearsgame.example";

    /** System property holding the server's base URL, e.g. http://127.0.0.1:8080 for a stand-in. */
    public static final String SERVER_URL_PROPERTY = "tears.server.url";

    /**
     * Every call is a POST under /ats/at/ of the base URL (port 8080 by default), and the whole
     * response body is read as one string.
     */
    private String requestPath(String path, Params params) throws IOException{
        HttpURLConnection c = openConnection(System.getProperty(SERVER_URL_PROPERTY, "https://" + SERVER_HOST + ":8080") + "/ats/at/" + path, params, null);
        try {
            c.connect();
            // getInputStream throws IOException for HTTP error statuses (400 and up), so a failed
            // reply reaches the caller as an exception rather than as a string.
            return FileIO.readString(c.getInputStream(), AppEnvironment.charset);
        } finally {
            // Runs whether reading succeeded or threw, so the connection is released either way.
            c.disconnect();
        }
    }
    
    /**
     * Headers are set before getOutputStream because request properties cannot be changed once the
     * connection is open. The returned connection already carries its body, if there is one.
     */
    private HttpURLConnection openConnection(String url, Params params, Params headers) throws IOException{
        URL requestUrl = new URL(url);
        HttpURLConnection c = (HttpURLConnection) requestUrl.openConnection();
        
        c.setDoInput(true);
        c.setDoOutput(true);
        // 30 s to connect and 180 s to wait for data. A slower server surfaces as a
        // SocketTimeoutException.
        c.setConnectTimeout(30000);
        c.setReadTimeout(180000);
        c.setDefaultUseCaches(false);
        c.setUseCaches(false);
        c.setRequestMethod("POST");
        // The header declares UTF-8 while the body is encoded with AppEnvironment.charset, and
        // these agree while that field keeps its UTF-8 default.
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        if( headers != null && !headers.isEmpty() ){
            for( String key : headers.keySet() ){
                c.setRequestProperty(key, headers.get(key));
            }
        }
        
        // Null or empty params write no body, so getMonsterList sends a POST with no content.
        if( params != null && !params.isEmpty() ){
            OutputStream os = null;
            try {
                os = c.getOutputStream();
                FileIO.writeStringTo(params.toString(), AppEnvironment.charset, os);
            } finally {
                // Closing the stream ends the body. The response is read later, in requestPath.
                Closer.closeObject(os);
            }
        }
        
        return c;
    }

    public String getMonsterList() throws IOException {
        Params params = null;
        return requestPath("getMonsterList", params);
    }
    
    public String registerClient(final Context context, String deviceId) throws IOException{
        // Sends only device_id. registerDevice stores the returned body as the client id.
        Params params = new Params().put("device_id", deviceId);
        return requestPath("registerNewClient", params);
    }
    
    /**
     * Builds a key store holding only the embedded certificate and makes it the trust source for
     * later HttpsURLConnections in the process, in place of the platform's default trust anchors.
     */
    public void trustServerCertificate() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        String certString = "-----BEGIN CERTIFICATE-----\nMIIDgzCCAmugAwIBAgIEC80eQzANBgkqhkiG9w0BAQsFADByMQswCQYDVQQGEwJL\nUjEOMAwGA1UECBMFU2VvdWwxDjAMBgNVBAcTBVNlb3VsMRUwEwYDVQQKEwxhY2lk\ncmFpbmNpdHkxFTATBgNVBAsTDGFjaWRyYWluY2l0eTEVMBMGA1UEAxMMYWNpZHJh\naW5jaXR5MB4XDTE3MDMxMTAwMDY1MFoXDTE3MDYwOTAwMDY1MFowcjELMAkGA1UE\nBhMCS1IxDjAMBgNVBAgTBVNlb3VsMQ4wDAYDVQQHEwVTZW91bDEVMBMGA1UEChMM\nYWNpZHJhaW5jaXR5MRUwEwYDVQQLEwxhY2lkcmFpbmNpdHkxFTATBgNVBAMTDGFj\naWRyYWluY2l0eTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKGid3GJ\nvRZiU5yYxFV690J8MOuUwx5JPLijK9k7xU6im3CruU5nkGC+VQ57jruO4JolwTot\nK1IOtczf4OZFEEeaNksds7GuWecKxPhU1FbjFZVlNS4Sxsi7eDqBiidqhOGbZSh7\no/ZFio8AWAS6rm/ztewsGzydz2/Q3UIOKEWzUUxFcyV2na+GJezepvwjIfAMYDGq\n14wYQhPK4EIDUG7ciOG4tZ9RBuGeuvgHV4OcmhSNzxTOrjWiP3XeYU9P49SAewlE\nQhLWAWeObi8vDaz0/mX6Svkq/fjeJORctRfBGUFwsMIezNiRM+n4LfhGRQdtpOBo\neuz9Hhd2B22OJaECAwEAAaMhMB8wHQYDVR0OBBYEFFgXtT16XOSeSoStfomdhs4o\n7mkcMA0GCSqGSIb3DQEBCwUAA4IBAQAYU1t/RrrISswmfYe/G9gA4t9tdPmXrNfS\nGLnUZzVPktsDly/ZxSyVIN+juWwtWbJbEEInpPIpjoI8O9Bwtjdeyd3kVwd1jzPl\nS6SGwSxv6R7G8e0NgYM8j+ftKUIQcDw8Tk6KtSKPg4j+BOOlzSgkHEzBOG8saHsf\n3S+S2C92F0SRNRTN3Vvqem0oLsbpBoyylHnIq66NcO3ic8i7kNvN3ZKedR3Qq3uL\nabmvRbgdTiL6yYw3rwQlJNE5bRoT5mwjg/LiPbh+xUOz0Jj+iCVhTiJBRcu38LUZ\nstYMJNDiFs0AqJOkzNGO6FTjllEkScC6bLrhfpSYy0ok4t14BU3y\n-----END CERTIFICATE-----";
        ByteArrayInputStream bais = new ByteArrayInputStream(certString.getBytes());
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(bais);
        // The subject's distinguished name serves only as the alias of the single entry.
        String alias = cert.getSubjectX500Principal().getName();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store. setCertificateEntry throws KeyStoreException
        // on a store that was never loaded.
        keyStore.load(null, null);
        keyStore.setCertificateEntry(alias, cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // With null key managers the client presents no certificate of its own, and with a null
        // SecureRandom the default source is used.
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // Captured before the replacement so that the new verifier delegates to the platform check
        // rather than to itself.
        final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                // The configured server host is accepted whatever names its certificate holds. Any
                // other host goes to the captured platform verifier, and a null platform verifier
                // rejects it.
                if( SERVER_HOST.equalsIgnoreCase(host) )
                    return true;
                return platformVerifier != null && platformVerifier.verify(host, session);
            }
        });
    }
}
