/*
 * Defines named sets of connector error codes, one per error area or TUC_KON use case, each usable
 * wherever a ConErrorSource is accepted. Each constant's constructor merges the getErrors()
 * results of its arguments into its own HashSet. A set can therefore be built from single ConError
 * values, from other constants, or from both, as TUC_KON_150 and TUC_KON_160 do. Constants are
 * created in declaration order, so a constant may only take constants declared above it as
 * arguments. ConMethod combines GENERAL_ERRORS with these sets to get each connector method's
 * expected errors.
 */
package de.prinotor.puppetry.domain.config.connection;

import de.prinotor.puppetry.domain.ConErrorSource;

import java.util.Collection;
import java.util.HashSet;

/**
 * Konnektor, Liste aller umzusetzenden Fehlerfälle
 */
public enum ConErrorCollections implements ConErrorSource {

	/**
	 * Not merged into the other constants here. ConMethod's constructor adds this set to every
	 * method, so codes listed here need not be repeated in method-specific sets.
	 */
	GENERAL_ERRORS(ConError.E0_UNSPECIFIED, ConError.E102_HARDWARE_ERROR,
			ConError.E103_SOFTWARE_ERROR, ConError.E4000_SYNTAX,
			ConError.E4001_INTERNAL, ConError.E4002_CRITICAL_STATUS,
			ConError.E4004_INVALID_PRINCIPAL_ID,
			ConError.E4005_INVALID_CLIENTSYSTEM_ID,
			ConError.E4006_INVALID_WORKPLACE_ID,
			ConError.E4010_INVALID_PRINCIPAL_CLIENTSYSTEM,
			ConError.E4011_INVALID_PRINCIPAL_WORKPLACE,
			ConError.E4012_INVALID_PRINCIPAL_TERMINAL,
			ConError.E4014_INVALID_PRINCIPAL_CLIENTSYSTEM_WORKPLACE,
			ConError.E4019_INVALID_ACCESS_PARAMETERS,
			ConError.E4021_INVALID_CONTEXT_PARAMATER,
			ConError.E4204_CLIENTSYSTEM_IS_NOT_AUTHENTICATED),

	TERMINAL_ERRORS(ConError.E4007_INVALID_TERMINAL_ID,
			ConError.E4097_INVALID_SLOT_ID,
			ConError.E4012_INVALID_PRINCIPAL_TERMINAL,
			ConError.E4015_INVALID_WORKPLACE_TERMINAL,
			ConError.E4016_INVALID_WORKPLACE_LOCAL_TERMINAL,
			ConError.E4020_INVALID_PRINCIPAL_CLIENTSYSTEM_TERMINAL,
			ConError.E4044_TERMINAL_USAGE_ERROR),

	CARD_ERRORS(ConError.E101_CARD_ERRROR, ConError.E105_EHC_NOT_READABLE,
			ConError.E108_EHC_WRITE_AUDIT_ERROR, ConError.E109_HBA_READ_ERROR,
			ConError.E110_EHC_PERFORME_COMMAND_ERROR,
			ConError.E111_EHC_READ_ERROR, ConError.E112_EHC_WRITE_ERROR,
			ConError.E4045_CARD_ACCESS_ERROR,
			ConError.E4047_CARD_HANDLE_INVALID, ConError.E4008_CARD_NOT_PLUGGED,
			ConError.E4094_CARD_TIMEOUT, ConError.E4093_CARD_OCCUPIED,
			ConError.E4058_INVALID_CALL_FOR_CARD_TYPE,
			ConError.E4051_WRONG_CARD_TYPE,
			ConError.E4009_SMB_NOT_ADMINISTRATED,
			ConError.E4013_SMB_NOT_ADMINISTRATED_FOR_PRINCIPAL),

	/**
	 * Passing CARD_ERRORS copies its whole set into this one before the PIN-specific codes are
	 * added, so CARD_ERRORS must stay declared above this constant.
	 */
	PIN_ERRORS(CARD_ERRORS, ConError.E4043_CARD_PIN_TIMEOUT,
			ConError.E4049_CARD_PIN_CANCELED, ConError.E4209_CARD_TYPE_INVALID,
			ConError.E4078_INVALID_CLIENTSYSTEM_CARD_PIN),

	/**
	 * Overlaps with GENERAL_ERRORS and CARD_ERRORS, such as E4004 and E4045, cause no duplicates
	 * once sets are merged, because every target is a HashSet that keeps equal entries once.
	 */
	STS_ERRORS(ConError.E1_CONNECTION_TIMEOUT,
			ConError.E2_CONNECTION_REJECTED, ConError.E3_UNSPECIFIED,
			ConError.E4_SCHEMA_VERSION_INCORRECT, ConError.E6_PROTOCOL_ERROR,
			ConError.E101_CARD_ERRROR, ConError.E103_SOFTWARE_ERROR,
			ConError.E4004_INVALID_PRINCIPAL_ID,
			ConError.E4006_INVALID_WORKPLACE_ID,
			ConError.E4008_CARD_NOT_PLUGGED,
			ConError.E4011_INVALID_PRINCIPAL_WORKPLACE,
			ConError.E4013_SMB_NOT_ADMINISTRATED_FOR_PRINCIPAL,
			ConError.E4045_CARD_ACCESS_ERROR),

	TUC_KON_070_HYBRID_ENCRYPT_DATA_ERRORS(
			ConError.E4103_XML_ELEMENT_NOT_FOUND,
			ConError.E4104_XML_ELEMENT_NOT_UNIQUE_IDENTIFIED,
			ConError.E4105_HYBRID_ENCRYPTION_NOT_POSSIBLE,
			ConError.E4200_KEY_DOES_NOT_ALLOW_PERMITTED_ALGORITHM),

	TUC_KON_071_HYBRID_DECRYPT_DATA_ERRORS(
			ConError.E4103_XML_ELEMENT_NOT_FOUND,
			ConError.E4104_XML_ELEMENT_NOT_UNIQUE_IDENTIFIED,
			ConError.E4106_WRONG_KEY,
			ConError.E4107_HYBRID_DECRYPTION_NOT_POSSIBLE,
			ConError.E4201_CRYPTOGRATHIC_ALGORITHM_NOT_SUPPORTED),

	TUC_KON_072_SYMMETRIC_ENCRYPT_DATA_ERRORS(
			ConError.E4108_SYMMETRIC_ENCRYPTION_NOT_POSSIBLE),

	TUC_KON_073_SYMMETRIC_DECRYPT_DATA_ERRORS(
			ConError.E4109_SYMMETRIC_DECRYPTION_NOT_POSSIBLE),

	TUC_KON_151_VERIFY_QES_SIGNATURE_ERRORS(ConError.E4115_INVALID_SIGNATURE,
			ConError.E4124_DOCUMENT_NOT_CONFORM_TO_QES_RULES,
			ConError.E4206_UNABLE_TO_RESOLVE_SIGNATURE_CERTIFICATE,
			ConError.E4208_DOCUMENT_NOT_CONFORMING_SIGNATURE_FORMAR_PROFILES),

	/**
	 * Built with no arguments, so its set is empty and it adds nothing to TUC_KON_150. The same
	 * holds for TUC_KON_153 and TUC_KON_165.
	 */
	TUC_KON_152_SIGN_DOCUMENT_QES_PRECONDITION_ERRORS(),

	TUC_KON_153_SHOW_DOCUMENT_IN_XTV_ERRORS(),

	TUC_KON_154_CREATE_QES_SIGNATURES_ERRORS(ConError.E4120_CARD_ERROR,
			ConError.E4123_SIGNING_ERROR),

	TUC_KON_155_PREPARE_DOCUMENT_FOR_SIGNATURE_ERRORS(
			ConError.E4205_NOT_ENOUGH_MEMORY_IN_PDF_DOCUMENT),

	TUC_KON_161_VERIFY_NON_QES_SIGNATURE_ERRORS(
			ConError.E4206_UNABLE_TO_RESOLVE_SIGNATURE_CERTIFICATE,
			ConError.E4112_DOCUMENT_NOT_CONFORM_TO_NON_QES_RULES,
			ConError.E4115_INVALID_SIGNATURE),

	TUC_KON_165_SIGN_DOCUMENT_NON_QES_PRECONDITION_ERRORS(),

	TUC_KON_166_CREATE_NON_QES_SIGNATURE_ERRORS(ConError.E4120_CARD_ERROR),

	TUC_KON_168_CREATE_QES_SINGLE_SIGNATURE_ERRORS(
			ConError.E4120_CARD_ERROR),

	TUC_KON_218_SIGN_ERRORS(ConError.E4085_ACCESS_NOT_ALLOWED,
			ConError.E4093_CARD_OCCUPIED, ConError.E4094_CARD_TIMEOUT),

	/**
	 * Union of the earlier TUC_KON sets plus the listed codes. A code reachable through several
	 * parts, such as E4120_CARD_ERROR listed under both TUC_KON_168 and TUC_KON_154, is stored
	 * once.
	 */
	TUC_KON_150_SIGN_DOCUMENT_QES_ERRORS(
			TUC_KON_152_SIGN_DOCUMENT_QES_PRECONDITION_ERRORS,
			TUC_KON_153_SHOW_DOCUMENT_IN_XTV_ERRORS,
			TUC_KON_155_PREPARE_DOCUMENT_FOR_SIGNATURE_ERRORS,
			TUC_KON_168_CREATE_QES_SINGLE_SIGNATURE_ERRORS,
			TUC_KON_154_CREATE_QES_SIGNATURES_ERRORS,
			TUC_KON_218_SIGN_ERRORS, ConError.E4060_RESOURCE_BUSY,
			ConError.E4110_INVALID_DOCUMENT_FORMAT,
			ConError.E4111_INVALID_SIGNATURE_TYPE_OR_SIGNATURE_VARIANT,
			ConError.E4118_BATCH_SIGNATURES_ONLY_SUPPORTED_FOR_HBA,
			ConError.E4126_CARD_TYPE_NOT_ALLOWED_FOR_SIGNATURE,
			ConError.E4049_CARD_PIN_CANCELED, ConError.E4116_TIMEOUT_USER),

	/**
	 * Shares the display, preparation and TUC_KON_218 parts with TUC_KON_150 but uses the non-QES
	 * precondition and creation sets.
	 */
	TUC_KON_160_SIGN_DOCUMENT_NON_QES_ERRORS(
			TUC_KON_165_SIGN_DOCUMENT_NON_QES_PRECONDITION_ERRORS,
			TUC_KON_153_SHOW_DOCUMENT_IN_XTV_ERRORS,
			TUC_KON_155_PREPARE_DOCUMENT_FOR_SIGNATURE_ERRORS,
			TUC_KON_166_CREATE_NON_QES_SIGNATURE_ERRORS,
			TUC_KON_218_SIGN_ERRORS, ConError.E4110_INVALID_DOCUMENT_FORMAT,
			ConError.E4111_INVALID_SIGNATURE_TYPE_OR_SIGNATURE_VARIANT,
			ConError.E4126_CARD_TYPE_NOT_ALLOWED_FOR_SIGNATURE);

	/** Liste der Fehlerfälle. */
	private final Collection<ConError> errors;

	/**
	 * Konstruktor
	 *
	 * @param values
	 *            {@link ConErrorSource}
	 */
	private ConErrorCollections(final ConErrorSource... values) {
		// Initialisiere das HashSet.
		this.errors = new HashSet<ConError>();

		// Hole alle Fehlerfälle aus den ErrorTypes und füge diese zur Liste
		// hinzu.
		for (final ConErrorSource source : values) {
			// addAll copies the elements present at construction, so this set does not follow
			// later changes to a source's collection. A null source or a null result from
			// getErrors() would throw here while the enum is being initialized.
			this.errors.addAll(source.getErrors());
		}
	}

	/** {@inheritDoc} */
	@Override
	public Collection<ConError> getErrors() {
		// Returns the internal HashSet itself, not a copy, so all users share one instance, and
		// its iteration order is not defined.
		return this.errors;
	}

}
