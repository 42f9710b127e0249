/*
 * Callback interface through which a listener receives a flag's new boolean state.
 */
package de.prinotor.puppetry.controller;

public interface FlagListener {

    void onStateChanged(boolean state);

}
