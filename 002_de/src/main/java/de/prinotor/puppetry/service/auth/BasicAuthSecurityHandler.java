/*
 * Applies a single constraint mapping to every path, together with the Basic authenticator and the
 * given login service. The realm name is taken from that service, so the challenge and the login
 * service use the same name.
 */
package de.prinotor.puppetry.service.auth;

import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.util.security.Constraint;

/**
 * Verlangt für alle Pfade eine Basic-Authentisierung gegen den übergebenen Login-Service.
 */
public class BasicAuthSecurityHandler extends ConstraintSecurityHandler {

    public BasicAuthSecurityHandler(BasicAuthLoginService loginService) {
        // ANY_AUTH accepts any authenticated user, whatever its roles.
        Constraint constraint = new Constraint(Constraint.__BASIC_AUTH, Constraint.ANY_AUTH);
        constraint.setAuthenticate(true);
        ConstraintMapping mapping = new ConstraintMapping();
        mapping.setPathSpec("/*");
        mapping.setConstraint(constraint);
        addConstraintMapping(mapping);
        setAuthenticator(new BasicAuthenticator());
        setRealmName(loginService.getName());
        setLoginService(loginService);
    }
}
