/*
 * Keeps the event listener URIs and the default parameter values for each topic, bound by JAXB
 * through its fields, with the map wrapped as eventDefaultValues. Listeners change only through
 * the add, remove and clear methods, and adding skips duplicates. The map, by contrast, is handed
 * out directly.
 */
package de.prinotor.puppetry.domain.config;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class EventServiceData {

    public static final String VERSION = "1";

    @XmlAttribute
    private String version;

    @XmlElementWrapper
    @XmlElement
    private final List<URI> eventServiceListeners;

    @XmlElementWrapper(name = "eventDefaultValues")
    @XmlElement
    private final Map<String, Params> topicToParamValuesMap;

    public EventServiceData() {
        eventServiceListeners = new ArrayList<URI>();
        topicToParamValuesMap = new HashMap<String, Params>();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    /**
     * Returns a copy, so changing the result leaves the stored listeners untouched; use the add
     * and remove methods instead.
     */
    public List<URI> getEventServiceListeners() {
        final List<URI> list = new ArrayList<URI>();
        list.addAll(eventServiceListeners);
        return list;
    }

    public void addEventServiceListener(final URI uri) {
        // The duplicate check uses URI equality, so a URI added twice is stored once.
        if (!eventServiceListeners.contains(uri)) {
            eventServiceListeners.add(uri);
        }
    }

    public void removeEventServiceListener(final URI uri) {
        eventServiceListeners.remove(uri);
    }

    public void clearEventServiceListener() {
        eventServiceListeners.clear();
    }

    /**
     * Returns the live map, so writes through it bypass setTopicParamValues.
     */
    public Map<String, Params> getTopicToParamValuesMap() {
        return topicToParamValuesMap;
    }

    /**
     * Replaces any earlier params for the same topic; HashMap also accepts a null topic.
     */
    public void setTopicParamValues(final String topic, final Params params) {
        topicToParamValuesMap.put(topic, params);
    }
}
