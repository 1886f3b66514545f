package app.talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose rows all use one layout; subclasses fill a row in bindView.
 */
public abstract class RecyclerAdapterBase extends RecyclerView.Adapter<RecyclerAdapterBase.RowHolder> {

    @LayoutRes
    public final int layoutRes;

    public RecyclerAdapterBase(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Fills the row view for the item at the position.
     */
    public abstract void bindView(int position, @NonNull View view);

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        bindView(position, holder.itemView);
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
