package com.gz.gb.gbpermisson.inter;

/**
 * Sends the user to the system settings.
 */
public interface SettingService {

    /** Opens the app's settings page of the system. */
    void execute();
}
