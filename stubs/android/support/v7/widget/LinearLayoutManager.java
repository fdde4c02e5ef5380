// Stand-in for the support library's LinearLayoutManager: tells the stand-in RecyclerView to list its items in one column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
