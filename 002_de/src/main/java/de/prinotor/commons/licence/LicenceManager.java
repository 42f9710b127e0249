package de.prinotor.commons.licence;

import de.prinotor.commons.caller.Invocable;
import de.prinotor.commons.caller.Option;
import de.prinotor.commons.caller.exception.CliException;
import de.prinotor.commons.caller.exception.CliParseException;
import de.prinotor.commons.cli.CliRunner;
import de.prinotor.commons.cli.ParserStyle;
import de.prinotor.commons.crypt.keystore.KeyStoreEntry;
import de.prinotor.commons.crypt.keystore.KeyStoreHolder;
import de.prinotor.commons.crypt.keystore2.KeyStoreLoaderBuilder;
import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.commons.validation.ArgumentChecks;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.io.pem.PemObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Licence manager implementation using a singleton pattern.
 */
public class LicenceManager {

	private static final Logger logger = LoggerFactory.getLogger(LicenceManager.class);

	// PEM file marker
	private static final String symKeyMarker = Base64.toBase64String("SYMKEY".getBytes());
	
	private static LicenceManager instance = null;
	
	/**
	 * Get the singleton instance of the licence manager.
	 * 
	 * @return The licence manager singleton instance
	 */
	public synchronized static LicenceManager getInstance() {
		if (instance == null) {
			instance = new LicenceManager();
		}
		return instance;
	}
	
	/**
	 * Main method used to call the CLI dispatcher.
	 * 
	 * @param _args The command line arguments
	 * 
	 * @throws CliException The CLI Exception.
	 * @throws CliParseException The CLI Parser Exception.
	 * @throws InvocationTargetException The Invocation Target Exception.
	 */
	public static void main(final String[] _args) throws CliException, CliParseException, InvocationTargetException {
		CliRunner.CLI_DISPATCHER.run(ParserStyle.GNUSIX_PARSER, _args);
	}

	/**
	 * Generate an encrypted licence file using the system default key store.
	 * 
	 * @param _source The path to the plain properties file containing the licence information.
	 * @param _output The path to the generated encrypted licence file.
	 */
	@Invocable
	public static void generateLicence(
			@Option(shortName = 's', longName = "source", description = "The path to the plain properties file containing the licence information.") final String _source,
			@Option(shortName = 'o', longName = "output", description = "The path to the generated encrypted licence file.") final String _output) {
		generateLicenceWithKeystore(_source, _output, "etc/commons-licence.jks", "123456");
	}

	/**
	 * Generate an encrypted licence file using the system default key store.
	 * 
	 * @param _source The path to the plain properties file containing the licence information.
	 * @param _output The path to the generated encrypted licence file.
	 * @param _expiration Optional expiration date for the licence file (Format: yyyy-MM-dd, e.g. 2018-01-01 or an ISO-8601 duration format like P30D).
	 */
	@Invocable
	public static void generateLicenceWithExpiration(
			@Option(shortName = 's', longName = "source", description = "The path to the plain properties file containing the licence information.") final String _source,
			@Option(shortName = 'o', longName = "output", description = "The path to the generated encrypted licence file.") final String _output,
			@Option(shortName = 'e', longName = "expiration", description = "Optional expiration date for the licence file (Format: yyyy-MM-dd, e.g. 2018-01-01).") final String _expiration) {
		generateLicenceWithKeystoreAndExpiration(_source, _output, "etc/commons-licence.jks", "123456", _expiration);
	}

	/**
	 * Generate an encrypted licence file using the given key store.
	 * 
	 * @param _source The path to the plain properties file containing the licence information.
	 * @param _output The path to the generated encrypted licence file.
	 * @param _keystore The path to the key store file used to encrypt the licence file.
	 * @param _password The password used to access the key store.
	 */
	@Invocable
	public static void generateLicenceWithKeystore(
			@Option(shortName = 's', longName = "source", description = "The path to the plain properties file containing the licence information.") final String _source,
			@Option(shortName = 'o', longName = "output", description = "The path to the generated encrypted licence file.") final String _output,
			@Option(shortName = 'k', longName = "keystore", description = "The path to the key store file used to encrypt the licence file.") final String _keystore,
			@Option(shortName = 'p', longName = "password", description = "The password used to access the licence file.") final String _password) {
		generateLicenceWithKeystoreAndExpiration(_source, _output, _keystore, _password, null);
	}

	/**
	 * Generate an encrypted licence file using the given key store.
	 *
	 * @param _source The path to the plain properties file containing the licence information.
	 * @param _output The path to the generated encrypted licence file.
	 * @param _keystore The path to the key store file used to encrypt the licence file.
	 * @param _password The password used to access the key store.
	 * @param _expiration Optional expiration date for the licence file (Format: yyyy-MM-dd, e.g. 2018-01-01 OR an ISO-8601 duration format like P30D).
	 */
	@Invocable
	public static void generateLicenceWithKeystoreAndExpiration(
			@Option(shortName = 's', longName = "source", description = "The path to the plain properties file containing the licence information.") final String _source,
			@Option(shortName = 'o', longName = "output", description = "The path to the generated encrypted licence file.") final String _output,
			@Option(shortName = 'k', longName = "keystore", description = "The path to the key store file used to encrypt the licence file.") final String _keystore,
			@Option(shortName = 'p', longName = "password", description = "The password used to access the licence file.") final String _password,
			@Option(shortName = 'e', longName = "expiration", description = "Optional expiration date for the licence file (Format: yyyy-MM-dd, e.g. 2018-01-01 OR an ISO-8601 duration format like P30D).") final String _expiration) {
		final File lSourceFile = new File(_source);
		final File lOutputFile = new File(_output);
		final LicenceManager lLicManager = LicenceManager.getInstance();
		final KeyStoreHolder lKeyStore = (KeyStoreHolder) ((KeyStoreLoaderBuilder) KeyStoreHolder.builder()
				.fromString(_keystore))
				.build(_password);
		Date lExpiration = null;
		if (!StringUtils.isEmpty(_expiration)) {
			try {
				final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				lExpiration = dateFormat.parse(_expiration + " 23:59:59");
			} catch (ParseException _pex) {
				// The expiration parameter could not be parsed to a date. Try to parse the parameter as duration.
				logger.warn("Unable to parse parameter [expiration] with value[{}] to date. Try to parse the parameter as duration.", _expiration);
				final Instant parsedTime = (Instant) Duration.parse(_expiration).addTo(Instant.now());
				lExpiration = Date.from(parsedTime);
			}
		}
		try (InputStream lInputStream = new FileInputStream(lSourceFile)) {
			// Read the properties defined and generate the licence file
			final Properties lProperties = new Properties();
			lProperties.load(lInputStream);
			try (Writer lOutputWriter = new FileWriter(lOutputFile)) {
				final Licence lGeneratedLicence = lLicManager.writeLicence(lKeyStore, lProperties, lOutputWriter, lExpiration);
				logger.info("Generated licence file successfully. {}", lGeneratedLicence);
			}
		} catch (RuntimeException | LicenceException | IOException _e) {
			logger.error("Unable to generate licence file. Reason: " + _e.getMessage(), _e);
		}

	}

	/**
	 * Print usage for generating an encrypted licence file using command line arguments.
	 */
	@Invocable
	public static void printUsage() {
		System.out.println("USAGE: java de.prinotor.commons.licence.LicenceManager");
		System.out.println("");
		System.out.println("  -s   The path to the plain properties file containing the licence information.");
		System.out.println("  -o   The path to the generated encrypted licence file.");
		System.out.println("  -k   The path to the key store file used to encrypt the licence file.");
		System.out.println("  -p   The password used to access the licence file.");
		System.out.println("  -e   Optional expiration date of the licence file.");
		System.out.println("");
		System.out.println("EXAMPLE: java de.prinotor.commons.licence.LicenceManager -s etc/sample-licence.txt -o etc/sample-licence.lic -k etc/commons-licence.jks -p 123456 -e 2018-01-01");
	}

	private final Map<String, Licence> licences = new HashMap<>();
	
	/**
	 * Hidden default constructor.
	 */
	private LicenceManager() {}
	
	/**
	 * Check if the licence for the given product provides the given feature.
	 * 
	 * @param _productCode The product's code used to identify the licence in the store.
	 * @param _feature The recquired feature.
	 * @return {@code true} the related licence provides the requested feature, otherwise {@code false}.
	 */
	public synchronized boolean hasFeature2(final String _productCode, final String _feature) {
		try {
			return getLicence(_productCode).hasFeature(_feature);
		} catch (LicenceException _ex) {
			return false;
		}
	}
	
	/**
	 * Check the feature for the given product and throw an exception if it is not available.
	 * 
	 * @param _productCode The product's code used to identify the licence in the store.
	 * @param _feature The recquired feature.
	 * 
	 * @throws LicenceException The LicenceException, containing the reason.
	 */
	public synchronized void checkFeature(final String _productCode, final String _feature) throws LicenceException {
		if (!hasFeature2(_productCode, _feature)) {
			throw new LicenceException(Formatter.format("Access to feature '{}' for product code '{}' is restricted by licence!", _feature, _productCode));
		}
	}

	/**
	 * Read the licence file using the public key stored in the licence file and decrypts the contained licence.
	 * 
	 * @param _productCode The product's code used to identify the licence in the store later.
	 * @param _licenceFile The licence file compiled to read the licence.
	 * 
	 * @return  The licence instance found in the related licence file.
	 * 
	 * @throws LicenceException The Licence Exception, containing the reason.
	 */
	public Licence loadLicence(final String _productCode, final File _licenceFile) throws LicenceException {
		// Check parameters
		ArgumentChecks.INSTANCE.check(_productCode, "Parameter productCode is missing!");
		ArgumentChecks.INSTANCE.check(_licenceFile, "Parameter licenceFile is missing!");

		Licence result = null;

		try {
			if (!_licenceFile.exists()) {
				throw new LicenceException(Formatter.format("Unable to resolve licence file '{}'!", _licenceFile.getAbsolutePath()));
			}

			// Get the public key from the given licence file
			final PublicKey lPublicKey = readPublicKey(_licenceFile);
			// Extract the licence data from the given licence file
			final byte[] lLicenceData = readLicenceData(_licenceFile, lPublicKey);
			// Create a licence instance with the given licence data
			result = parseLicence(_productCode, lLicenceData);
			// Register parsed licence for further usage
			this.licences.put(_productCode, result);
		} catch (LicenceException _ex) {
			// Re throw exception
			final String lMessage = Formatter.format("Unable to get licence for product code '{}'. Reason: {}", _productCode, _ex.getMessage());
			logger.error(lMessage, _ex);
			throw _ex;

		} catch (RuntimeException | IOException _ex) {
			// Wrap any occurred exception 
			final String lMessage = Formatter.format("Unable to get licence for product code '{}'. Reason: {}", _productCode, _ex.getMessage());
			logger.error(lMessage, _ex);
			throw new LicenceException(lMessage, _ex);
		}

		return result;
	}

	/**
	 * Parses the licence data properties to a licence instance.
	 * 
	 * @param _productCode The product's code used to identify the licence in the store later.
	 * @param _licenceData The the decrypted licence information as properties.
	 * 
	 * @return  The licence instance parsed from the given licence data.
	 * 
	 * @throws LicenceException The Licence Exception, containing the reason.
	 * @throws IOException If the licence data cannot be loaded as properties.
	 */
	private Licence parseLicence(final String _productCode, final byte[] _licenceData) throws LicenceException, IOException {
		// Check parameters
		ArgumentChecks.INSTANCE.check(_productCode, "Parameter productCode is missing!");
		ArgumentChecks.INSTANCE.check(_licenceData, "Parameter licenceData is missing!");
		ArgumentChecks.INSTANCE.check(_licenceData.length > 0, "Parameter licenceData is empty!");
		
		// Load decoded licence data
		final Properties lProperties = new Properties();
		lProperties.load(new ByteArrayInputStream(_licenceData));
		logger.debug("Resolved licence information for product code '{}': {}", _productCode, lProperties);

		// Check product code...
		final String lProductCode = lProperties.getProperty("productCode");
		if (!_productCode.equals(lProductCode)) {
			throw new LicenceException(Formatter.format("Invalid product code '{}'.", lProductCode));
		}
		// Check issueDate...
		Date lIssueDate = null;
		final String lIssueDateString = lProperties.getProperty("issueDate");
		if (!StringUtils.isEmpty(lIssueDateString) && StringUtils.isNumeric(lIssueDateString)) {
			try {
				lIssueDate = new Date(Long.parseLong(lIssueDateString));
			} catch (NumberFormatException _ex) {
				throw new LicenceException(Formatter.format("Invalid issue date '{}'.", lIssueDateString));
			}
		}
		if (lIssueDate == null) {
			throw new LicenceException("Issue date not defined in licence.");
		}

		// Check expireDate...
		Date lExpireDate = null;
		final String lExpireDateString = lProperties.getProperty("expireDate");
		if (!StringUtils.isEmpty(lExpireDateString) && StringUtils.isNumeric(lExpireDateString)) {
			try {
				lExpireDate = new Date(Long.parseLong(lExpireDateString));
				if (lExpireDate.before(new Date())) {
					throw new LicenceException(Formatter.format("Licence expired '{}'.", lExpireDateString));
				}
			} catch (NumberFormatException _ex) {
				throw new LicenceException(Formatter.format("Invalid expire date '{}'.", lExpireDateString));
			}
		}

		// Check features
		// precondition ok, return the licence instance
		final String lFeatures = lProperties.getProperty("features");
		return new Licence(_productCode, lIssueDate, lExpireDate, lFeatures, lProperties);
	}
	
	/**
	 * Read the RSA public key from the licence file.
	 * 
	 * @param _licenceFile The licence file that contains the public key.
	 * 
	 * @return The public key.
	 * 
	 * @throws LicenceException The Licence Exception, containing the reason.
	 */
	private PublicKey readPublicKey(final File _licenceFile) throws LicenceException {
		// Read public key from file
		try (BufferedReader lBufferedReader = new BufferedReader(new FileReader(_licenceFile))) {
			try (PEMParser lPemParser = new PEMParser(lBufferedReader)) {
				final PemObject lPemObject = lPemParser.readPemObject();
				final X509EncodedKeySpec lX509EncodedKeySpec = new X509EncodedKeySpec(lPemObject.getContent());
				final KeyFactory lKeyFactory = KeyFactory.getInstance("RSA");
				return lKeyFactory.generatePublic(lX509EncodedKeySpec);
			}
		} catch (NoSuchAlgorithmException | InvalidKeySpecException | IOException _ex) {
			// Wrap any occurred exception 
			final String lMessage = Formatter.format(
					"Unable to read public key from file '{}'. Reason: {}",
					_licenceFile, _ex.getMessage());
			logger.error(lMessage, _ex);
			throw new LicenceException(lMessage, _ex);
		}
	}
	
	/**
	 * Reads the licence data for the given public key.
	 * 
	 * @param _licenceFile The licence file that contains the licence data.
	 * @param _publicKey The public key to decrypt the licence data.
	 * 
	 * @return The licence data as binary.
	 *  
	 * @throws LicenceException The Licence Exception, containing the reason.
	 */
	private byte[] readLicenceData(final File _licenceFile, final PublicKey _publicKey) throws LicenceException {
		// Read encrypted licence data using the public key
		try (BufferedReader lBufferedReader = new BufferedReader(new FileReader(_licenceFile))) {

			// Search the REST of the content for the encoded properties.
			String lEncodedDataLine = "";
			String lDataLine = null; 
			while ((lDataLine = lBufferedReader.readLine()) != null) {
				// Check for public key marker line
				if (!"-----END PUBLIC KEY-----".equals(lDataLine)) {
					// Marker not found, go to next line
					continue;
				}
				// Read encoded licence data line...
				final String lEncodedDataLine0 = lBufferedReader.readLine();
				if (lEncodedDataLine0.startsWith(symKeyMarker)) {
					final byte[] lEncryptedKey = Base64.decode(lEncodedDataLine0.substring(symKeyMarker.length()));
					final Cipher lRsaCipher = Cipher.getInstance("RSA");
					lRsaCipher.init(Cipher.DECRYPT_MODE, _publicKey);
					final byte[] lDecodedKey = lRsaCipher.doFinal(lEncryptedKey);
					final SecretKeySpec secretKey = new SecretKeySpec(lDecodedKey, "AES");
					// read licence data...
					final String lEncodedDataLine1 = lBufferedReader.readLine();
					final byte[] lEncryptedData = Base64.decode(lEncodedDataLine1);
					final Cipher aesCipher = Cipher.getInstance("AES");
					aesCipher.init(Cipher.DECRYPT_MODE, secretKey);
					return aesCipher.doFinal(lEncryptedData);					
				} else {
					lEncodedDataLine = lEncodedDataLine0;
				}

				// Create a cipher instance and initialize it...
				// ... for decoding, using the public key
				final Cipher lRsaCipher = Cipher.getInstance("RSA");
				lRsaCipher.init(Cipher.DECRYPT_MODE, _publicKey);
				// Decrypt licence data
				final byte[] lDecodedData = Base64.decode(lEncodedDataLine);
				return lRsaCipher.doFinal(lDecodedData);
			}
			throw new LicenceException("Licence data not found.");
		} catch (LicenceException _ex) {
			// Re throw exception
			final String lMessage = Formatter.format(
					"Unable to read licence data file '{}'. Reason: {}",
					_licenceFile, _ex.getMessage());
			logger.error(lMessage, _ex);
			throw _ex;
		} catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException _ex) {
			// Wrap any occurred exception 
			final String lMessage = Formatter.format(
					"Unable to read licence data file '{}'. Reason: {}",
					_licenceFile, _ex.getMessage());
			logger.error(lMessage, _ex);
			throw new LicenceException(lMessage, _ex);
		}
	}

	/**
	 * Generates an encrypted licence file for the given properties.
	 * 
	 * @param _keyStore
	 *            The key store used to encrypt the generated licence file.
	 * @param _licence
	 *            The licence properties.
	 * @param _output
	 *            The output to write the encrypted licence file to.
	 * @param _expirationDate
	 *            The expiration date of the licence to be written into the licence file.
	 * 
	 * @throws LicenceException
	 *             The LicenceException, containing the reason.
	 * @return The generated licence.
	 */
	public Licence writeLicence(final KeyStoreHolder _keyStore, final Properties _licence, final Writer _output, final Date _expirationDate)
			throws LicenceException {
		return writeLicence(_keyStore, _licence, _output, _expirationDate, null);
	}

	/**
	 * Generates an encrypted licence file for the given properties.
	 * 
	 * @param _keyStore
	 *            The key store used to encrypt the generated licence file.
	 * @param _licence
	 *            The licence properties.
	 * @param _output
	 *            The output to write the encrypted licence file to.
	 * @param _expirationDate
	 *            The expiration date of the licence to be written into the licence file.
	 * 
	 * @param _content
	 *            Additional trailing content written to the encrypted licence file.
	 * 
	 * @throws LicenceException
	 *             The LicenceException, containing the reason.
	 * @return The generated licence.
	 */
	public Licence writeLicence(final KeyStoreHolder _keyStore, final Properties _licence, final Writer _output,
			final Date _expirationDate, final String _content) throws LicenceException {
		// Check parameters
		ArgumentChecks.INSTANCE.check(_keyStore, "Paramter keyStore is missing!");
		ArgumentChecks.INSTANCE.check(_licence, "Paramter licence is missing!");
		ArgumentChecks.INSTANCE.check(_output, "Paramter writer is missing!");
		
		// read product code from licence properties
		final String lProductCode = _licence.getProperty("productCode");
		ArgumentChecks.INSTANCE.check(lProductCode, "Licence does not contains a product code!");
		// read features from licence properties
		final String lFeatures = _licence.getProperty("features");

		// set issue date and optional expiration date to licence
		final Date lIssueDate = new Date();
		_licence.setProperty("issueDate", String.valueOf(lIssueDate.getTime()));
		if (_expirationDate != null) {
			_licence.setProperty("expireDate", String.valueOf(_expirationDate.getTime()));
		}
		
		try (ByteArrayOutputStream lOutputStream = new ByteArrayOutputStream()) {
			
			_licence.store(lOutputStream, null);
			final byte[] final1 = lOutputStream.toByteArray();
			
			// TODO Should the length of the key be stored in the Licence file?
			SecretKeySpec secretKey = generateSecretKey(32, "AES");
			
			// Extract private and public key from key store
			final KeyStoreEntry lFirstEntry = _keyStore.firstEntry().get();
			final PrivateKey lPrivateKey = lFirstEntry.getPrivateKey().get();
			Certificate lCert = lFirstEntry.getCertificate2().get();
			
			final PublicKey lPublicKey = lCert.getPublicKey();
			final Cipher aesCipher = Cipher.getInstance("AES");
			aesCipher.init(Cipher.ENCRYPT_MODE, secretKey);
			final byte[] aesData = aesCipher.doFinal(final1);
			
			// Create a cipher instance
			final Cipher lRsaCipher = Cipher.getInstance("RSA");
			// ... initialize it for encoding, using the private key
			lRsaCipher.init(Cipher.ENCRYPT_MODE, lPrivateKey);
			final byte[] lEncryptedKey = lRsaCipher.doFinal(secretKey.getEncoded());

			try (JcaPEMWriter lPemWriter = new JcaPEMWriter(_output)) {
				lPemWriter.writeObject(lPublicKey);
				lPemWriter.flush();
				_output.write(symKeyMarker + Base64.toBase64String(lEncryptedKey));
				lPemWriter.flush();
				_output.write('\n' + Base64.toBase64String(aesData));

				// append additional content to the licence file
				if (_content != null) {
					_output.write('\n' + _content);
				}
				
				_output.flush();
			}
		} catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException _ex) {
			// Wrap any occurred exception 
			final String lMessage = Formatter.format("Unable to generate licence for product code '{}'. Reason: {}", lProductCode, _ex.getMessage());
			logger.error(lMessage, _ex);
			throw new LicenceException(lMessage, _ex);
		}

		return new Licence(lProductCode, lIssueDate, _expirationDate, lFeatures, _licence);
	}

	/**
	 * Generates a new random secret key with a given key length and algorithm.
	 *
	 * @param keyLength The length of the key in bytes.
	 * @param algorithm the algorithm the key is used for.
	 * @return The new secret key.
	 */
	private SecretKeySpec generateSecretKey(int keyLength, String algorithm) {
		SecureRandom random = new SecureRandom();
		byte[] bytes = new byte[keyLength];
		random.nextBytes(bytes);
		SecretKeySpec secretKey = new SecretKeySpec(bytes, algorithm);
		return secretKey;
	}

	/**
	 * Returns the existing licence for the given product or and throws an exception if not available.
	 * 
	 * @param _productCode The product's code used to identify the licence in the store.
	 * @return The related licence.
	 * @throws LicenceException The LicenceException, containing the reason.
	 */
	public synchronized Licence getLicence(final String _productCode) throws LicenceException {
		// Check parameters
		ArgumentChecks.INSTANCE.check(_productCode, "Parameter productCode is missing!");
		
		// Check if the licence is available.
		final Licence lMatchingLicence = this.licences.get(_productCode);
		if(lMatchingLicence == null) {
			throw new LicenceException(Formatter.format("Licence for product code '{}' is not available!", _productCode));
		}
		
		// check expiration
		lMatchingLicence.checkExperation();

		return lMatchingLicence;
	}

}
