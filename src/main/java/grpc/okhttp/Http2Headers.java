package grpc.okhttp;

import b9.k1_2;
import e9.c_2;

/**
 * Fixed header pairs built once and shared by every request instead of being rebuilt per call.
 */
public abstract class Http2Headers {
    public static final c_2 schemeHttps = new c_2(c_2.g, "https");
    public static final c_2 schemeHttp = new c_2(c_2.g, "http");
    public static final c_2 methodPost = new c_2(c_2.e, "POST");
    public static final c_2 methodGet = new c_2(c_2.e, "GET");
    public static final c_2 contentTypeGrpc = new c_2(k1_2.i.a, "application/grpc");
    public static final c_2 teTrailers = new c_2("te", "trailers");
}
