/*
 * Declares a single callback taking an int and two nullable boxed values.
 */
package app.capture;

public interface CaptureCallback {
    public void onResult(int s, Boolean ba, Double dv);
}
