/*
 * Holds one document's id, name, URL and either a bitmap or a caption, and shows its name wherever
 * it is turned into text.
 */
package app.util2;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class DocumentItem implements Serializable {
    public final String caption;
    /**
     * Marked transient, so the bitmap is dropped on serialization and is null in any deserialized
     * copy.
     */
    public final transient Bitmap image;
    public final String id;
    public final String name;
    public final String url;

    public DocumentItem(String id, String name, String url, Bitmap image) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.image = image;
        this.caption = "";
    }

    public DocumentItem(String id, String name, String url, String caption) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.caption = caption;
        this.image = null;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
