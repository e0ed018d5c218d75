/*
 * Registers OkHttp as a gRPC channel provider. It reports itself as always available and hands out
 * OkHttp channel builders for either a target string or a host and port.
 */
package grpc.okhttp;

import io.grpc.ManagedChannelBuilder;
import io.grpc.ManagedChannelProvider;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;

public final class OkHttpTransportProvider extends ManagedChannelProvider {

    // Higher value when the Android framework classes are present.
    @Override
    public int priority() {
        ClassLoader cl = OkHttpTransportProvider.class.getClassLoader();
        boolean isAndroid = false;
        try {
            // Passing false only checks that the class can be loaded and does not run its static
            // initialisers; a ClassNotFoundException leaves isAndroid false.
            Class.forName("android.app.Application", false, cl);
            isAndroid = true;
        } catch (Exception ignored) {
        }
        // gRPC prefers the available provider with the highest priority, so a provider reporting
        // more than 3 off Android, or more than 8 on it, is chosen over this one.
        return isAndroid ? 8 : 3;
    }

    @Override
    public ManagedChannelBuilder builderForTarget(String serviceConfigString) {
        return OkHttpChannelBuilder.forTarget(serviceConfigString);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    // The provider's other members, as the library has them (the app never called them).
    @Override
    public ManagedChannelBuilder builderForAddress(String name, int port) {
        return OkHttpChannelBuilder.forAddress(name, port);
    }

    @Override
    public Collection<Class<? extends SocketAddress>> getSupportedSocketAddressTypes() {
        return Collections.singleton(InetSocketAddress.class);
    }
}
