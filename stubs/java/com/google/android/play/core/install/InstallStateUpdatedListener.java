// Stand-in for Play Core's InstallStateUpdatedListener: told each InstallState of an update being installed.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    /** The state is an InstallState. */
    void onStateUpdate(Object state);
}
