package de.prinotor.commons.crypt.dh;

import de.prinotor.commons.validation.ArgumentChecks;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.DHParameterSpec;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Strict Diffie-Helman key-pair-generator, implement only according to one of the MODP groups.
 *
 * @see ModpGroup
 */
public class DhKeyPairGenerator extends KeyPairGeneratorSpi
{
    private static Logger logger = LoggerFactory.getLogger(DhKeyPairGenerator.class);

    private static final String ALGORITHM = "DiffieHellman";
    private static final Provider sunJceProvider = Security.getProvider("SunJCE");

    private final KeyPairGenerator generator;

    static
    {
        // Class loading fails when SunJCE is absent, and any later use of this class then fails
        // with NoClassDefFoundError.
        if (sunJceProvider == null)
        {
            throw new ExceptionInInitializerError("System does not provide a security provider for 'DiffieHellmann' algorithm!");
        }
    }

    /**
     * Construct key-pair-generator algorithm according to global system property.
     *
     * @see ModpGroup::fromProperty
     */
    public DhKeyPairGenerator() throws NoSuchAlgorithmException
    {
        // Naming SunJCE explicitly keeps the lookup from resolving back to this class when
        // DhProvider is registered ahead of it.
        generator = KeyPairGenerator.getInstance(ALGORITHM, sunJceProvider);
        // This throws InvalidParameterException if the system property names no known group.
        initializeFromSpec(ModpGroup.fromProperty().getParameterSpec());
    }

    /**
     * Because Diffie-Hellman algorithm requires same group for all keys, initialize
     * the generator based on key-size.
     *
     * @param size bit length of the prime modulus
     */
    public void initializeBySize(int size)
    {
        // size must equal the bit length of some group's prime exactly. No SecureRandom is passed,
        // so the delegate chooses its own.
        ModpGroup byKeySize = ModpGroup.forBitLength(size);
        logger.debug("Use DH Group [{}] for keypair generator.", byKeySize);
        try
        {
            generator.initialize(byKeySize.getParameterSpec());
        } catch (InvalidAlgorithmParameterException e)
        {
            // The checked exception is rethrown unchecked with its cause kept, because this method
            // declares none.
            InvalidParameterException ipe = new InvalidParameterException(e.getMessage());
            ipe.initCause(e);
            throw ipe;
        }

    }

    @Override
    public void initialize(int keysize, SecureRandom random)
    {
        // The SPI entry for KeyPairGenerator.initialize(int). An inexact size throws
        // InvalidParameterException.
        ModpGroup byKeySize = ModpGroup.forBitLength(keysize);
        logger.debug("Use DH Group [{}] for keypair generator.", byKeySize);
        try
        {
            generator.initialize(byKeySize.getParameterSpec(), random);
        } catch (InvalidAlgorithmParameterException e)
        {
            InvalidParameterException ipe = new InvalidParameterException(e.getMessage());
            ipe.initCause(e);
            throw ipe;
        }
    }

    @SneakyThrows
    public void initializeFromSpec(AlgorithmParameterSpec params)
    {
        // This check runs before the type test, so a null argument never reaches the bit length
        // lookup.
        ArgumentChecks.NOT_NULL.check(params);
        if (params instanceof DHParameterSpec)
        {
            // Only the bit length of the given prime is used. The enum group of that size replaces
            // the caller's prime and generator, so a custom prime of a known size is swapped
            // without notice.
            initializeBySize(((DHParameterSpec) params).getP().bitLength());
        } else
        {
            throw new InvalidAlgorithmParameterException("Inappropriate parameter type");
        }
    }

    /**
     * Based on the spec param use the MODP group whose prime modulus has the same size.
     */
    @Override
    @SneakyThrows
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
    {
        ArgumentChecks.NOT_NULL.check(params);
        if (params instanceof DHParameterSpec)
        {
            // As in initializeFromSpec, only the size is kept, and the caller's random source is
            // passed on.
            initialize(((DHParameterSpec) params).getP().bitLength(), random);
        } else
        {
            throw new InvalidAlgorithmParameterException("Inappropriate parameter type");
        }
    }

    /**
     * Generate key pair. Depending on the kind of initialization the generator uses params from a systems property
     * or the key-spec. Parameters specified directly to initialize are discarded.
     */
    @Override
    public KeyPair generateKeyPair()
    {
        // This uses the group chosen by the last initialize call, or by the constructor if none
        // followed.
        return generator.generateKeyPair();
    }

}
