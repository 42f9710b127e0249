/*
 * Converts JCA RSA keys into BouncyCastle lightweight RSAKeyParameters, keeping the CRT components
 * whenever the private key provides them.
 */
package de.prinotor.puppetry.controller.security;

import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

public class RsaKeys
{
    public static RSAKeyParameters toPublicParameters(final RSAPublicKey rsaPublicKey)
    {
        // The false flag marks the parameters as public: modulus and public exponent only.
        return new RSAKeyParameters(false, rsaPublicKey.getModulus(), rsaPublicKey.getPublicExponent());
    }

    public static RSAKeyParameters toPrivateParameters(final RSAPrivateKey pk)
    {
        RSAKeyParameters params;

        // CRT keys keep primes, prime exponents and coefficient, which lets BouncyCastle use its
        // CRT path.
        if (pk instanceof RSAPrivateCrtKey)
        {
            RSAPrivateCrtKey rsaPrivateCrtKey;

            rsaPrivateCrtKey = (RSAPrivateCrtKey)pk;

            params = new RSAPrivateCrtKeyParameters(rsaPrivateCrtKey.getModulus(), rsaPrivateCrtKey.getPublicExponent(), rsaPrivateCrtKey.getPrivateExponent(), rsaPrivateCrtKey.getPrimeP(), rsaPrivateCrtKey.getPrimeQ(), rsaPrivateCrtKey.getPrimeExponentP(), rsaPrivateCrtKey.getPrimeExponentQ(), rsaPrivateCrtKey.getCrtCoefficient());
        }
        else
        {
            RSAPrivateKey rsaPrivateKey;

            rsaPrivateKey = pk;

            // A plain private key yields only modulus and private exponent, with the flag set to
            // private.
            params = new RSAKeyParameters(true, rsaPrivateKey.getModulus(), rsaPrivateKey.getPrivateExponent());
        }

        return params;
    }
}
