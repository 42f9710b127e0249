/*
 * Holds the connector's settings as a JAXB root element. These are power and online switches, two
 * authentication mechanisms, default authentication data, keystore bytes, and a host with one
 * general and several protocol-specific ports. It also keeps service and SDS switches, event
 * delivery options, refresh intervals and a default subject key pair. Every member is a plain
 * getter and setter pair with no checks, so any value, including a negative port or a null
 * reference, is stored unchanged. Only the SDS status, event client behaviour and subscription
 * termination time start from explicit values; other numbers start at zero, booleans at false and
 * references at null.
 */
package de.prinotor.puppetry.domain.config;

import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.sds.SDSStatus;
import de.prinotor.puppetry.domain.helper.xmlAdapter.KeyPairAdapter;

import java.security.KeyPair;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
public class Connector {

    private boolean on;

    private boolean online;

    /**
     * Two independent mechanisms are kept, a general one and one named for CETP; setting one
     * leaves the other unchanged.
     */
    private AuthenticationMechanism authenticationMechanism;
    private AuthenticationMechanism cetpAuthenticationMechanism;

    /**
     * Unlike ClientSystem.getAuthenticationData, the getter creates nothing, so callers must
     * handle null.
     */
    private AuthenticationData defaultAuthenticationData;

    /**
     * Raw keystore bytes, written by JAXB as base64. The getter and setter pass the same array
     * without copying, so editing it changes this configuration.
     */
    private byte[] keystore;

    private String host;

    /**
     * General port, separate from httpPort and the protocol ports below; all of them stay 0 until
     * set.
     */
    private int port;

    private int httpPort;
    private int ldapPort;
    private int ldapsPort;
    private int pop3Port;
    private int pop3sPort;
    private int smtpPort;
    private int smtpsPort;

    private boolean serviceOpen;

    /**
     * Preset so that a configuration that never sets this value still has a status.
     */
    private SDSStatus sdsStatus = SDSStatus.SUPPORTED;

    private boolean sdsOpen;

    private String defaultEventUrl;

    private boolean suppressEvents;

    private EventClientBehaviour eventClientBehaviour = EventClientBehaviour.NORMAL;

    /**
     * Initial value that stays in place until the setter or JAXB supplies another.
     */
    private long subscriptionTerminationTime = 90000000;

    private int liveProtocolInterval;

    private int autoRefreshInterval;

    private KeyPair defaultSubjectKeyPair;

    public boolean isOn() {
        return on;
    }

    public void setOn(final boolean on) {
        this.on = on;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(final boolean online) {
        this.online = online;
    }

    public AuthenticationMechanism getAuthenticationMechanism() {
        return authenticationMechanism;
    }

    public void setAuthenticationMechanism(final AuthenticationMechanism authenticationMechanism) {
        this.authenticationMechanism = authenticationMechanism;
    }

    public AuthenticationData getDefaultAuthenticationData() {
        return defaultAuthenticationData;
    }

    public void setDefaultAuthenticationData(final AuthenticationData defaultAuthenticationData) {
        this.defaultAuthenticationData = defaultAuthenticationData;
    }

    public String getDefaultEventUrl() {
        return defaultEventUrl;
    }

    public void setDefaultEventUrl(final String defaultEventUrl) {
        this.defaultEventUrl = defaultEventUrl;
    }

    public boolean isSuppressEvents() {
        return suppressEvents;
    }

    public void setSuppressEvents(final boolean suppressEvents) {
        this.suppressEvents = suppressEvents;
    }

    public EventClientBehaviour getEventClientBehaviour() {
        return eventClientBehaviour;
    }

    public void setEventClientBehaviour(EventClientBehaviour eventClientBehaviour) {
        this.eventClientBehaviour = eventClientBehaviour;
    }

    public long getSubscriptionTerminationTime() {
        return subscriptionTerminationTime;
    }

    public void setSubscriptionTerminationTime(final long subscriptionTerminationTime) {
        this.subscriptionTerminationTime = subscriptionTerminationTime;
    }

    public byte[] getKeystore() {
        return keystore;
    }

    public void setKeystore(final byte[] keyStore) {
        this.keystore = keyStore;
    }

    public String getHost() {
        return host;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(final int port) {
        this.port = port;
    }

    public int getLdapPort() {
        return ldapPort;
    }

    public void setLdapPort(int ldapPort) {
        this.ldapPort = ldapPort;
    }

    public int getLdapsPort() {
        return ldapsPort;
    }

    public void setLdapsPort(int ldapsPort) {
        this.ldapsPort = ldapsPort;
    }

    public int getPop3Port() {
        return pop3Port;
    }

    public void setPop3Port(int pop3Port) {
        this.pop3Port = pop3Port;
    }

    public int getPop3sPort() {
        return pop3sPort;
    }

    public void setPop3sPort(int pop3sPort) {
        this.pop3sPort = pop3sPort;
    }

    public int getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(int smtpPort) {
        this.smtpPort = smtpPort;
    }

    public int getSmtpsPort() {
        return smtpsPort;
    }

    public void setSmtpsPort(int smtpsPort) {
        this.smtpsPort = smtpsPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public boolean isServiceOpen() {
        return serviceOpen;
    }

    public void setServiceOpen(final boolean serviceOpen) {
        this.serviceOpen = serviceOpen;
    }

    public int getLiveProtocolInterval() {
        return liveProtocolInterval;
    }

    public void setLiveProtocolInterval(final int liveProtocolInterval) {
        this.liveProtocolInterval = liveProtocolInterval;
    }

    public int getAutoRefreshInterval() {
        return autoRefreshInterval;
    }

    public void setAutoRefreshInterval(final int autoRefreshInterval) {
        this.autoRefreshInterval = autoRefreshInterval;
    }

    /**
     * JAXB derives the property name from these accessor names, including the uppercase SDS
     * prefix, so renaming them can change how the value appears in XML.
     */
    public SDSStatus getSDSStatus() {
        return sdsStatus;
    }

    public void setSDSStatus(final SDSStatus sdsStatus) {
        this.sdsStatus = sdsStatus;
    }

    public boolean isSDSOpen() {
        return sdsOpen;
    }

    public void setSDSOpen(final boolean sdsOpen) {
        this.sdsOpen = sdsOpen;
    }

    /**
     * KeyPair has no no-argument constructor, so JAXB cannot bind it directly, and KeyPairAdapter
     * converts it when marshalling and unmarshalling.
     */
    @XmlJavaTypeAdapter(KeyPairAdapter.class)
    public KeyPair getDefaultSubjectKeyPair() {
        return defaultSubjectKeyPair;
    }

    public void setDefaultSubjectKeyPair(final KeyPair defaultSubjectKeyPair) {
        this.defaultSubjectKeyPair = defaultSubjectKeyPair;
    }

    public AuthenticationMechanism getCetpAuthenticationMechanism() {
        return cetpAuthenticationMechanism;
    }

    public void setCetpAuthenticationMechanism(AuthenticationMechanism cetpAuthenticationMechanism) {
        this.cetpAuthenticationMechanism = cetpAuthenticationMechanism;
    }
}
