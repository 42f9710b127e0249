/*
 * Lets BouncyCastle builders that require a ContentSigner finish without a private key or any
 * signing work.
 */
package de.prinotor.puppetry.controller;

import java.io.OutputStream;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;

/**
 * Content signer that discards all input and produces an empty signature.
 */
public class NullContentSigner implements ContentSigner {


    /**
     * The identifier names SHA256withRSA although nothing is computed, so structures built with
     * this signer declare that algorithm while carrying a zero-length signature.
     */
    static final AlgorithmIdentifier SIGNATURE_ALGORITHM = new DefaultSignatureAlgorithmIdentifierFinder().find("SHA256withRSA");

    @Override
    public AlgorithmIdentifier getAlgorithmIdentifier() {
        return SIGNATURE_ALGORITHM;
    }


    @Override
    public OutputStream getOutputStream() {
        // Writes, flush and close all do nothing, so builders can stream any amount of data
        // without it being buffered.
        return new OutputStream() {
            @Override
            public void write(final int b) {
                // Ignore
            }

            @Override
            public void write(final byte[] b) {
                // Ignore
            }

            @Override
            public void write(final byte[] b, final int off, final int len) {
                // Ignore
            }

            @Override
            public void flush() {
                // Ignore
            }

            @Override
            public void close() {
                // Ignore
            }
        };
    }

    @Override
    public byte[] getSignature() {
        return new byte[0];
    }
}
