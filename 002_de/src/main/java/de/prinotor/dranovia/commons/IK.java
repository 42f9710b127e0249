/*
 * Represents a nine-digit institution identifier split into kassenart (2 digits), region (2),
 * laufnummer (4) and one check digit. Both constructors run the static isValid, which matches
 * PATTERN, checks the kassenart and region ranges and compares the last digit with checksum, and
 * they throw IllegalArgumentException when it fails. The static validators also work on plain
 * strings without an instance. Equality, hashing and toString are built from the four parts.
 */
package de.prinotor.dranovia.commons;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.commons.processing.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IK {
	
	/**
	 * Groups 1 to 4 capture the four parts in order; the anchors and fixed counts admit only
	 * strings of exactly nine digits 0 to 9.
	 */
	public static final Pattern PATTERN = Pattern.compile("^(\\d{2})(\\d{2})(\\d{4})(\\d{1})$");
	
	private String     kassenart;
	private String     region;
	private String     laufnummer;
	private char       pruefziffer;

	// Constructors
	// (PUBLIC) ================================================================================================    
    
	public IK(String kassenart, String region, String laufnummer, char pruefziffer){
    	// The parts are joined and validated as one string; a null part becomes the text "null",
    	// which fails the pattern and so leads to the exception.
    	if (!isValid(kassenart+region+laufnummer+pruefziffer)){
    		throw new IllegalArgumentException("The given IK ["+(kassenart+region+laufnummer+pruefziffer)+"] is not valid!");
    	}  
    	this.kassenart  = kassenart;
    	this.region     = region;
    	this.laufnummer = laufnummer;
    	this.pruefziffer= pruefziffer;
    }
	
	public IK(String ik){
		if (!isValid(ik)){
    		throw new IllegalArgumentException("The given IK ["+ik+"] is not valid!");
    	}        
        // isValid already proved the match, but this new Matcher must run matches() itself before
        // group() can be read.
        Matcher md = PATTERN.matcher(ik);
        md.matches();
        this.kassenart  = md.group(1);
        this.region     = md.group(2);
        this.laufnummer = md.group(3);
        this.pruefziffer= md.group(4).toCharArray()[0];
    }
    
	public static void main(String []z){
		String x = "101775500";
		
		System.out.println(isValid(x));
	}
	
	public static final boolean isValid(@NonNull String ik) {
        ArgumentChecks.checkNotNull(ik);
        Matcher  mr = PATTERN.matcher(ik);
        if (mr.matches()){
        	// Kassenart valid ?
        	if (!isValidKassenart(mr.group(1))){
        		return false;
        	}
        	// Region valid ?
        	if (!isValidRegion(mr.group(2))){
        		return false;
        	}
        	// Checksum valid ?
        	return Integer.parseInt(mr.group(4)) == checksum(ik);
        } else {
        	return false;
        }
	}
	
	/**
	 * Uses the digits at indices 2 to 7, that is region and laufnummer, weighted 2,1,2,1,2,1 by
	 * ((i+1)%2)+1. It adds each product's tens digit plus the product modulo 20, then returns the
	 * sum modulo 10. For 101775500 the products 2,7,14,5,10,0 add up as 2+7+15+5+11+0 = 40, giving
	 * 0, which equals the last digit. Any length other than nine returns -1.
	 */
	public static int checksum(@NonNull String iik) {
		ArgumentChecks.checkNotNull(iik);
		if (iik.length()!=9){
			return -1;
		}
		char[] iikch = iik.toCharArray();
		int sum = 0;
		int buf = 0;
		int buf2 = 0;
		// Iterate only over the digits at positions 2 to 7, weighted alternately with 2 and 1
		for (int i = 2; i < 8; i++){
			buf = Integer.parseInt(""+iikch[i]);
			buf = (buf * (((i+1)%2)+1));
			buf2 = (buf/10);
			buf = (buf%20);
			sum += buf2+buf;
		}
		return sum % 10;
	}
	
	public static final boolean isValidKassenart(@NonNull String kassenart) {
        ArgumentChecks.checkNotNull(kassenart);
        int val = Integer.parseInt(kassenart);
        // Accepts only the listed ranges; for example 23 lies between 10–22 and 26–27 and is
        // rejected. When called from isValid, the input is a matched two-digit group, so parseInt
        // cannot fail.
        return (
        		(val >= 10  && val  <= 22 ) ||
        		(val >= 26  && val  <= 27 ) ||
        		(val >= 29  && val  <= 35 ) ||
        		(val >= 39  && val  <= 40 ) ||
        		(val >= 42  && val  <= 54 ) ||
        		(val >= 57  && val  <= 57 ) ||
        		(val >= 59  && val  <= 60 ) ||
        		(val >= 65  && val  <= 66 ) ||
        		(val >= 89  && val  <= 89 ) ||
        		(val >= 93  && val  <= 99 )
			   );
	}
	
	public static final boolean isValidRegion(@NonNull String region) {
        ArgumentChecks.checkNotNull(region);
        int val = Integer.parseInt(region);
        return (
        		(val >= 0 && val <= 96)
			   );
	}
	
	// Getter / Setter ...
	// (PUBLIC [GETTER / SETTER]) ===============================================================================
	
	public String getKassenart() {
		return kassenart;
	}

	/**
	 * The setters store values as given without running isValid, so only the constructors enforce
	 * the format and check digit.
	 */
	public void setKassenart(String kassenart) {
		this.kassenart = kassenart;
	}

	public String getRegion() {
		return region;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}
	
	/**
	 * Maps the region number modulo 20 to a fixed two-digit code: 01 and 21 both give "01", and 03
	 * gives "17". Remainders 0 and 17 to 19 give null. parseInt throws NumberFormatException if
	 * region was set to a non-numeric string.
	 */
	public String getRegionCode(){
		int val = Integer.parseInt(region);
		return 
		(
		  (val % 20 == 1) ? "01" : ( 
		  (val % 20 == 2) ? "02" : (
		  (val % 20 == 3) ? "17" : (
		  (val % 20 == 4) ? "03" : (
		  (val % 20 == 5) ? "38" : (
		  (val % 20 == 6) ? "46" : (
		  (val % 20 == 7) ? "51" : (
		  (val % 20 == 8) ? "52" : (
		  (val % 20 == 9) ? "71" : (
		  (val % 20 == 10)? "73" : (
		  (val % 20 == 11)? "72" : (
		  (val % 20 == 12)? "83" : (
		  (val % 20 == 13)? "78" : (
		  (val % 20 == 14)? "98" : (
		  (val % 20 == 15)? "88" : (
		  (val % 20 == 16)? "93" :
		  	null
		)
		)
		)
		)
		)
		)
		)
		)
		)
		)
		)
		)
		)
		)
		)
		);
	}

	public String getLaufnummer() {
		return laufnummer;
	}
	
	public void setLaufnummer(String laufnummer) {
		this.laufnummer = laufnummer;
	}

	public char getPruefziffer() {
		return pruefziffer;
	}
	
	public void setPruefziffer(char pruefziffer) {
		this.pruefziffer = pruefziffer;
	}
    
    // HELPERS
    // (PUBLIC [HELPERS]) ==========================================================================================
    @Override
    public String toString() {
        return kassenart+region+laufnummer+pruefziffer;
    }
	
    // METHODS [HASHCODE & EQUALS] 
    // =====================================================================================
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// pruefziffer is a char, so its numeric code enters the hash; the four fields hashed here
		// are the same ones equals compares.
		result = prime * result + pruefziffer;
		result = prime * result + ((kassenart == null) ? 0 : kassenart.hashCode());
		result = prime * result + ((region == null) ? 0 : region.hashCode());
		result = prime * result + ((laufnummer == null) ? 0 : laufnummer.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IK other = (IK) obj;
		if (pruefziffer != other.pruefziffer)
			return false;
		if (kassenart == null) {
			if (other.kassenart != null)
				return false;
		} else if (!kassenart.equals(other.kassenart))
			return false;
		if (region == null) {
			if (other.region != null)
				return false;
		} else if (!region.equals(other.region))
			return false;
		if (laufnummer == null) {
			if (other.laufnummer != null)
				return false;
		} else if (!laufnummer.equals(other.laufnummer))
			return false;
		return true;
	} 
}
