/*
 * Keeps one UserProfile, loaded at construction from the shared ConfigHolder under key "1" or
 * created empty. It copies edits from a submitted profile into that instance and stores it only
 * when a field actually changed.
 */
package de.prinotor.puppetry.controller;

import de.prinotor.puppetry.domain.config.UserProfile;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserProfileHolder {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserProfileHolder.class);
    private final UserProfile userProfile;

    public UserProfileHolder() {
        ConfigHolder configHolder = ConfigHolder.getInstance();
        UserProfile config = configHolder.get(UserProfile.class, "1");
        this.userProfile = config != null ? config : new UserProfile();

    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Compares the five string fields null-safely and copies each one that differs, so a null in
     * the source clears the stored value; the held instance is changed and returned, not the
     * source.
     */
    public UserProfile updateProfile(UserProfile source) {
        boolean dirty = false;

        String psName = source.getPsName();
        if (!StringUtils.equals(userProfile.getPsName(), psName)) {
            userProfile.setPsName(psName);
            dirty = true;
        }
        String psVersion = source.getPsVersion();
        if (!StringUtils.equals(userProfile.getPsVersion(), psVersion)) {
            userProfile.setPsVersion(psVersion);
            dirty = true;
        }
        String referenceNumberLEO = source.getReferenceNumberLEO();
        if (!StringUtils.equals(userProfile.getReferenceNumberLEO(), referenceNumberLEO)) {
            userProfile.setReferenceNumberLEO(referenceNumberLEO);
            dirty = true;
        }
        String referenceNumberZLS = source.getReferenceNumberZLS();
        if (!StringUtils.equals(userProfile.getReferenceNumberZLS(), referenceNumberZLS)){
            userProfile.setReferenceNumberZLS(referenceNumberZLS);
            dirty = true;
        }
        String testerName = source.getTesterName();
        if (!StringUtils.equals(userProfile.getTesterName(), testerName)){
            userProfile.setTesterName(testerName);
            dirty = true;
        }

        // Input with no changes skips the write, so repeated identical updates never reach
        // storage.
        if(dirty) {
            storeProfile();
        }
        return userProfile;

    }

    /**
     * A failed store is only logged: the in-memory profile keeps the new values and can differ
     * from what is stored until a later store succeeds.
     */
    private void storeProfile() {
        try {
            ConfigHolder.getInstance().store(userProfile);
        } catch (ConfigurationException e) {
            LOGGER.error("Unable to store event service runtime data. Reason: " + e.getMessage(), e);
        }
    }
}
