/*
 * SAX filter that gives a namespace URI to elements arriving without one and can announce that URI
 * as the default namespace. The value stored as prefix is used as the namespace URI in both
 * element events and the single emitted prefix mapping. Incoming prefix mappings are swallowed,
 * and the default mapping is emitted at most once per filter instance.
 */
package de.prinotor.puppetry.controller.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

public class NamespaceFilter extends XMLFilterImpl
{
    private String prefix;
    private final boolean addDefaultNamespace;
    private boolean namespaceDeclared = false;

    /**
     * With addDefaultNamespace false, newPrefix is discarded and empty URIs are passed on as
     * empty.
     */
    public NamespaceFilter(String newPrefix, boolean addDefaultNamespace)
    {
        if (addDefaultNamespace)
        {
            prefix = newPrefix;
        }
        else
        {
            prefix = "";
        }

        this.addDefaultNamespace = addDefaultNamespace;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        if (addDefaultNamespace) {
            declareDefaultNamespace();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        super.startElement(uri.isEmpty() ? prefix : uri, localName, qName, atts);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri.isEmpty() ? prefix : uri, localName, qName);
    }

    @Override
    public void startPrefixMapping(String nsPrefix, String uri) throws SAXException {
        if (addDefaultNamespace) {
            declareDefaultNamespace();
        }
    }

    /**
     * Called from startDocument and from each incoming prefix mapping. The flag is never reset, so
     * a second document parsed through the same instance gets no declaration.
     */
    private void declareDefaultNamespace() throws SAXException {
        if (addDefaultNamespace && !namespaceDeclared) {
            super.startPrefixMapping("", prefix);
            namespaceDeclared = true;
        }
    }
}
