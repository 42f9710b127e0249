/*
 * Splits one "#"-separated string into benutzername, adresse, mandantId, clientsystemId,
 * workplaceId and an optional userId, in that order. It throws InvalidUsernameException when fewer
 * than five parts are present, and the setters can later overwrite any part.
 */
package de.prinotor.puppetry.domain.helper.mail;

public class MailUserWithContext {
    private String benutzername;
    private String adresse;
    private String mandantId;
    private String clientsystemId;
    private String workplaceId;
    private String userId;

    public MailUserWithContext(String benuterzname) {
        // Example: "max#max@host#m1#cs1#wp1" gives five parts and leaves userId null, while
        // "a#b#c" throws. String.split drops trailing empty strings, so "a#b#c#d#" yields only
        // four parts and also throws. A null argument fails in split with NullPointerException.
        String[] strings = benuterzname.split("#");

        if (strings.length >= 5) {
            benutzername = strings[0];
            adresse = strings[1];
            mandantId = strings[2];
            clientsystemId = strings[3];
            workplaceId = strings[4];
        } else {
            throw new InvalidUsernameException();
        }
        // The sixth part is optional, and any parts after the sixth are ignored.
        if (strings.length >= 6) {
            userId = strings[5];
        }
    }

    public String getBenutzername() {
        return benutzername;
    }

    public void setBenutzername(String benutzername) {
        this.benutzername = benutzername;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getMandantId() {
        return mandantId;
    }

    public void setMandantId(String mandantId) {
        this.mandantId = mandantId;
    }

    public String getClientsystemId() {
        return clientsystemId;
    }

    public void setClientsystemId(String clientsystemId) {
        this.clientsystemId = clientsystemId;
    }

    public String getWorkplaceId() {
        return workplaceId;
    }

    public void setWorkplaceId(String workplaceId) {
        this.workplaceId = workplaceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
