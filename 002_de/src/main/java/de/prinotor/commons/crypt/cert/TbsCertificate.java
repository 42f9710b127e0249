/*
 * Models the to-be-signed body of an X.509 certificate as a mutable ASN.1 object. The private
 * constructor reads the fields out of a sequence, and fromObject and fromTaggedObject are the
 * entry points to it. toASN1Primitive writes the fields back in the same order as a DER sequence.
 * The version is held zero-based as in the encoding, and getVersionNumber adds one.
 */
package de.prinotor.commons.crypt.cert;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.Time;

public class TbsCertificate extends ASN1Object {

    /**
     * Zero-based; parsing sets it to 0 when the encoding carries no tagged version.
     */
    ASN1Integer version;

    ASN1Integer serialNumber;

    AlgorithmIdentifier signature;

    X500Name issuer;

    Time validityNotBefore;

    Time validityNotAfter;

    X500Name subject;

    SubjectPublicKeyInfo subjectPublicKeyInfo;

    DERBitString issuerUniqueId;

    DERBitString subjectUniqueId;

    Extensions extensions;

    /**
     * An existing instance is returned as is, any other non-null value must be convertible to a
     * sequence, and null yields null.
     */
    public static TbsCertificate fromObject(final Object obj)
    {
        if (obj instanceof TbsCertificate)
        {
            return (TbsCertificate)obj;
        }
        else if (obj != null)
        {
            return new TbsCertificate(ASN1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * explicit selects whether the tag wraps the sequence or replaces its own tag.
     */
    public static TbsCertificate fromTaggedObject(final ASN1TaggedObject obj, final boolean explicit) {
        return fromObject(ASN1Sequence.getInstance(obj, explicit));
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // Element order matters because readers locate fields by position; a version of 0 adds no
        // element, while a stored 2 is written as explicit tag [0]. The required fields must be
        // set or this throws.
        final ASN1EncodableVector v = new ASN1EncodableVector();

        // DEFAULT v1
        if (this.version.getValue() != null && this.version.getValue().intValue() > 0)
            v.add(new DERTaggedObject(0, this.version));

        v.add(this.serialNumber.toASN1Primitive());
        v.add(this.signature.toASN1Primitive());
        v.add(this.issuer.toASN1Primitive());

        // validity
        final ASN1EncodableVector validity = new ASN1EncodableVector();
        validity.add(this.validityNotBefore.toASN1Primitive());
        validity.add(this.validityNotAfter.toASN1Primitive());
        // Validity is a nested two-element sequence, mirroring how the constructor reads it.
        v.add(new DERSequence(validity));

        v.add(this.subject.toASN1Primitive());
        v.add(this.subjectPublicKeyInfo.toASN1Primitive());

        //optionals
        if (this.issuerUniqueId != null)
            v.add(new DERTaggedObject(false, 1, this.issuerUniqueId.toASN1Primitive()));
        // The unique identifiers use implicit tags [1] and [2], while the extensions below use an
        // explicit [3], matching the flags used when parsing.
        if (this.subjectUniqueId != null)
            v.add(new DERTaggedObject(false, 2, this.subjectUniqueId.toASN1Primitive()));
        if (this.extensions != null)
            v.add(new DERTaggedObject(true, 3, this.extensions.toASN1Primitive()));

        return new DERSequence(v);
    }

    /**
     * seqStart is 0 with a tagged version and -1 without, so seqStart + 1 always addresses the
     * serial number: index 1 in the first case, index 0 in the second.
     */
    private TbsCertificate(final ASN1Sequence seq)
    {
        int seqStart = 0; // field offset, due to optional tagged version

        if (seq.getObjectAt(0) instanceof ASN1TaggedObject) {
            // explicitly tagged version present in TBS
            this.version = ASN1Integer.getInstance((ASN1TaggedObject) seq.getObjectAt(0), true);
        } else {
            //not available in TBS, defaults to v1
            seqStart--;
            // Storing 0 keeps getVersionNumber at 1 and makes toASN1Primitive omit the version.
            this.version = new ASN1Integer(0l);
        }

        this.serialNumber = ASN1Integer.getInstance(seq.getObjectAt(seqStart + 1));
        this.signature = AlgorithmIdentifier.getInstance(seq.getObjectAt(seqStart + 2));
        this.issuer = X500Name.getInstance(seq.getObjectAt(seqStart + 3));

        // before and after dates
        final ASN1Sequence validity = (ASN1Sequence) seq.getObjectAt(seqStart + 4);
        this.validityNotBefore = Time.getInstance(validity.getObjectAt(0));
        this.validityNotAfter = Time.getInstance(validity.getObjectAt(1));

        this.subject = X500Name.getInstance(seq.getObjectAt(seqStart + 5));
        this.subjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(seq.getObjectAt(seqStart + 6));

        // The loop visits the elements after the public key info from last to first and stops
        // before the key info itself; with a version and 9 elements it starts at 9 - 6 - 1 = 2 and
        // reads indices 8 then 7. Each element there must be tagged, or the cast fails.
        ASN1TaggedObject extra;

        // optional tagged objects, walked from the last one backwards
        for (int extraIdx = seq.size() - (seqStart + 6) - 1; extraIdx > 0; extraIdx -= 1) {
            /* [1] - issuerUniqueID */
            /* [2] - subjectUniqueId */
            /* [3] - extensions */
            extra = (ASN1TaggedObject) seq.getObjectAt(seqStart + 6 + extraIdx);

            // Tags other than 1, 2 and 3 are ignored, and if a tag repeats, the element nearest
            // the front wins because it is read last.
            switch (extra.getTagNo()) {
                case 1:
                    this.issuerUniqueId = DERBitString.getInstance(extra, false);
                    break;
                case 2:
                    this.subjectUniqueId = DERBitString.getInstance(extra, false);
                    break;
                case 3:
                    this.extensions = Extensions.getInstance(ASN1Sequence.getInstance(extra, true));
            }
        }
    }


    /**
     * A stored 2 returns 3.
     */
    public int getVersionNumber() {
        return this.version.getValue().intValue() + 1;
    }

    public ASN1Integer getVersion() {
        return this.version;
    }

    /**
     * None of the setters validate their input; a null required field only fails later in
     * toASN1Primitive.
     */
    public void setVersion(final ASN1Integer version) {
        this.version = version;
    }

    public ASN1Integer getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(final ASN1Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public AlgorithmIdentifier getSignature() {
        return this.signature;
    }

    public void setSignature(final AlgorithmIdentifier signature) {
        this.signature = signature;
    }

    public X500Name getIssuer() {
        return this.issuer;
    }

    public void setIssuer(final X500Name issuer) {
        this.issuer = issuer;
    }

    public Time getValidityNotBefore() {
        return this.validityNotBefore;
    }

    public void setValidityNotBefore(final Time validityNotBefore) {
        this.validityNotBefore = validityNotBefore;
    }

    public Time getValidityNotAfter() {
        return this.validityNotAfter;
    }

    public void setValidityNotAfter(final Time validityNotAfter) {
        this.validityNotAfter = validityNotAfter;
    }

    public X500Name getSubject() {
        return this.subject;
    }

    public void setSubject(final X500Name subject) {
        this.subject = subject;
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return this.subjectPublicKeyInfo;
    }

    public void setSubjectPublicKeyInfo(final SubjectPublicKeyInfo subjectPublicKeyInfo) {
        this.subjectPublicKeyInfo = subjectPublicKeyInfo;
    }

    public DERBitString getIssuerUniqueId() {
        return this.issuerUniqueId;
    }

    public void setIssuerUniqueId(final DERBitString issuerUniqueId) {
        this.issuerUniqueId = issuerUniqueId;
    }

    public DERBitString getSubjectUniqueId() {
        return this.subjectUniqueId;
    }

    public void setSubjectUniqueId(final DERBitString subjectUniqueId) {
        this.subjectUniqueId = subjectUniqueId;
    }

    public Extensions getExtensions() {
        return this.extensions;
    }

    public void setExtensions(final Extensions extensions) {
        this.extensions = extensions;
    }
}
