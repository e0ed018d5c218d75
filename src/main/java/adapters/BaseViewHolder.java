package adapters;

import android.view.View;

import app.adapter.RecyclerHolder;

/**
 * RecyclerHolder under the name the QR collection rows use.
 */
public class BaseViewHolder extends RecyclerHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
