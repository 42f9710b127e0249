package de.prinotor.commons.xml.jaxb;

import java.util.Arrays;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Creates JAXB contexts without checked exceptions.
 */
public enum JaxbContextFactory {
    ;

    /**
     * @throws IllegalArgumentException if JAXB cannot bind the given classes
     */
    public static JAXBContext createContext(final Class<?>... classes) {
        try {
            return JAXBContext.newInstance(classes);
        } catch (final JAXBException e) {
            throw new IllegalArgumentException("Unable to create a JAXB context for " + Arrays.toString(classes), e);
        }
    }
}
