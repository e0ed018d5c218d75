/*
 * Tracks audio routing state from system broadcasts. Bluetooth SCO audio and headset connection
 * events update hfpConnected, and wired headset plug events update wiredHeadsetOn. Plugging in
 * raises the music stream to its maximum volume, unplugging clears AudioOutput.powerOn, and
 * close-system-dialog broadcasts are only logged.
 */
package app.bluetooth;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import app.core.AudioOutput;

public final class HeadsetPlugReceiver extends BroadcastReceiver {
    public boolean wiredHeadsetOn = false;
    public boolean hfpConnected = false;
    public final AudioManager audioManager;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("HeadsetPlugReceiver", "HeadsetPlugReceiver: " + intent.getAction() + " " + intent.getExtras());
        if (intent.getAction().equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
            // An SCO connect only sets hfpConnected; an SCO disconnect leaves it alone, so only
            // the headset connection-state broadcast clears it.
            if (AudioManager.SCO_AUDIO_STATE_CONNECTED == intent.getIntExtra(
                    AudioManager.EXTRA_SCO_AUDIO_STATE, -1)) {
                if (!hfpConnected) {
                    hfpConnected = true;
                }
                Log.i("HeadsetPlugReceiver", "isHFPConnect = " + hfpConnected);
            }
        } else if (intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            // A missing EXTRA_STATE falls back to STATE_DISCONNECTED and so clears the flag;
            // intermediate states such as connecting leave it unchanged.
            boolean hasState = intent.hasExtra(BluetoothHeadset.EXTRA_STATE);
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                    BluetoothHeadset.STATE_DISCONNECTED);
            if (hasState && state == BluetoothHeadset.STATE_CONNECTED) {
                hfpConnected = true;
            } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                hfpConnected = false;
                Log.i("HeadsetPlugReceiver", "isHFPConnect = " + hfpConnected);
            }

        } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // The plug extra is 0 for unplugged and 1 for plugged; any other value changes
            // nothing.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) // headset not plugged
                {
                    wiredHeadsetOn = false;
                    AudioOutput.powerOn = false;
                    Log.i("Controler", "listener device_Plugout ");
                } else if (intent.getIntExtra("state", 0) == 1) { // headset plugged
                    wiredHeadsetOn = true;
                    Log.i("Controler", "listener device_Plugin ");
                    // Flags 0 changes the volume without showing volume UI or playing a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                if (reason.equals("homekey")) {
                    Log.i("HeadsetPlugReceiver", "home key press");
                }
            }
        }
    }

    /**
     * wiredHeadsetOn is seeded here so it is right before any broadcast arrives; hfpConnected
     * starts false until one reports a connection.
     */
    public HeadsetPlugReceiver(AudioManager audioManager) {
        wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        this.audioManager = audioManager;
    }
}
