package app.calendar.shared.core.ui.screen.collection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Collections;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhFragment;

import java.util.List;

/**
 * One row per collection or prayer book, showing its name; a tap opens it through the fragment's
 * binder.
 */
public class CollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final KinhFragment fragment;
    public final List<Collections> collections;

    public CollectionListAdapter(KinhFragment fragment, List<Collections> collections) {
        this.fragment = fragment;
        this.collections = collections;
    }

    public static class CollectionHolder extends RecyclerView.ViewHolder {
        public final TextView txtName;

        public CollectionHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name_collection);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_kinh, parent, false);
        return new CollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Collections collection = collections.get(position);
        ((CollectionHolder) holder).txtName.setText(collection.getNameCollection());
        // Set before bind because the binder's listener reads the tag when the row is tapped, not
        // when it is bound.
        holder.itemView.setTag(collection);
        // One binder from the fragment serves every row and only adds a click listener.
        fragment.binder.bind(holder);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return collections == null ? 0 : collections.size();
    }
}
