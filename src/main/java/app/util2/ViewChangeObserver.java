/*
 * Adapter observer that keeps one screen's list display in step with data changes, choosing by
 * kind. Kind 0 refreshes an EmptyRecyclerView's empty state, kind 1 invalidates the item
 * decorations of a DTHWrongRechargeList's history list, and kind 2 invalidates those of a
 * QRCollectionReport's list. target is cast on every callback, so it must match kind. Inserts and
 * removals are routed through onChanged, while range changes and moves reach only kinds 1 and 2.
 */
package app.util2;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.data.EmptyRecyclerView;
import com.fennotro.recharge.DTHWrongRechargeList;
import com.fennotro.reports.QRCollectionReport;

public final class ViewChangeObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    public final KeyEvent.Callback target;

    public ViewChangeObserver(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged() {
        // Here any kind other than 0 or 1 is treated as a QRCollectionReport, while the range
        // callbacks act only on exactly 2.
        switch (kind) {
            case 0:
                ((EmptyRecyclerView) target).updateEmptyState();
                break;
            case 1:
                ((DTHWrongRechargeList) target).historyList.invalidateItemDecorations();
                break;
            default:
                ((QRCollectionReport) target).recyclerView.invalidateItemDecorations();
                break;
        }
    }
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // Kind 0 does nothing on in-place changes, because the item count, and so the empty state,
        // stays the same.
        switch (kind) {
            case 1:
                ((DTHWrongRechargeList) target).historyList.invalidateItemDecorations();
                break;
            case 2:
                ((QRCollectionReport) target).recyclerView.invalidateItemDecorations();
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        switch (kind) {
            case 1:
                ((DTHWrongRechargeList) target).historyList.invalidateItemDecorations();
                break;
            case 2:
                ((QRCollectionReport) target).recyclerView.invalidateItemDecorations();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // The payload is ignored; every kind first delegates to the two-argument form.
        switch (kind) {
            case 1:
                onItemRangeChanged(positionStart, itemCount);
                ((DTHWrongRechargeList) target).historyList.invalidateItemDecorations();
                break;
            case 2:
                onItemRangeChanged(positionStart, itemCount);
                ((QRCollectionReport) target).recyclerView.invalidateItemDecorations();
                break;
            default:
                onItemRangeChanged(positionStart, itemCount);
                break;
        }
    }
}
