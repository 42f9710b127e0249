/*
 * Reports the product licence as JSON: the licence properties named in KEYS, in that order, plus a
 * map from each ProductInfo feature code to whether the licence manager grants that feature. A
 * LicenceException inside the try turns into a 404 whose body holds the exception message under
 * "error".
 */
package de.prinotor.puppetry.rest;

import de.prinotor.commons.licence.Licence;
import de.prinotor.commons.licence.LicenceException;
import de.prinotor.commons.licence.LicenceManager;
import de.prinotor.puppetry.domain.ProductInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Lizenzdaten und Features.
 */
@Path("licence")
@Produces(MediaType.APPLICATION_JSON)
public class LicenceEndpoint {

    /**
     * Lizenzdaten ohne die Schlüssel des Konfigurationsschutzes.
     */
    private static final String[] KEYS = { "productCode", "issueDate", "expireDate", ProductInfo.Values.MANUFACTURER.getKey(),
            ProductInfo.Values.REFERENCE_NUMBER.getKey() };

    /**
     * Die Daten der Lizenz des Produkts und je Feature, ob sie es erlaubt; ohne gültige Lizenz 404
     * mit dem Grund.
     */
    @GET
    public Response getLicence() {
        LicenceManager manager = LicenceManager.getInstance();
        // LinkedHashMap keeps insertion order, so the JSON lists the KEYS values first and then
        // "features".
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            // answer gets its entries only after the feature loop. If a LicenceException is thrown
            // anywhere up to that point, the body holds nothing but "error".
            Licence licence = manager.getLicence(ProductInfo.PRODUCT_CODE);
            Map<String, Boolean> features = new LinkedHashMap<>();
            for (ProductInfo.Features feature : ProductInfo.Features.values()) {
                features.put(feature.code(), manager.hasFeature2(ProductInfo.PRODUCT_CODE, feature.code()));
            }
            for (String key : KEYS) {
                // A key missing from the licence properties is stored with a null value instead of
                // being left out of the map.
                answer.put(key, licence.getProperties().getProperty(key));
            }
            answer.put("features", features);
            return Response.ok(answer).build();
        } catch (LicenceException e) {
            answer.put("error", e.getMessage());
            return Response.status(Response.Status.NOT_FOUND).entity(answer).build();
        }
    }
}
