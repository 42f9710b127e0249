package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.ConfigBackupManager;
import de.prinotor.puppetry.controller.PuppetryController;

import javax.ws.rs.Path;

/**
 * Sicherung der Konfiguration herunterladen; hochladen, wiederherstellen und neu starten.
 */
@Path("backup")
public class BackupEndpoint {

    private final ConfigBackupManager manager;
    private final PuppetryController backend;

    public BackupEndpoint(ConfigBackupManager manager, PuppetryController backend) {
        this.manager = manager;
        this.backend = backend;
    }
}
