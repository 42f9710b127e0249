/*
 * Serves the configuration directory as a ZIP and replaces it from an uploaded ZIP. Download lists
 * the directory's regular files when the request arrives and writes their contents into the
 * response as it is streamed. Upload first reads and checks every entry into memory, then deletes
 * files not in the backup, writes the backup's files and finally calls the backup manager's start.
 * An upload that fails a check throws before the directory is touched.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.ConfigBackupManager;
import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.PuppetryController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * Sicherung der Konfiguration herunterladen; hochladen, wiederherstellen und neu starten.
 */
@Path("backup")
public class BackupEndpoint {

    private final ConfigBackupManager manager;

    public BackupEndpoint(ConfigBackupManager manager, PuppetryController backend) {
        this.manager = manager;
    }

    /**
     * Alle Dateien des Konfigurationsverzeichnisses als ZIP, Pfade relativ zum Verzeichnis.
     */
    @GET
    @Produces("application/zip")
    public Response download() throws IOException {
        java.nio.file.Path dir = ConfigHolder.getInstance().getConfigDirectory().toPath();
        List<java.nio.file.Path> files;
        // The walk is closed by the try block, so the list is collected completely before the
        // response is built.
        try (Stream<java.nio.file.Path> walk = Files.walk(dir)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        // Contents are read only when JAX-RS writes the response, after this method has returned;
        // the file list is already fixed by then.
        StreamingOutput zip = out -> {
            try (ZipOutputStream stream = new ZipOutputStream(out)) {
                for (java.nio.file.Path file : files) {
                    // ZIP entry names use '/', so a platform separator such as '\' is replaced.
                    // Directories get no entries of their own, so empty ones are not in the
                    // archive.
                    stream.putNextEntry(new ZipEntry(dir.relativize(file).toString().replace(File.separatorChar, '/')));
                    Files.copy(file, stream);
                    stream.closeEntry();
                }
            }
        };
        return Response.ok(zip).header("Content-Disposition", "attachment; filename=\"backup.zip\"").build();
    }

    /**
     * Macht das Konfigurationsverzeichnis zu dem der Sicherung (Feld "file"): ihre Dateien werden
     * geschrieben, alle anderen gelöscht; dann startet es alle Dienste neu, die sie dabei neu laden.
     * Eine Sicherung ohne Konfigurationsdatei (oder kein ZIP) ändert nichts.
     */
    @POST
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public Response upload(@FormDataParam("file") InputStream backup) throws IOException {
        // Normalised so that the startsWith check below compares normalised paths on both sides.
        java.nio.file.Path dir = ConfigHolder.getInstance().getConfigDirectory().toPath().normalize();
        Map<java.nio.file.Path, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(backup)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                java.nio.file.Path target = dir.resolve(entry.getName()).normalize();
                // An entry leading outside the directory is refused: "../MainConfig.xml"
                // normalises to the parent directory, and an absolute name resolves to itself;
                // both fail startsWith and end the request with 400 before anything is written.
                if (!target.startsWith(dir)) {
                    throw new BadRequestException("Invalid entry [" + entry.getName() + "]");
                }
                if (!entry.isDirectory()) {
                    // readAllBytes reads only up to the end of the current entry. Every file stays
                    // in memory until all are written, and a repeated entry name keeps the last
                    // content.
                    files.put(target, zip.readAllBytes());
                }
            }
        }
        // Only a top-level MainConfig.xml or legacy file counts, so sub/MainConfig.xml alone does
        // not; without either the request ends with 400 and nothing has been deleted yet.
        if (!files.containsKey(dir.resolve("MainConfig.xml")) && !files.containsKey(dir.resolve(ConfigHolder.LEGACY_FILE))) {
            throw new BadRequestException("No configuration file in the backup");
        }
        // Files are listed completely before the first delete, so deleting does not interfere with
        // the walk; directories stay in place, even when emptied.
        try (Stream<java.nio.file.Path> walk = Files.walk(dir)) {
            for (java.nio.file.Path file : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (!files.containsKey(file)) {
                    Files.delete(file);
                }
            }
        }
        for (Map.Entry<java.nio.file.Path, byte[]> file : files.entrySet()) {
            // Parent directories are created since the backup may hold subdirectories that do not
            // exist in the current directory.
            Files.createDirectories(file.getKey().getParent());
            Files.write(file.getKey(), file.getValue());
        }
        // Called only after every file is written, so the restored files are all on disk before it
        // runs.
        manager.start();
        return Response.accepted().build();
    }
}
