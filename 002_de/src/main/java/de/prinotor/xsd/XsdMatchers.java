package de.prinotor.xsd;

import io.restassured.internal.assertion.AssertParameter;
import io.restassured.internal.matcher.xml.XmlXsdMatcher;
import io.restassured.matcher.RestAssuredMatchers;

import java.net.URL;

/**
 * Matchers around XML Schema Definition (XSDs).
 */
public class XsdMatchers extends RestAssuredMatchers {

    /**
     * Creates a new matcher for matching against an XSD.
     *
     * @param path
     *            The URL to the XSD.
     */
    public static XmlXsdMatcher matchesXsd(final URL path) {
        return XmlXsdMatcher.matchesXsd(path);
    }

    /**
     * Creates a new matcher for matching against an XSD.
     *
     * @param path
     *            The path of the XSD, looked up in the context class loader
     *            first and relative to this class otherwise.
     */
    public static XmlXsdMatcher matchesXsdResource(final String path) {
        // Rejects null before any class loader lookup.
        AssertParameter.notNull(path, "Path that points to the XSD in classpath");
        URL url = Thread.currentThread()
                            .getContextClassLoader()
                            .getResource(path);
        // The context class loader is tried first. The class-relative lookup resolves a path
        // without a leading slash against this class's package.
        if (url == null) {
            url = XsdMatchers.class.getResource(path);
        }
        // If both lookups fail, url is null here and is passed on unchanged.
        return XmlXsdMatcher.matchesXsd(url);
    }
}
