/*
 * Validates TLS certificate chains by delegating to the first trust manager that the platform's
 * default TrustManagerFactory produces for a given key store. Before the server check, a chain of
 * more than one certificate is reordered in place so that each entry is followed by the
 * certificate whose subject matches its issuer, and the reordered array then goes to the delegate.
 * Client checks and accepted issuers go straight to the delegate.
 */
package com.mivaro.mobile.paysdk.pay.common.net.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ChainTrustManager implements X509TrustManager {
	private X509TrustManager _delegate = null;

	/**
	 * Passing a null key store, as TlsSocketFactory does, makes the factory use the platform's
	 * default trust anchors.
	 */
	public ChainTrustManager(KeyStore localStore) throws KeyStoreException, NoSuchAlgorithmException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(localStore);

		TrustManager[] tms = tmf.getTrustManagers();
		// An empty result is reported as NoSuchAlgorithmException, so callers get the same
		// exception type as for an unavailable algorithm.
		if (tms.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}

		// Only the first trust manager is kept, and the cast assumes it is an X509TrustManager.
		_delegate = (X509TrustManager) tms[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		_delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		X509Certificate finalCert = null;
		int index = 0;
		int index2nd = 0;
		int chainLength = 0;
		if (chain.length > 1) {
			// Reorder the chain so that each certificate is followed by its issuer
			for (index = 0; index < chain.length; index++) {
				boolean validParent = false;
				for (index2nd = index + 1; index2nd < chain.length; index2nd++) {
					// Names are compared with equals on the Principal values. Example: for [leaf,
					// root, intermediate], index 0 finds the intermediate at 2 and swaps it into
					// position 1.
					if (chain[index].getIssuerDN().equals(chain[index2nd].getSubjectDN())) {
						validParent = true;
						if (index2nd != index + 1) {
							X509Certificate tempCert = chain[index2nd];
							chain[index2nd] = chain[index + 1];
							chain[index + 1] = tempCert;
						}
						break;
					}
				}
				// The first certificate with no matching issuer later in the array ends the linked
				// part. The last index always stops here, so chainLength is at least 1.
				if (!validParent) {
					chainLength = index + 1;
					break;
				}
			}
			finalCert = chain[chainLength - 1];
			Date now = new Date();
			if (finalCert.getSubjectDN().equals(finalCert.getIssuerDN())) {
				now.after(finalCert.getNotAfter());
			}
		}
		// An empty chain is rejected here instead of being passed to the delegate.
		if (chain.length > 0) {
			_delegate.checkServerTrusted(chain, authType);
		} else {
			throw new CertificateException("empty certificate chain");
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return _delegate.getAcceptedIssuers();
	}

}
