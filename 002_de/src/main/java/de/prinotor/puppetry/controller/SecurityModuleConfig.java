package de.prinotor.puppetry.controller;

/**
 * Konfiguration des simulierten Sicherheitsmoduls (gSMC-K) des Konnektors.
 */
public class SecurityModuleConfig {

    private static final String ICCSN = "80276883110000000001";

    public String getIccsn() {
        return ICCSN;
    }
}
