package org.elvalix.ipendule.configuration;

/**
 * Registration state of the app, as the main settings keep it.
 */
public class LocalRegistration {

    /**
     * @return 1 when the app is registered (premium), 0 otherwise
     */
    public static int getRegistrationMode() {
        // This maps the premium flag to the 1 or 0 mode that callers compare against.
        return LocalSettingsMain.isPremium() ? 1 : 0;
    }
}
