/*
 * Holds prebuilt HTTP/2 pseudo-header and header pairs for gRPC requests as shared static
 * constants, so requests can reuse them instead of building new ones.
 */
package grpc.okhttp;

import io.grpc.internal.GrpcUtil;
import io.grpc.okhttp.internal.framed.Header;

public abstract class Http2Headers {
    public static final Header schemeHttps = new Header(Header.TARGET_SCHEME, "https");
    public static final Header schemeHttp = new Header(Header.TARGET_SCHEME, "http");
    public static final Header methodPost = new Header(Header.TARGET_METHOD, "POST");
    public static final Header methodGet = new Header(Header.TARGET_METHOD, "GET");
    public static final Header contentTypeGrpc = new Header(GrpcUtil.CONTENT_TYPE_KEY.name(), "application/grpc");
    /**
     * The name is lowercase, as HTTP/2 requires for header names.
     */
    public static final Header teTrailers = new Header("te", "trailers");
}
