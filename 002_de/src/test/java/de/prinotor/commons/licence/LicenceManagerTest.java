/*
 * Writes a JKS key store with a fresh RSA key and a properties file naming the product and two
 * features into a shared temporary directory once. generate then runs the licence tool's main to
 * sign licence files, and the singleton manager loads them. Listed features pass the checks and
 * others fail, while an expired date or a mismatched product code makes loading fail.
 */
package de.prinotor.commons.licence;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.commons.crypt.TestCertificates;
import de.prinotor.commons.io.Stdout;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence tool generates licences from the command line; they are loaded and checked.
 * Uses a product code of its own.
 */
class LicenceManagerTest {

    private static final String PRODUCT = "test.licence.tool";

    @TempDir
    static Path dir;

    private static final LicenceManager MANAGER = LicenceManager.getInstance();

    @BeforeAll
    static void keyStoreAndProperties() throws Exception {
        KeyPair keys = TestCertificates.rsa();
        Files.write(dir.resolve("lic.jks"),
                TestCertificates.keyStore("JKS", keys, TestCertificates.selfSigned(keys, "Licence", null), "secret"));
        Files.writeString(dir.resolve("lic.properties"), "productCode=" + PRODUCT + "\nfeatures=ALPHA, BETA\n");
    }

    private static File generate(String name, String... expiration) throws Exception {
        File out = dir.resolve(name).toFile();
        // Fixed arguments for settings, output, key store and password, mixing short, long and "="
        // forms; any expiration arguments are appended after them.
        String[] base = {"-s", dir.resolve("lic.properties").toString(), "--output=" + out, "-k", dir.resolve("lic.jks").toString(), "--password", "secret"};
        String[] args = new String[base.length + expiration.length];
        System.arraycopy(base, 0, args, 0, base.length);
        System.arraycopy(expiration, 0, args, base.length, expiration.length);
        LicenceManager.main(args);
        return out;
    }

    @Test
    void generatesAndLoadsLicencesWithAndWithoutExpiry() throws Exception {
        // Three licences: no expiry, an absolute date far ahead, and an ISO-8601 period of 30
        // days; each must load and answer the same feature questions.
        for (File licence : new File[] {generate("plain.lic"), generate("date.lic", "-e", "2099-12-31"), generate("duration.lic", "--expiration", "P30D")}) {
            MANAGER.loadLicence(PRODUCT, licence);
            assertTrue(MANAGER.hasFeature2(PRODUCT, "BETA"));
            assertFalse(MANAGER.hasFeature2(PRODUCT, "GAMMA"));
            MANAGER.checkFeature(PRODUCT, "ALPHA");
            assertThrows(LicenceException.class, () -> MANAGER.checkFeature(PRODUCT, "GAMMA"));
        }
    }

    @Test
    void refusesExpiredLicenceAndOtherProductCode() throws Exception {
        File expired = generate("expired.lic", "-e", "2001-01-01");
        File other = generate("other.lic");
        assertThrows(LicenceException.class, () -> MANAGER.loadLicence(PRODUCT, expired));
        // other.lic carries the product code test.licence.tool, so loading it as other.product
        // fails and leaves that product with no features.
        assertThrows(LicenceException.class, () -> MANAGER.loadLicence("other.product", other));
        assertFalse(MANAGER.hasFeature2("other.product", "ALPHA"));
    }

    @Test
    void printsUsageWithoutArguments() throws Throwable {
        assertTrue(Stdout.of(() -> LicenceManager.main(new String[0])).startsWith("USAGE: java de.prinotor.commons.licence.LicenceManager"));
    }
}
