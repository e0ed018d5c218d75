/*
 * Groups one-line static wrappers around JobInfo.Builder and ImageDecoder calls; each passes a
 * fixed flag or the given value straight to the platform method.
 */
package app.core;

import android.app.job.JobInfo;
import android.graphics.ImageDecoder;
import android.net.NetworkRequest;

public abstract class JobAndDecoderCompat {

    public static void setImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetwork(
            JobInfo.Builder builder, NetworkRequest requestResult) {
        builder.setRequiredNetwork(requestResult);
    }

    public static void setSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void setHardwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void setLowRamMemoryPolicy(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    /**
     * Only casts, so it throws ClassCastException when obj is not an ImageDecoder.Source.
     */
    public static void checkImageSource(Object obj) {
        ImageDecoder.Source source = (ImageDecoder.Source) obj;
    }
}
