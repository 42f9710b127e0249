/*
 * Mutable holder for a user, password and tenant, filled either through the three-argument
 * constructor or through the no-argument constructor plus setters; no value is checked, so any
 * field may be null or empty.
 */
package de.prinotor.puppetry.controller;

public class ConnectorParams {


    private String user;
    private String password;
    private String tenant;

    public ConnectorParams() {
    }

    public ConnectorParams(String user, String password, String tenant) {
        this.user = user;
        this.password = password;
        this.tenant = tenant;
    }

    public String getUser() {
        return user;
    }
    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

}
