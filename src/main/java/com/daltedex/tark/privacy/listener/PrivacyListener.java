package com.daltedex.tark.privacy.listener;

/**
 * What a {@link com.daltedex.PrivacyManager} tells of the privacy choice; nothing calls it yet.
 */
public interface PrivacyListener {
}
