/*
 * Playback position listener for AudioTrack that ignores both periodic notifications and marker
 * events.
 */
package app.bluetooth;

import android.media.AudioTrack;

public final class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener
{
	@Override
	public final void onPeriodicNotification(AudioTrack track)
	{
	}
	
	@Override
	public final void onMarkerReached(AudioTrack track) {
	}
}
