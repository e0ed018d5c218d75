/*
 * Grid adapter that shows, at each position, a label with its icon taken from two parallel lists.
 * The label list alone sets the count, so the icon list must be at least as long.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.paybillnew.R;

import java.util.ArrayList;

public final class ImageGridAdapter extends BaseAdapter {
    public final ArrayList labels;
    public final ArrayList icons;
    public final Context context;

    public ImageGridAdapter(Context context, ArrayList labels, ArrayList icons) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.textView);
        CardView cardView = view.findViewById(R.id.cardView);
        // Icon entries must be Integer drawable resource ids, and labels must be CharSequence.
        imageView.setImageResource((Integer) icons.get(position));
        textView.setText((CharSequence) labels.get(position));
        // Every icon is tinted black, whatever its own colours.
        imageView.setColorFilter(Color.BLACK);
        return view;
    }
}
