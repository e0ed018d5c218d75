/*
 * Builds a multipart/form-data POST for Volley by hand. getBody writes text fields from getParams,
 * then file parts from getFileParts, then the closing boundary. The same per-instance boundary
 * also appears in the Content-Type from getBodyContentType. Subclasses supply both maps. The
 * response is not parsed: the raw NetworkResponse goes to the success listener, and errors go to
 * the error listener.
 */
package app.util2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public abstract class MultipartRequest extends Request {
    /**
     * The creation time in milliseconds forms the boundary; header and body both read this one
     * field, so they always agree.
     */
    public final String boundary = "apiclient-" + System.currentTimeMillis();
    public final Response.ErrorListener errorListener;
    public final Response.Listener successListener;

    /**
     * Must return a non-null map of part name to MediaPayload, since getBody calls size() on it.
     */
    public abstract HashMap getFileParts();

    @Override // com.android.volley.Request
    public final Map getHeaders() {
        return Collections.emptyMap();
    }

    public MultipartRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        // 1 is Volley's POST method code.
        super(1, url, errorListener);
        this.successListener = responseListener;
        this.errorListener = errorListener;
    }

    @Override // com.android.volley.Request
    public final String getBodyContentType() {
        return "multipart/form-data;boundary=" + this.boundary;
    }

    @Override // com.android.volley.Request
    public final byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            // getParams must be overridden to return a non-null HashMap, because its result is
            // cast and sized here.
            Map params = getParams();
            if (((HashMap) params).size() > 0) {
                writeTextParts(dataOutputStream, (HashMap) params);
            }
            HashMap fileParts = getFileParts();
            if (fileParts.size() > 0) {
                writeFileParts(dataOutputStream, fileParts);
            }
            // The closing delimiter is written even when both maps are empty.
            dataOutputStream.writeBytes("--" + this.boundary + "--\r\n");
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the trace is printed and null is returned instead of a body.
            return null;
        }
    }

    @Override // com.android.volley.Request
    public final void deliverError(VolleyError errorInfo) {
        this.errorListener.onErrorResponse(errorInfo);
    }

    @Override // com.android.volley.Request
    public final void deliverResponse(Object obj) {
        this.successListener.onResponse((NetworkResponse) obj);
    }

    @Override // com.android.volley.Request
    public final Response parseNetworkResponse(NetworkResponse rawResponse) {
        try {
            // The raw response itself is the result, with cache headers parsed from it, so
            // listeners receive status, headers and bytes unchanged.
            return Response.success(rawResponse, HttpHeaderParser.parseCacheHeaders(rawResponse));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Each text part is a boundary line, a Content-Disposition header, a blank line, then the
     * value followed by CRLF.
     */
    public final void writeTextPart(DataOutputStream dataOutputStream, String name, String value) throws IOException {
        dataOutputStream.writeBytes("--" + this.boundary + "\r\n");
        // Names and values are written as UTF-8 bytes.
        dataOutputStream.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes("UTF-8"));
        dataOutputStream.writeBytes("\r\n");
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        sb.append("\r\n");
        dataOutputStream.write(sb.toString().getBytes("UTF-8"));
    }

    public final void writeTextParts(DataOutputStream dataOutputStream, HashMap hashMap) throws IOException {
        try {
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                writeTextPart(dataOutputStream, (String) entry.getKey(), (String) entry.getValue());
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: UTF-8", e);
        }
    }

    public final void writeFileParts(DataOutputStream dataOutputStream, HashMap hashMap) throws IOException {
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            MediaPayload mediaPayload = (MediaPayload) entry.getValue();
            String name = (String) entry.getKey();
            dataOutputStream.writeBytes("--" + this.boundary + "\r\n");
            // writeBytes keeps only the low byte of each char, so field names and filenames
            // outside ASCII are not written as UTF-8 here.
            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + mediaPayload.name + "\"\r\n");
            String contentType = mediaPayload.type;
            // No Content-Type line is written when the type is null or blank.
            if (contentType != null && !contentType.trim().isEmpty()) {
                dataOutputStream.writeBytes("Content-Type: " + contentType + "\r\n");
            }
            dataOutputStream.writeBytes("\r\n");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mediaPayload.data);
            // Copy the file bytes in chunks of at most 2 MB
            int min = Math.min(byteArrayInputStream.available(), 2097152);
            byte[] buffer = new byte[min];
            // For 3 MB of data, the first read and write move 2097152 bytes and the next 1048576.
            // Then available() is zero, the next read yields nothing, and the loop ends. Empty
            // data writes no bytes.
            for (int read = byteArrayInputStream.read(buffer, 0, min); read > 0; read = byteArrayInputStream.read(buffer, 0, min)) {
                dataOutputStream.write(buffer, 0, min);
                min = Math.min(byteArrayInputStream.available(), 2097152);
            }
            // CRLF ends the part so the next boundary starts on its own line.
            dataOutputStream.writeBytes("\r\n");
        }
    }
}
