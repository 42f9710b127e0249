/*
 * Maps each connector error constant to a numeric code, a display text, an error type and a
 * severity label, all fixed when the enum class is initialised. Constants without arguments pass
 * null to the text constructor, which parses the code from the name, builds a text from the name
 * when none is given, sets the type to Technical and takes the severity from the first letter.
 * Constants built from an ErrorInfo copy all four values from it instead. Through getErrors each
 * constant also acts as a one-element error source.
 */
package de.prinotor.puppetry.domain.config.connection;

import de.prinotor.dranovia.errors.ErrorCode;
import de.prinotor.dranovia.errors.ErrorInfo;
import de.prinotor.puppetry.domain.ConErrorSource;

import java.util.Collection;
import java.util.Collections;

/**
 * Fehlercodes des Konnektors. The code is the number in the constant's name and a leading W marks
 * a warning. Constants are declared in ascending code order, so the natural order sorts by code.
 * Constants without a text of their own get one made from their name, e.g. E4008_CARD_NOT_PLUGGED
 * gives "Card not plugged".
 */
public enum ConError implements ConErrorSource {

	/**
	 * Every name built without an ErrorInfo must start with E or W followed by digits, otherwise
	 * parsing the code in the constructor throws and the whole enum fails to initialise.
	 */
	E0_UNSPECIFIED,
	E1_CONNECTION_TIMEOUT,
	E2_CONNECTION_REJECTED,
	E3_UNSPECIFIED,
	E4_SCHEMA_VERSION_INCORRECT,
	E6_PROTOCOL_ERROR,
	E101_CARD_ERRROR,
	E102_HARDWARE_ERROR,
	E103_SOFTWARE_ERROR,
	E104_FM_ERROR,
	E105_EHC_NOT_READABLE,
	/**
	 * Two constants may share a text; they still differ by code, here 106 and 107.
	 */
	E106_EHC_CERT_ONLINE_INVALID("Zertifikat ungültig"),
	E107_EHC_CERT_OFFLINE_INVALID("Zertifikat ungültig"),
	E108_EHC_WRITE_AUDIT_ERROR("Protokollierung auf eGK nicht möglich"),
	E109_HBA_READ_ERROR,
	E110_EHC_PERFORME_COMMAND_ERROR,
	E111_EHC_READ_ERROR("Fehler beim Lesen von Daten der eGK"),
	E112_EHC_WRITE_ERROR("Fehler beim Schreiben auf die eGK"),
	E113_READ_VSD_FROM_UNKNOWN_CARD,
	E114_EHC_DISABLED("Gesundheitsanwendung gesperrt"),
	/**
	 * For constants built from an ErrorInfo, code, text, type and severity all come from it and
	 * not from the name, so the number in the name does not itself set the code.
	 */
	E1021_CERTIFICATE_NOT_VALID_TIME(ErrorCode.CERTIFICATE_NOT_VALID_TIME),
	/**
	 * Named after OCSP, but used for code 1024 (mathematically invalid certificate signature), see
	 * VerifyCertificate.INVALID_1024_CERTIFICATE_NOT_VALID_MATH.
	 */
	E1024_OCSP_CHECK_REVOCATION_FAILED(ErrorCode.CERTIFICATE_NOT_VALID_MATH),
	W1028_OCSP_CHECK_REVOCATION_FAILED(ErrorCode.OCSP_CHECK_REVOCATION_FAILED),
	E1032_OCSP_NOT_AVAILABLE(ErrorCode.OCSP_NOT_AVAILABLE),
	W1044_CERT_UNKNOWN(ErrorCode.CERT_UNKNOWN),
	W1047_CERT_REVOKED(ErrorCode.CERT_REVOKED),
	E3001_INCONSISTENT_VSD,
	E3011_PROCESSING_VSD_FAILED,
	E3020_READ_KVK_ERROR,
	E3021_READ_KVK_VALUE_ERROR,
	E3039_PN_NOT_DECRYPTED,
	E3040_NO_PN,
	E3041_SM_B_NOT_ACTIVE,
	E3042_HBA_NOT_ACTIVE,
	E4000_SYNTAX,
	E4001_INTERNAL,
	E4002_CRITICAL_STATUS,
	E4003_NO_USERID_IN_CONTEXT,
	E4004_INVALID_PRINCIPAL_ID,
	E4005_INVALID_CLIENTSYSTEM_ID,
	E4006_INVALID_WORKPLACE_ID,
	E4007_INVALID_TERMINAL_ID,
	E4008_CARD_NOT_PLUGGED,
	E4009_SMB_NOT_ADMINISTRATED,
	E4010_INVALID_PRINCIPAL_CLIENTSYSTEM,
	E4011_INVALID_PRINCIPAL_WORKPLACE,
	E4012_INVALID_PRINCIPAL_TERMINAL,
	E4013_SMB_NOT_ADMINISTRATED_FOR_PRINCIPAL,
	E4014_INVALID_PRINCIPAL_CLIENTSYSTEM_WORKPLACE,
	E4015_INVALID_WORKPLACE_TERMINAL,
	E4016_INVALID_WORKPLACE_LOCAL_TERMINAL,
	E4019_INVALID_ACCESS_PARAMETERS,
	E4020_INVALID_PRINCIPAL_CLIENTSYSTEM_TERMINAL,
	E4021_INVALID_CONTEXT_PARAMATER,
	E4023_ERROR_ON_SIGN,
	E4043_CARD_PIN_TIMEOUT,
	E4044_TERMINAL_USAGE_ERROR,
	E4045_CARD_ACCESS_ERROR,
	E4047_CARD_HANDLE_INVALID,
	E4048_CARD_TO_CARD_AUTHENTICATION_FAILED,
	E4049_CARD_PIN_CANCELED,
	E4051_WRONG_CARD_TYPE,
	E4056_CARD_TO_CARD_AUTHENTICATION_FAILED_SOURCE_CARD,
	E4057_CARD_TO_CARD_AUTHENTICATION_FAILED_TARGET_CARD,
	E4058_INVALID_CALL_FOR_CARD_TYPE,
	E4060_RESOURCE_BUSY,
	E4069_CORRUPTED_CYPHER,
	E4072_INVALID_CARD_PIN_REF,
	E4078_INVALID_CLIENTSYSTEM_CARD_PIN,
	E4079_MISSING_KEYDATA,
	E4085_ACCESS_NOT_ALLOWED,
	E4090_ACCESS_TO_EHC_NOT_PERMITTED,
	E4093_CARD_OCCUPIED,
	E4094_CARD_TIMEOUT,
	E4096_INVALID_TERMINAL_ID,
	E4097_INVALID_SLOT_ID,
	E4098_NO_CARD_IN_SLOT,
	E4099_NO_CARD_FOR_ICCSN,
	E4102_INVALID_SUBSCRIPTION_ID,
	E4103_XML_ELEMENT_NOT_FOUND,
	E4104_XML_ELEMENT_NOT_UNIQUE_IDENTIFIED,
	E4105_HYBRID_ENCRYPTION_NOT_POSSIBLE,
	E4106_WRONG_KEY,
	E4107_HYBRID_DECRYPTION_NOT_POSSIBLE,
	E4108_SYMMETRIC_ENCRYPTION_NOT_POSSIBLE,
	E4109_SYMMETRIC_DECRYPTION_NOT_POSSIBLE,
	E4110_INVALID_DOCUMENT_FORMAT,
	E4111_INVALID_SIGNATURE_TYPE_OR_SIGNATURE_VARIANT,
	E4112_DOCUMENT_NOT_CONFORM_TO_NON_QES_RULES,
	E4115_INVALID_SIGNATURE,
	E4116_TIMEOUT_USER,
	E4118_BATCH_SIGNATURES_ONLY_SUPPORTED_FOR_HBA,
	E4120_CARD_ERROR,
	E4123_SIGNING_ERROR,
	E4124_DOCUMENT_NOT_CONFORM_TO_QES_RULES,
	E4125_LU_SAK_NOT_ACTIVATED,
	E4126_CARD_TYPE_NOT_ALLOWED_FOR_SIGNATURE,
	E4149_INVALID_CERT_REFERENCE,
	/**
	 * There are no words after the number, but the explicit text is used, so textFromName is not
	 * called; the code still parses to 4192.
	 */
	E4192("C2C mit eGK G1+ ab 01.01.2019 nicht mehr gestattet"),
	E4197_PARAMETER_SIGNATURE_PLACEMENT_IGNORED,
	E4200_KEY_DOES_NOT_ALLOW_PERMITTED_ALGORITHM,
	E4201_CRYPTOGRATHIC_ALGORITHM_NOT_SUPPORTED,
	E4202_CARD_REQUEST_TIMEOUT,
	E4203_CARD_NOT_EJECTED,
	E4204_CLIENTSYSTEM_IS_NOT_AUTHENTICATED,
	E4205_NOT_ENOUGH_MEMORY_IN_PDF_DOCUMENT,
	E4206_UNABLE_TO_RESOLVE_SIGNATURE_CERTIFICATE,
	E4208_DOCUMENT_NOT_CONFORMING_SIGNATURE_FORMAR_PROFILES,
	/**
	 * The text is stored as given, placeholder included; nothing in this enum fills it in.
	 */
	E4209_CARD_TYPE_INVALID("Card type {} invalid"),
	E4221_TERMNINAL_NOT_ACTIVE,
	E4222_TERMNINAL_NOT_CONNECTED,
	/**
	 * With neither text nor words, this constant's text becomes "Error 4243".
	 */
	E4243,
	E4252_JOBNUMBER_ALREADY_USED,
	E5000_CARD_ERRROR("Die eGK ist defekt"),
	E5003_INCONSISTENT_NFD("Notfalldatensatz nicht konsistent"),
	E5004_UNKONWN_NFD_VERSION("Unbekannte Version der Speicherstruktur für den Notfalldatensatz"),
	E5006_DECOMPRESSION_NFD("Die Dekomprimierung des NFD ist gescheitert"),
	E5008_WRONG_INSURANT_ID_IN_NFD("Die Versicherten-ID des NFD stimmt nicht mit der eGK überein"),
	E5009_ENCODING_NFD("Die Kodierung (base 64) des NFD ist gescheitert"),
	E5010_COMPRESSION_NFD("Die Komprimierung des NFD ist gescheitert"),
	E5011_NO_PERMISSION_RULE("Die Berechtigungsregel konnte nicht ermittelt werden"),
	E5012_ERASE_ERROR("Löschen des NFD technisch gescheitert"),
	E5013_NFD_TO_BIG("Der Notfalldatensatz überschreitet die maximal zulässige Größe"),
	E5016_C2C_ERROR("Die C2C Authentisierung von eGK und HBA/SMC-B ist gescheitert"),
	E5017_INVALID_NFD("Der Notfalldatensatz ist nicht valide"),
	E5018_NFD_SIGNATURE_ERROR("Signaturprüfung abgebrochen"),
	E5021_NO_NFD_ON_CARD("Es ist kein Notfalldatensatz auf der eGK gespeichert"),
	E5103_INCONSISTENT_DPE("Der Datensatz \"Persönliche Erklärungen\" ist nicht konsistent"),
	E5104_UNKNOWN_DPE_VERSION("Unbekannte Version der Speicherstruktur für DPE"),
	E5106_DECOMPRESSION_DPE("Die Dekomprimierung des DPE ist gescheitert"),
	E5109_ENCODING_DPE("Die Kodierung (base 64) des DPE ist gescheitert"),
	E5110_COMPRESSION_DPE("Die Komprimierung des DPE ist gescheitert"),
	E5112_ERASE_DPE("Löschen des DPE technisch gescheitert"),
	E5113_DPE_TO_BIG("Der DPE-Datensatz überschreitet die maximal zulässige Größe"),
	E5114_INVALID_DPE("Der Datensatz \"Persönliche Erklärungen\" ist nicht valide"),
	E5121_NO_DPE_ON_CARD("Es ist kein Datensatz \"Persönliche Erklärungen\" auf der eGK gespeichert"),
	E5500_INTERNAL_ERROR("Allgemeine Fehlermeldung"),
	E5504_NFD_SIGNATURE_INVALID("Signatur des Notfalldatensatzes ungültig"),
	E5505_NFD_SIGNATURE_CERT_INVALID("Die Prüfung des Signaturzertifikates ist gescheitert"),
	/**
	 * These constants get only the generic text, e.g. "Error 6010".
	 */
	E6000,
	E6010,
	E6052,
	E6054,
	E6059,
	E6060,
	E6061,
	E6063,
	E6065,
	E6068,
	E6072,
	E11999_UFS_UNSPECIFIED_ERROR("Aktualisierungsaufträge konnten nicht erfolgreich ermittelt werden."),
	E12999_CCS_UNSPECIFIED_ERROR("Aktualisierungen konnten nicht erfolgreich durchgeführt werden.");

	/**
	 * Type given to every constant built from a name; constants built from an ErrorInfo take their
	 * type from it.
	 */
	private static final String TECHNICAL = "Technical";

	private final int code;

	private final String errorText;

	private final String errorType;

	/**
	 * Held as the label string of an ErrorInfo.Severity, not as the Severity itself.
	 */
	private final String severity;

	/**
	 * The cast picks the String constructor; a bare null would match both the String and the
	 * ErrorInfo constructor and not compile.
	 */
	private ConError() {
		this((String) null);
	}

	private ConError(final String errorText) {
		// name() is already set here, since Enum's constructor runs first.
		this.code = Integer.parseInt(name().replaceAll("^[EW](\\d+).*$", "$1"));
		this.errorText = errorText != null ? errorText : textFromName(name());
		this.errorType = TECHNICAL;
		// Only the first letter decides: W gives the warning label, anything else the error label.
		this.severity = (name().startsWith("W") ? ErrorInfo.Severity.WARNING : ErrorInfo.Severity.ERROR).getLabel();
	}

	/**
	 * Takes text, type and severity from the TSL/PKI catalogue.
	 */
	private ConError(final ErrorInfo info) {
		// Nothing is parsed from the name on this path, so these constants may be named freely.
		this.code = info.getCode();
		this.errorText = info.getErrorText();
		this.errorType = info.getErrorType();
		this.severity = info.getSeverity().getLabel();
	}

	/**
	 * "E4008_CARD_NOT_PLUGGED" gives "Card not plugged", a name without words such as "E6000"
	 * gives "Error 6000".
	 */
	private static String textFromName(final String name) {
		// Everything up to and including the first underscore is dropped; without an underscore
		// only the leading letter is dropped and the digits are kept.
		final int index = name.indexOf('_');
		if (index < 0) {
			return "Error " + name.substring(1);
		}
		// Underscores become spaces and all letters are lower-cased before the first is
		// capitalised again: "E101_CARD_ERRROR" gives "Card errror". At least one character must
		// follow the first underscore, since charAt(0) throws on an empty string.
		final String words = name.substring(index + 1).replace('_', ' ').toLowerCase();
		return Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}

	public int getCode() {
		return this.code;
	}

	public String getErrorText() {
		return this.errorText;
	}

	public String getErrorType() {
		return this.errorType;
	}

	/**
	 * "Error" or "Warning".
	 */
	public String getSeverity() {
		return this.severity;
	}

	/**
	 * A single error stands for itself, so it can be mixed with {@link ConErrorCollections}.
	 */
	@Override
	public Collection<ConError> getErrors() {
		// The returned set is immutable and holds only this constant.
		return Collections.singleton(this);
	}
}
