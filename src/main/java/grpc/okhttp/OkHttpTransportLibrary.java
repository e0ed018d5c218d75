package grpc.okhttp;

import a9.d2_2;
import a9.g0_2;

import app.auth.MultiActionHandlerLibrary;
import app.util2.RdServiceParser;
import b9.d3_2;
import b9.d5_2;
import b9.k1_2;
import b9.l5_2;
import grpc.okhttp.g_2;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocketFactory;

/**
 * gRPC's OkHttp channel builder (library code that came along; no app code reaches it once
 * MultiActionHandler's port role moved to MultiActionHandlerLibrary). It stays out of the build.
 * Transport settings with fixed defaults. The connection spec and one flow-control object are
 * static and shared by every instance.
 */
public final class OkHttpTransportLibrary extends b9.c_2 {

    public final g0_2 executorPool = l5_2.c;
    public final d5_2 flowControl;
    public final d5_2 transportFlowControl;
    public final d9.c_2 connectionSpec;
    public final int maxStreams;
    public final d3_2 delegate;
    public final long maxConnectionAge;
    public final long keepAliveNanos;
    public final int initialWindowSize;
    public final int maxInboundSize;
    public SSLSocketFactory sslSocketFactory;

    public static final d5_2 defaultFlowControl;
    public static final d9.c_2 defaultConnectionSpec;

    static {
        Logger.getLogger(OkHttpTransportLibrary.class.getName());
        // TLS 1.2 with ECDHE AES-GCM and ChaCha20-Poly1305 suites only
        d9.b_2 specBuilder = new d9.b_2(d9.c_2.e);
        specBuilder.a(d9.a_2.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                d9.a_2.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                d9.a_2.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                d9.a_2.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                d9.a_2.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                d9.a_2.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256);
        specBuilder.d(d9.m_2.TLS_1_2);
        // The base spec must allow TLS extensions. A cleartext base throws here, which fails class
        // initialization.
        if (!specBuilder.a) {
            throw new IllegalStateException("no TLS extensions for cleartext connections");
        }
        specBuilder.d = true;
        defaultConnectionSpec = new d9.c_2(specBuilder);
        TimeUnit.DAYS.toNanos(1000L);
        RdServiceParser flowControlConfig = new RdServiceParser(23);
        defaultFlowControl = new d5_2(flowControlConfig);
        EnumSet.of(d2_2.MTLS, d2_2.CUSTOM_MANAGERS);
    }

    public OkHttpTransportLibrary(String targetName) {
        RdServiceParser transportFlowControlConfig = k1_2.q;
        this.flowControl = defaultFlowControl;
        // Unlike flowControl, a separate object is built for each instance.
        this.transportFlowControl = new d5_2(transportFlowControlConfig);
        this.connectionSpec = defaultConnectionSpec;
        this.maxStreams = 1;
        // Long.MAX_VALUE here and Integer.MAX_VALUE below are the largest values their types hold.
        this.maxConnectionAge = Long.MAX_VALUE;
        this.keepAliveNanos = k1_2.l;
        // 65535 (2^16 - 1) is the HTTP/2 default initial window size.
        this.initialWindowSize = 65535;
        this.maxInboundSize = Integer.MAX_VALUE;
        this.delegate = new d3_2(targetName, new g_2(this), new MultiActionHandlerLibrary(this));
    }
}
