/*
 * Process-wide singleton that holds the outcome of the latest update check: whether an update is
 * available, plus the offered version and download url. UpdateChecker writes it before it notifies
 * the About screen.
 */
package com.veldalin.weixiao5412.model.update;

/** Result of the last update check. */
public final class UpdateStatus {
    private static final UpdateStatus INSTANCE = new UpdateStatus();
    private boolean updateAvailable;
    public String version;
    public String url;

    public static UpdateStatus getInstance() {
        return INSTANCE;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }
}
