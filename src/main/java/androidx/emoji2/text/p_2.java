package androidx.emoji2.text;

import app.core.AudioOutput;

/**
 * Runnables of the audio transport, chosen by kind. Kind 1 (AudioStreamController.init) registers
 * the headset receiver anew; kind 2 (AudioStreamController.destroy) unregisters it. Kind 3 is only
 * held by MessageComm.sendLock, which nothing runs.
 */
public final class p_2 implements Runnable {
    public final int kind;

    public p_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                AudioOutput.unregisterHeadsetReceiver();
                AudioOutput.registerHeadsetReceiver();
                break;
            case 2:
                AudioOutput.unregisterHeadsetReceiver();
                break;
            default:
                break;
        }
    }
}
