package paging;

import androidx.recyclerview.widget.RecyclerView;

import listing.FooterAdapter;

/**
 * Endless scrolling state of a paged list: loading while a page is being fetched; enabled while
 * more pages may come. start() (also called stop()) ends the paging once every record is held:
 * no more pages are asked for and the loading row goes away.
 */
public class PagingController {
    public final RecyclerView recyclerView;
    public boolean loading = false;
    public boolean enabled = false;
    public FooterAdapter footer;

    public PagingController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void start() {
        enabled = false;
        loading = false;
        if (footer != null && footer.visible) {
            footer.visible = false;
            if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void stop() {
        start();
    }
}
