package images;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Posted to the main looper: loads the image at url with Picasso into target. owner is the screen
 * or adapter that asked (kept only so the load belongs to it); kind tells the callers apart.
 */
public final class ImageLoadTask implements Runnable {
    public final Object owner;
    public final String url;
    public final Target target;
    public final int kind;

    public ImageLoadTask(Object owner, String url, Target target, int kind) {
        this.owner = owner;
        this.url = url;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        Picasso.get().load(url).into(target);
    }
}
