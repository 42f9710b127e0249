package de.prinotor.puppetry.domain.config;

/**
 *         A ClientSystemResolver returns a ClientSystem for a Client, if this Clients has assigned a valid id of a
 *         ClientSystem.
 */
public interface ClientSystemResolver {

    /**
     * This method returns a ClientSystem for a certain client, if the Client has assigned a valid ClientSystem id.
     * 
     * @param client
     *            A Client
     * @return A ClientSystem for a given Client or null if this Client had not a valid id of a ClientSystem.
     */
    ClientSystem getClientSystem(Client client);
}
