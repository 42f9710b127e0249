/*
 * Lists certificate policy and certificate type object identifiers. Each constant pairs a
 * human-readable label with its OID in dotted-decimal notation. Constants whose names start with
 * OID_POLICY_ hold policy OIDs, and the rest hold certificate type OIDs labeled with their type
 * names. The @Spec annotations link the whole enum, and one constant, to sections of specification
 * documents.
 */
package de.prinotor.dranovia.commons;

import de.prinotor.commons.processing.Processable;
import de.prinotor.dranovia.errors.Spec;
import de.prinotor.dranovia.spec.SpecDocument;

@Processable
@Spec(document=SpecDocument.gemSpec_OID, section="3.5.2 OID-Vergabe für Certificate Policies und 3.5.3 OID-Vergabe für den Zertifikatstyp")
public enum CertificateOid {
	OID_POLICY_HBA_CP("Policy HPC QES, SIG, AUT, ENC","1.2.276.0.76.4.145"),
	OID_POLICY_GEM_OR_CP("Policy für alle Zertifikate ab Online-Rollout (eGK, SMC, Komponentenzertifikate) außer für das TSL-Signerzertifikat","1.2.276.0.76.4.163"),
	OID_POLICY_GEM_OR_CP_SMCB_ERPROBUNG("Policy für SMC-B- Zertifikate während Erprobung","1.2.276.0.76.4.170"),
	OID_POLICY_GEM_TSL_SIGNER("Policy für das TSLSignerzertifikat","1.2.276.0.76.4.176"),
	OID_POLICY_GEM_CP("Policy für eGK, SMC-B SIG, OSIG, AUT, AUTN, ENC, ENCV Zertifikate im ORS 0.5.3 Release","1.2.276.0.76.4.61"),
	@Spec(document=SpecDocument.leoSpec_HBA_ORS1, section="3.3 C.HP.QES")
	OID_POLICY_COMMONPKI_CP_ACCREDITED("id-commonpki-cp-accredited","1.3.36.8.1.1"),
	OID_POLICY_CPME("CPME European eID-Policy for Physicans","1.3.6.1.4.1.42675.1.1"),
	OID_POLICY_QCP_NATURAL_QSCD("qcp-natural-qscd","0.4.0.194112.1.2"),
	OID_EGK_QES("C.CH.QES","1.2.276.0.76.4.66"),
	OID_EGK_SIG("C.CH.SIG","1.2.276.0.76.4.67"),
	OID_EGK_ENC("C.CH.ENC","1.2.276.0.76.4.68"),
	OID_EGK_ENCV("C.CH.ENCV","1.2.276.0.76.4.69"),
	OID_EGK_AUT("C.CH.AUT","1.2.276.0.76.4.70"),
	OID_EGK_AUTN("C.CH.AUTN","1.2.276.0.76.4.71"),
	OID_HBA_QES("C.HP.QES","1.2.276.0.76.4.72"),
	OID_HBA_SIG("C.HP.SIG","1.2.276.0.76.4.73"),
	OID_HBA_ENC("C.HP.ENC","1.2.276.0.76.4.74"),
	OID_HBA_AUT("C.HP.AUT","1.2.276.0.76.4.75"),
	OID_SMC_B_ENC("C.HCI.ENC","1.2.276.0.76.4.76"),
	OID_SMC_B_AUT("C.HCI.AUT","1.2.276.0.76.4.77"),
	OID_SMC_B_OSIG("C.HCI.OSIG","1.2.276.0.76.4.78"),
	OID_AK_AUT("C.AK.AUT","1.2.276.0.76.4.79"),
	OID_NK_VPN("C.NK.VPN","1.2.276.0.76.4.80"),
	OID_VPNK_VPN("C.VPNK.VPN","1.2.276.0.76.4.81"),
	OID_SMKT_AUT("C.SMKT.AUT","1.2.276.0.76.4.82"),
	OID_SAK_AUT("C.SAK.AUT","1.2.276.0.76.4.113"),
	OID_FD_TLS_C("C.FD.TLS-C","1.2.276.0.76.4.168"),
	OID_FD_TLS_S("C.FD.TLS-S","1.2.276.0.76.4.169"),
	OID_FD_AUT("C.FD.AUT","1.2.276.0.76.4.155"),
	OID_ZD_TLS_C("C.ZD.TLS-C","1.2.276.0.76.4.156"),
	OID_ZD_TLS_S("C.ZD.TLS-S","1.2.276.0.76.4.157"),
	OID_ZD_AUT("C.ZD.AUT","1.2.276.0.76.4.158"),
	OID_VPNK_VPN_SIS("C.VPNK.VPN-SIS","1.2.276.0.76.4.165"),
	OID_CM_TLS_CS("C.CM.TLS-CS","1.2.276.0.76.4.175"),
	OID_UNPERMITTED("C.UNPERMITTED","1.2.267.0.76.4.999");

	/**
	 * Both fields are final and assigned only in the constructor, so each constant's label and OID
	 * stay fixed for the program's lifetime.
	 */
	private final String description;
	private final String oid;

	/**
	 * Both parameters are String, so the compiler cannot catch swapped arguments; every constant
	 * must pass the label first and the OID second.
	 */
	private CertificateOid(String description, String oid){
		this.description = description;
		this.oid = oid;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the oid
	 */
	public String getOid() {
		// Returns the OID exactly as declared, for example "1.2.276.0.76.4.66" for OID_EGK_QES, so
		// callers comparing it must use the same dotted-decimal text.
		return oid;
	}
}
