/*
 * Lists specification document names as constants that carry no further data.
 */
package de.prinotor.dranovia.spec;

public enum SpecDocument {

    gemSpec_Kon,
    gemSpec_FM_VSDM,
    gemSpec_SST_PS_VSDM,
    gemSpec_Perf, gemSpec_OID, leoSpec_HBA_ORS1
}
