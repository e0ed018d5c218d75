package grpc.okhttp;

import a9.x0_2;
import a9.y0_2;

public final class OkHttpTransportProvider extends y0_2 {

    // Higher value when the Android framework classes are present.
    @Override
    public int c() {
        ClassLoader cl = OkHttpTransportProvider.class.getClassLoader();
        boolean isAndroid = false;
        try {
            // Passing false loads the class without running its static initializer. Any failure
            // leaves isAndroid false, so the result is 3.
            Class.forName("android.app.Application", false, cl);
            isAndroid = true;
        } catch (Exception ignored) {
        }
        return isAndroid ? 8 : 3;
    }

    @Override
    public x0_2 a(String serviceConfigString) {
        // The given string becomes the target name of the new transport.
        return new OkHttpTransport(serviceConfigString);
    }

    @Override
    public boolean b() {
        return true;
    }
}
