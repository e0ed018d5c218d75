/*
 * Immutable holder of a named content item: its name, its content type and its byte array, stored
 * as given.
 */
package app.util2;

public final class MediaPayload {
    public final byte[] data;
    public final String name;
    public final String type;

    public MediaPayload(String name, String contentType, byte[] content) {
        this.name = name;
        this.data = content;
        this.type = contentType;
    }
}
