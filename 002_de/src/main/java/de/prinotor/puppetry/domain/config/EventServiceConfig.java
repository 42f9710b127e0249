/*
 * Holds the retry count and socket timeout for the event service, bound by JAXB through its
 * fields. The initial values of 3 retries and 1500 for the timeout stay in effect unless a value
 * is read or set.
 */
package de.prinotor.puppetry.domain.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class EventServiceConfig {

    public static final String VERSION = "1";

    /**
     * Bound only by JAXB, since no accessor reads or writes it, and VERSION is not applied to it
     * here.
     */
    @XmlAttribute
    private String version;

    private int maxRetry = 3;

    private int socketTimeOut = 1500;

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setSocketTimeOut(final int socketTimeOut) {
        this.socketTimeOut = socketTimeOut;
    }

    public int getSocketTimeOut() {
        return socketTimeOut;
    }
}
