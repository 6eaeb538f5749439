/*
 * Wraps the platform's default X.509 trust manager and adds an optional public-key pin check on
 * server certificates. The constructor finds the platform manager once. Every server check first
 * runs full platform validation, then reads the pin set from shared preferences on that call, so
 * pin changes apply to the next handshake without a new instance. Client checks and accepted
 * issuers only delegate.
 */
package com.samsung.dct.sta.connection;

import android.content.Context;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server whose chain the platform's trust store accepts and, when pins are given in the
 * app's "certificate_pins" string set of the shared preferences, whose certificate's public key
 * has one of those SHA-256 pins (Base64).
 */
public class CertificatePinningTrustManager implements X509TrustManager {
    private final Context context;
    /**
     * The platform manager that every check is delegated to.
     */
    private X509TrustManager platform;

    public CertificatePinningTrustManager(Context context) {
        this.context = context;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                // If several X509TrustManagers are returned, the last one is kept.
                if (manager instanceof X509TrustManager) {
                    platform = (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            // A factory failure makes construction itself fail, so no instance exists without a
            // platform manager.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Platform validation runs first, so a chain it rejects throws before the pins are looked
        // at.
        platform.checkServerTrusted(chain, authType);
        java.util.Set<String> pins = context.getSharedPreferences(
                com.samsung.dct.sta.common.Constants.SHARED_PREFS, Context.MODE_PRIVATE)
                .getStringSet("certificate_pins", null);
        // A missing or empty set turns pinning off, and platform trust alone decides.
        if (pins == null || pins.isEmpty()) {
            return;
        }
        try {
            // Only the leaf certificate, chain[0], is pinned; its encoded public key is the DER
            // SubjectPublicKeyInfo, which is hashed with SHA-256.
            byte[] pin = MessageDigest.getInstance("SHA-256").digest(chain[0].getPublicKey().getEncoded());
            // The 32-byte digest is compared as standard padded Base64, a 44-character string
            // ending in "=", so stored pins must use that form exactly.
            if (!pins.contains(Base64.getEncoder().encodeToString(pin))) {
                throw new CertificateException("Certificate pin mismatch");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
