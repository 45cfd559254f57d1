// Stand-in for androidx.recyclerview LinearLayoutManager: RecyclerView here always lays out a
// vertical list, so this only carries the type. Only the members this app calls.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
