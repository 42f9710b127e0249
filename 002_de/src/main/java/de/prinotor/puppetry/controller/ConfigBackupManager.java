package de.prinotor.puppetry.controller;

/**
 * Startet alle Dienste neu, z. B. nach dem Wiederherstellen einer Konfigurationssicherung.
 */
public interface ConfigBackupManager {

    void start();
}
