/*
 * Lists the connector operations with the service they belong to, their operation name and the set
 * of error codes a caller should expect from them. Each constant's constructor seeds that set with
 * GENERAL_ERRORS and then merges every extra ConErrorSource argument, whether a
 * ConErrorCollections set or a single ConError. As a result, no method has fewer than the general
 * errors. Static helpers look methods up by service or by operation name, and printOverview writes
 * the whole table to standard output with the errors sorted.
 */
package de.prinotor.puppetry.domain.config.hook;

import de.prinotor.puppetry.domain.ConErrorSource;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.connection.ConErrorCollections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Funktionen der Konnektor Services.
 */
public enum ConMethod {

	/*
	 * CardTerminalService
	 */
	REQUEST_CARD(ConService.CARD_TERMINAL_SERVICE, "RequestCard",
			ConErrorCollections.CARD_ERRORS,
			ConError.E4202_CARD_REQUEST_TIMEOUT,
			ConError.E4222_TERMNINAL_NOT_CONNECTED,
			ConError.E4221_TERMNINAL_NOT_ACTIVE),

	/**
	 * Shares CARD_ERRORS with REQUEST_CARD but expects E4203 in place of E4202.
	 */
	EJECT_CARD(ConService.CARD_TERMINAL_SERVICE, "EjectCard",
			ConErrorCollections.CARD_ERRORS,
			ConError.E4203_CARD_NOT_EJECTED,
			ConError.E4222_TERMNINAL_NOT_CONNECTED,
			ConError.E4221_TERMNINAL_NOT_ACTIVE),

	/*
	 * CardService
	 */
	AUTHORIZE_SMC(ConService.CARD_SERVICE, "AuthorizeSMC",
			ConErrorCollections.CARD_ERRORS,
			ConError.E4048_CARD_TO_CARD_AUTHENTICATION_FAILED),

	/**
	 * Only PIN_ERRORS is given, and through it the method also gets every CARD_ERRORS code.
	 */
	VERIFY_PIN(ConService.CARD_SERVICE, "VerifyPin",
			ConErrorCollections.PIN_ERRORS),

	CHANGE_PIN(ConService.CARD_SERVICE, "ChangePin",
			ConErrorCollections.PIN_ERRORS,
			ConError.E4072_INVALID_CARD_PIN_REF),

	UNBLOCK_PIN(ConService.CARD_SERVICE, "UnblockPin",
			ConErrorCollections.PIN_ERRORS,
			ConError.E4072_INVALID_CARD_PIN_REF),

	ENABLE_PIN(ConService.CARD_SERVICE, "EnablePin",
			ConErrorCollections.PIN_ERRORS,
			ConError.E4072_INVALID_CARD_PIN_REF),

	DISABLE_PIN(ConService.CARD_SERVICE, "DisablePin",
			ConErrorCollections.PIN_ERRORS,
			ConError.E4072_INVALID_CARD_PIN_REF),

	GET_PIN_STATUS(ConService.CARD_SERVICE, "GetPinStatus",
			ConErrorCollections.CARD_ERRORS,
			ConError.E4209_CARD_TYPE_INVALID,
			ConError.E4072_INVALID_CARD_PIN_REF),

	/*
	 * EventService
	 */
	GET_CARD_TERMINALS(ConService.EVENT_SERVICE, "GetCardTerminals"),

	GET_CARDS(ConService.EVENT_SERVICE, "GetCards",
			ConErrorCollections.TERMINAL_ERRORS,
			ConError.E4096_INVALID_TERMINAL_ID),

	GET_RESOURCE_INFORMATION(ConService.EVENT_SERVICE, "GetResourceInformation",
			ConErrorCollections.TERMINAL_ERRORS,
			ConError.E4098_NO_CARD_IN_SLOT, ConError.E4099_NO_CARD_FOR_ICCSN),

	/**
	 * With no error sources, the expected set is exactly GENERAL_ERRORS, as it is for
	 * GET_CARD_TERMINALS.
	 */
	SUBSCRIBE(ConService.EVENT_SERVICE, "Subscribe"),

	UNSUBSRIBE(ConService.EVENT_SERVICE, "Unsubsribe",
			ConError.E4102_INVALID_SUBSCRIPTION_ID),

	RENEW_SUBSCRIPTIONS(ConService.EVENT_SERVICE, "RenewSubscriptions",
			ConError.E4102_INVALID_SUBSCRIPTION_ID),

	GET_SUBSCRIPTION(ConService.EVENT_SERVICE, "GetSubscription",
			ConError.E4102_INVALID_SUBSCRIPTION_ID),

	/*
	 * EncryptionService
	 */
	ENCRYPT_DOCUMENT(ConService.ENCRYPTION_SERVICE, "EncryptDocument",
			ConErrorCollections.TUC_KON_070_HYBRID_ENCRYPT_DATA_ERRORS,
			ConErrorCollections.TUC_KON_072_SYMMETRIC_ENCRYPT_DATA_ERRORS,
			ConError.E4058_INVALID_CALL_FOR_CARD_TYPE),

	/**
	 * Mirrors ENCRYPT_DOCUMENT, using the decrypt sets of TUC_KON_071 and TUC_KON_073.
	 */
	DECRYPT_DOCUMENT(ConService.ENCRYPTION_SERVICE, "DecryptDocument",
			ConErrorCollections.TUC_KON_071_HYBRID_DECRYPT_DATA_ERRORS,
			ConErrorCollections.TUC_KON_073_SYMMETRIC_DECRYPT_DATA_ERRORS,
			ConError.E4058_INVALID_CALL_FOR_CARD_TYPE),

	/*
	 * SignatureService
	 */
	SIGN_DOCUMENT(ConService.SIGNATURE_SERVICE, "SignDocument",
			ConErrorCollections.TUC_KON_150_SIGN_DOCUMENT_QES_ERRORS,
			ConErrorCollections.TUC_KON_160_SIGN_DOCUMENT_NON_QES_ERRORS,
			ConError.E4125_LU_SAK_NOT_ACTIVATED,
			ConError.E4126_CARD_TYPE_NOT_ALLOWED_FOR_SIGNATURE,
			ConError.E4197_PARAMETER_SIGNATURE_PLACEMENT_IGNORED),

	/**
	 * Takes both the QES and non-QES verification sets, so its expected errors cover either
	 * signature kind.
	 */
	VERIFY_DOCUMENT(ConService.SIGNATURE_SERVICE, "VerifyDocument",
			ConErrorCollections.TUC_KON_151_VERIFY_QES_SIGNATURE_ERRORS,
			ConErrorCollections.TUC_KON_161_VERIFY_NON_QES_SIGNATURE_ERRORS,
			ConError.E4125_LU_SAK_NOT_ACTIVATED),

	EXTERNAL_AUTHENTICATE(ConService.SIGNATURE_SERVICE,
			"ExternalAuthenticate",
			ConError.E4058_INVALID_CALL_FOR_CARD_TYPE),

	GET_JOB_NUMBER(ConService.SIGNATURE_SERVICE,
			"GetJobNumber", ConError.E4125_LU_SAK_NOT_ACTIVATED),

	STOP_SIGNATURE(ConService.SIGNATURE_SERVICE,
			"StopSignature", ConError.E4125_LU_SAK_NOT_ACTIVATED),

	/*
	 * CertificateService
	 */
	READ_CARD_CERTIFICATE(ConService.CERTIFICATE_SERVICE,
			"ReadCardCertificate",
			ConErrorCollections.CARD_ERRORS,
			ConError.E4149_INVALID_CERT_REFERENCE,
			ConError.E4090_ACCESS_TO_EHC_NOT_PERMITTED),

	CHECK_CERTIFICATE_EXPIRATION(ConService.CERTIFICATE_SERVICE,
			"CheckCertificateExpiration",
			ConErrorCollections.CARD_ERRORS),

	VERIFY_CERTIFICATE(ConService.CERTIFICATE_SERVICE,
			"VerifyCertificate",
			ConError.E4058_INVALID_CALL_FOR_CARD_TYPE),

	/*
	 * VSDService
	 */
	READ_VSD(ConService.VSD_SERVICE, "ReadVSD",
			ConErrorCollections.CARD_ERRORS,
			ConError.E104_FM_ERROR,
			ConError.E106_EHC_CERT_ONLINE_INVALID,
			ConError.E107_EHC_CERT_OFFLINE_INVALID,
			ConError.E113_READ_VSD_FROM_UNKNOWN_CARD,
			ConError.E114_EHC_DISABLED,
			ConError.E3001_INCONSISTENT_VSD,
			ConError.E3011_PROCESSING_VSD_FAILED,
			ConError.E3039_PN_NOT_DECRYPTED,
			ConError.E3040_NO_PN,
			ConError.E3041_SM_B_NOT_ACTIVE,
			ConError.E3042_HBA_NOT_ACTIVE,
			ConError.E4056_CARD_TO_CARD_AUTHENTICATION_FAILED_SOURCE_CARD,
			ConError.E4057_CARD_TO_CARD_AUTHENTICATION_FAILED_TARGET_CARD),

	/*
	 * KVKService
	 */
	READ_KVK(ConService.KVK_SERVICE, "ReadKVK",
			ConErrorCollections.CARD_ERRORS,
			ConError.E3020_READ_KVK_ERROR,
			ConError.E3021_READ_KVK_VALUE_ERROR),

	/*
	 * NFDService
	 */
	READ_NFD(ConService.NFD_SERVICE, "ReadNFD", ConErrorCollections.CARD_ERRORS),

	WRITE_NFD(ConService.NFD_SERVICE, "WriteNFD", ConErrorCollections.CARD_ERRORS),

	ERASE_NFD(ConService.NFD_SERVICE, "EraseNFD", ConErrorCollections.CARD_ERRORS),

	/*
	 * DPEService
	 */
	READ_DPE(ConService.DPE_SERVICE, "ReadDPE", ConErrorCollections.CARD_ERRORS),

	WRITE_DPE(ConService.DPE_SERVICE, "WriteDPE", ConErrorCollections.CARD_ERRORS),

	ERASE_DPE(ConService.DPE_SERVICE, "EraseDPE", ConErrorCollections.CARD_ERRORS),

	/*
	 * AMTSService
	 */
	DELETE_CONSENT(ConService.AMTS_SERVICE, "DeleteConsent",
			ConErrorCollections.CARD_ERRORS),

	READ_CONSENT(ConService.AMTS_SERVICE, "ReadConsent",
			ConErrorCollections.CARD_ERRORS),

	READ_MP(ConService.AMTS_SERVICE, "ReadMP", ConErrorCollections.CARD_ERRORS),

	WRITE_CONSENT(ConService.AMTS_SERVICE, "WriteConsent",
			ConErrorCollections.CARD_ERRORS),

	WRITE_MP(ConService.AMTS_SERVICE, "WriteMP", ConErrorCollections.CARD_ERRORS),

	/*
	 * IIDPAuthActiveClientService
	 */
	ISSUE_TOKEN(
			ConService.I_IDP_AUTH_ACTIVE_CLIENT_SERVICE, "Issue",
			ConErrorCollections.STS_ERRORS),

	/**
	 * RENEW_TOKEN, CANCEL_TOKEN and the passive-client and local IDP methods below reuse
	 * STS_ERRORS unchanged.
	 */
	RENEW_TOKEN(ConService.I_IDP_AUTH_ACTIVE_CLIENT_SERVICE,
			"Renew", ConErrorCollections.STS_ERRORS),

	CANCEL_TOKEN(ConService.I_IDP_AUTH_ACTIVE_CLIENT_SERVICE,
			"Cancel", ConErrorCollections.STS_ERRORS),

	/*
	 * TBAUTH_PASSIVE_CLIENT
	 */
	SIGN_IN(ConService.TBAUTH_PASSIVE_CLIENT,
			"SignIn", ConErrorCollections.STS_ERRORS),

	SIGN_OUT(ConService.TBAUTH_PASSIVE_CLIENT,
			"SignOut", ConErrorCollections.STS_ERRORS),

	/*
	 * ILocalIDPService
	 */
	SIGN_TOKEN(ConService.I_LOCAL_IDP_SERVICE,
			"SignToken", ConErrorCollections.STS_ERRORS);

	/** {@link ConService}. */
	private final ConService service;

	/** Name der Funktion. */
	private final String name;

	/** Liste der erwarteten Fehlercodes. */
	private final Collection<ConError> expectedErrors;

	/**
	 * Konstruktor
	 *
	 * @param service
	 *            {@link ConService}
	 * @param name
	 *            {@link String}
	 * @param values
	 *            {@link ConErrorSource}
	 */
	private ConMethod(final ConService service, final String name,
			final ConErrorSource... values) {
		// The service drives byService grouping and the first part of printOverview's header.
		this.service = service;
		// Stored as the operation name that byName and fromValue match against. It differs from
		// the enum's own name(), e.g. "VerifyPin" versus VERIFY_PIN.
		this.name = name;

		// Initialisiere die HashSet.
		this.expectedErrors = new HashSet<ConError>();

		// allgemeine Fehlerfaelle
		this.expectedErrors.addAll(ConErrorCollections.GENERAL_ERRORS.getErrors());

		// Fehlerfaelle aller ErrorSources hinzufuegen.
		for (final ConErrorSource conErrorSource : values) {
			// Added after the general set. A code shared with GENERAL_ERRORS, such as E4012, which
			// TERMINAL_ERRORS also lists, stays single in the HashSet.
			this.expectedErrors.addAll(conErrorSource.getErrors());
		}
	}

	/**
	 * @return the service
	 */
	public ConService getService() {
		return this.service;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		// Returns the operation name, not Enum.name(); printOverview prints both.
		return this.name;
	}

	/**
	 * @return the expectedErrors
	 */
	public Collection<ConError> getExpectedErrors() {
		// Returns the internal set without copying, so a change made by one caller is seen by
		// every later user of this method constant.
		return this.expectedErrors;
	}

	/**
	 * Hole alle Funkionen die in dem angegebenen ConnectorService verfügbar
	 * sind.
	 *
	 * @param service
	 *            {@link ConService}
	 *            Service
	 * @return alle verfügbaren Funktionen dieses ConnectorService
	 */
	public static List<ConMethod> byService(final ConService service){
		// Collects matches in declaration order; e.g. EVENT_SERVICE yields seven methods, from
		// GET_CARD_TERMINALS to GET_SUBSCRIPTION.
		final List<ConMethod> buffer = new ArrayList<ConMethod>();

		for(final ConMethod currentConMethod : ConMethod.values()){
			// Identity comparison suffices for enum constants. A null service matches nothing and
			// gives an empty list rather than an exception.
			if(currentConMethod.service == service){
				buffer.add(currentConMethod);
			}
		}

		// A fresh ArrayList is built on each call, so callers may modify it without affecting the
		// enum.
		return buffer;
	}

	/**
	 * Hole die Funktion {@link ConMethod} entsprechend des angegebenen Namens.
	 *
	 * @param name
	 *            {@link String}
	 *            Name
	 * @return Funktion {@link ConMethod}
	 */
	public static ConMethod byName(final String name){
		// Linear scan of all constants, in which the first exact, case-sensitive match on the
		// operation name wins.
		for(final ConMethod currentConMethod : ConMethod.values()){
			// The stored name is never null, so a null argument simply fails to match and ends in
			// the exception below.
			if(currentConMethod.name.equals(name)){
				return currentConMethod;
			}
		}

		// Unknown names, names that differ only in case, and null all end here.
		throw new IllegalArgumentException("Name [" + name + "] is not a valid name for a connector method.");
	}

	/**
	 * Hole die Funktion {@link ConMethod} entsprechend des angegebenen Namens.
	 *
	 * @param name
	 *            {@link String}
	 *            Name
	 * @return ConnectorMethod Funktion ({@link ConMethod}).
	 */
	public static ConMethod fromValue(final String name) {
		// Delegates to byName, so it accepts the same operation names and throws the same
		// IllegalArgumentException.
		return byName(name);
	}

	/**
	 * Bildet alle Funktionen aller Connector Services mit ihren jeweiligen
	 * erwarteten Fehlercodes auf der Konsole ab.
	 */
	public static void printOverview() {
		// Prints one block per constant in declaration order: a header line, an Errors label, one
		// indented line per expected error, then an empty line.
		for (final ConMethod method : ConMethod.values()) {
			// The header joins the constant name with the service and operation names, e.g.
			// VERIFY_PIN (CardService->VerifyPin).
			System.out.println(method.name() + " (" + method.getService().getName() + "->" + method.getName()
					+ ")");
			System.out.println("\tErrors:");

			// The set is copied into a list because a HashSet cannot be sorted, and copying also
			// leaves the shared set untouched.
			final List<ConError> list = new ArrayList<ConError>(method.getExpectedErrors());
			// Sortiere alle Fehlercodes.
			Collections.sort(list);

			// Drucke alle Fehlercodes.
			for (final ConError error : list) {
				// Lines appear in ConError's natural ordering as sorted above, showing each
				// error's constant name and code.
				System.out.println("\t\t" + error.name() + " (Code=" + error.getCode() + ")");
			}
			System.out.println("");
		}
	}

}
