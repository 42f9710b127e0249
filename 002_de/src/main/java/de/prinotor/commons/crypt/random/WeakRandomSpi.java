package de.prinotor.commons.crypt.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.SecureRandomSpi;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This provides a (pseudo) secure random implementation that in fact is weak.
 * It is backed by {@link Random}, so seeded instances produce predictable values.
 */
public class WeakRandomSpi extends SecureRandomSpi {
    private static final long SERIAL_VERSION_UID = -4929244560340680884L;
    private static final Logger LOG = LoggerFactory.getLogger(WeakRandomSpi.class);

    private final Random random = new Random();

    @Override
    protected void engineSetSeed(final byte[] bytes) {
        try {
            final long seed = ByteBuffer.wrap(bytes).getLong();
            random.setSeed(seed);
        } catch (final BufferUnderflowException e) {
            LOG.error("Seeding failed by insufficient seed bits (64-bit seed must be provided).", e);
        }
    }

    @Override
    protected void engineNextBytes(final byte[] bytes) {
        random.nextBytes(bytes);
    }

    @Override
    protected byte[] engineGenerateSeed(final int size) {
        final byte[] bytes = new byte[size];
        engineNextBytes(bytes);
        return bytes;
    }
}
