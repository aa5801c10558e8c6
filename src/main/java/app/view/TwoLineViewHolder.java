/*
 * Looks up an item view's children by id once so that callers can reuse the results.
 */
package app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensavo.connect.R;

public final class TwoLineViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    public final ImageView secondaryIcon;
    public final ImageView editIcon;

    public TwoLineViewHolder(View itemView) {
        title = itemView.findViewById(android.R.id.text1);
        subtitle = itemView.findViewById(android.R.id.text2);
        icon = itemView.findViewById(android.R.id.icon1);
        secondaryIcon = itemView.findViewById(android.R.id.icon2);
        // Unlike the four platform ids above, this id is the app's own; any lookup finding no
        // match leaves its field null.
        editIcon = itemView.findViewById(R.id.edit_query);
    }
}
