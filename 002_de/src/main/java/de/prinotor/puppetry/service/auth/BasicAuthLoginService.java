/*
 * Turns a Basic-auth username and password into a Jetty UserIdentity. login asks the security
 * configuration for clients with that username and passes a predicate that compares the given
 * password by equals. If at least one client matches, it builds a read-only Subject that carries a
 * principal named after the username and the single role "user"; otherwise it returns null.
 * validate and logout keep no per-user state. Jetty may swap the identity service through
 * setIdentityService, and login uses whichever service is set at that moment.
 */
package de.prinotor.puppetry.service.auth;

import de.prinotor.puppetry.controller.PuppetryController;

import java.security.Principal;

import javax.security.auth.Subject;
import javax.servlet.ServletRequest;

import org.eclipse.jetty.security.DefaultIdentityService;
import org.eclipse.jetty.security.IdentityService;
import org.eclipse.jetty.security.LoginService;
import org.eclipse.jetty.server.UserIdentity;

/**
 * Prüft Benutzername und Passwort der Basic-Authentisierung gegen die Clientsysteme: angemeldet
 * ist, wer zu einem aktiven Client mit diesem Benutzernamen das Passwort kennt.
 */
public class BasicAuthLoginService implements LoginService {

    private static final String[] ROLES = { "user" };

    private final String realm;
    private final PuppetryController controller;
    private IdentityService identityService = new DefaultIdentityService();

    public BasicAuthLoginService(String realm, PuppetryController controller) {
        this.realm = realm;
        this.controller = controller;
    }

    @Override
    public String getName() {
        return realm;
    }

    @Override
    public UserIdentity login(String username, Object credentials, ServletRequest request) {
        // Returning null tells Jetty that the login failed, so a missing name or password gets an
        // authentication challenge instead of an exception.
        if (username == null || credentials == null) {
            return null;
        }
        // The credentials are compared in their string form.
        String password = credentials.toString();
        if (controller.getSecurityConfig().findClientsByUsername(username, password::equals).isEmpty()) {
            return null;
        }
        // The principal's getName returns the username, so later lookups by principal name see the
        // login name.
        Principal principal = () -> username;
        Subject subject = new Subject();
        subject.getPrincipals().add(principal);
        // Made read-only so the principals cannot be changed after the identity is handed out.
        subject.setReadOnly();
        return identityService.newUserIdentity(subject, principal, ROLES);
    }

    @Override
    public boolean validate(UserIdentity user) {
        // Accepts any non-null identity without checking the configuration again.
        return user != null;
    }

    @Override
    public IdentityService getIdentityService() {
        return identityService;
    }

    @Override
    public void setIdentityService(IdentityService service) {
        this.identityService = service;
    }

    @Override
    public void logout(UserIdentity user) {
    }
}
