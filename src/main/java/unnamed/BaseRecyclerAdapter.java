/*
 * Wraps a list of T for a RecyclerView and passes taps and long presses on any row to one
 * OnItemClickListener with the row's current position. Subclasses bind their views through the
 * two-argument onBindViewHolder, which the payload version here reaches after it wires the row's
 * listeners.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T. Subclasses create and bind their own views; taps and
 * long presses on a row go to the OnItemClickListener with the row's position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list given to the constructor is kept as is, so changes made here and by the caller show
     * in both; null becomes a new empty list.
     */
    private final List<T> items;
    private OnItemClickListener onItemClickListener;

    protected BaseRecyclerAdapter(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Null when position is outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * clear, addAll and removeItem change only the list; none of them calls a notify method, so
     * the caller must tell RecyclerView about the change.
     */
    public void clear() {
        items.clear();
    }

    public void addAll(Collection<T> collection) {
        if (collection != null) {
            items.addAll(collection);
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Listeners are set again on every bind and replace those left from the item this row
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so it stays right after
                // rows move; NO_POSITION, as for a row being removed, is ignored.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemLongClick(v, pos);
                    // Returning true consumes the long press so no ordinary click follows it; with
                    // no listener, false lets the view handle it as usual.
                    return true;
                }
                return false;
            }
        });
        // The base payload version forwards to the two-argument onBindViewHolder that subclasses
        // implement.
        super.onBindViewHolder(holder, position, payloads);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
