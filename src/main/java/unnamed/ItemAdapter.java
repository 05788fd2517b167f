package unnamed;

import android.content.Context;

import java.util.ArrayList;

/** A BaseRecyclerAdapter that keeps the Context its rows are inflated and loaded with. */
public abstract class ItemAdapter<T> extends BaseRecyclerAdapter<T> {
    private final Context context;

    public ItemAdapter(Context context) {
        this(context, null);
    }

    public ItemAdapter(Context context, ArrayList<T> items) {
        super(items);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
