/*
 * Holds a mutable user name and password with value equality over both fields; null fields are
 * allowed, and two nulls count as equal.
 */
package de.prinotor.dranovia.connector.auth;

import java.util.Objects;

/**
 * User name and password for HTTP basic authentication. Compared by value, as AuthenticationData
 * relies on.
 */
public class BasicAuthData {
    private String username;
    private String password;

    public BasicAuthData() {
        super();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int hashCode() {
        // Changing either field after the object is stored in a hashed collection changes its
        // hash, so it should not be mutated while stored there.
        return Objects.hash(username, password);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires the exact same class, so a subclass instance never equals a BasicAuthData.
        if (obj == null || getClass() != obj.getClass())
            return false;
        BasicAuthData other = (BasicAuthData) obj;
        return Objects.equals(username, other.username) && Objects.equals(password, other.password);
    }
}
