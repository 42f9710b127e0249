/*
 * Answers a GET on system with the controller's product info, filled in with the version fields of
 * the merged configuration. These are the overall content, test set and base specification
 * versions, followed by the test data, test set and specification versions of each application
 * area (VSDM, NFDM, AMTS, KOMLE, QES).
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.config.MergedPuppetryConfig;
import de.prinotor.puppetry.domain.PuppetryInfo;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Produkt- und Versionsinformationen.
 */
@Path("system")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class SystemEndpoint {

    /**
     * Source of both the product info and the merged configuration read on each request.
     */
    private final PuppetryController backend;

    public SystemEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    /**
     * Produktinformationen mit den Versionen der geladenen Testdaten, Testfälle und Spezifikationen.
     */
    @GET
    public PuppetryInfo getInfo() {
        // The info object is completed by setters on every request, so the versions reflect the
        // configuration at the time of the call.
        PuppetryInfo info = backend.getInfo();
        MergedPuppetryConfig config = backend.getConfiguration();
        info.setConfigurationVersion(config.getContentVersion());
        info.setTestSetVersion(config.getTestSetVersion());
        info.setBasedOnSpec(config.getBasedOnSpec());
        // From here on, each area contributes the same three values in the same order: test data,
        // test set and specification version.
        info.setVsdmTestDataVersion(config.getVsdmTestDataVersion());
        info.setVsdmTestSetVersion(config.getVsdmTestSetVersion());
        info.setVsdmSpecificationVersion(config.getVsdmSpecificationVersion());
        info.setNfdmTestDataVersion(config.getNfdmTestDataVersion());
        info.setNfdmTestSetVersion(config.getNfdmTestSetVersion());
        info.setNfdmSpecificationVersion(config.getNfdmSpecificationVersion());
        info.setAmtsTestDataVersion(config.getAmtsTestDataVersion());
        info.setAmtsTestSetVersion(config.getAmtsTestSetVersion());
        info.setAmtsSpecificationVersion(config.getAmtsSpecificationVersion());
        info.setKomleTestDataVersion(config.getKomleTestDataVersion());
        info.setKomleTestSetVersion(config.getKomleTestSetVersion());
        info.setKomleSpecificationVersion(config.getKomleSpecificationVersion());
        info.setQesTestDataVersion(config.getQesTestDataVersion());
        info.setQesTestSetVersion(config.getQesTestSetVersion());
        info.setQesSpecificationVersion(config.getQesSpecificationVersion());
        return info;
    }
}
