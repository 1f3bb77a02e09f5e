package app.ui.searchkinh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Scriptures;

import app.calendar.paging.ViewHolderBinder;

import java.util.List;

/**
 * The prayers found by a search. A search opened from a collection being edited marks each row as
 * one to add.
 */
public class SearchKinhAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Scriptures> kinhList;
    public final boolean hasSearchArgs;
    public ViewHolderBinder binder;

    public SearchKinhAdapter(List<Scriptures> kinhList, boolean hasSearchArgs) {
        this.kinhList = kinhList;
        this.hasSearchArgs = hasSearchArgs;
    }

    public static class ResultHolder extends RecyclerView.ViewHolder {
        public final TextView txtName;
        public final View txtAdd;

        public ResultHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name_kinh);
            txtAdd = itemView.findViewById(R.id.txt_add_kinh);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_kinh, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only creates ResultHolder, so this cast holds.
        ResultHolder holder = (ResultHolder) viewHolder;
        Scriptures kinh = kinhList.get(position);
        holder.txtName.setText(kinh.getName());
        // Set on every bind, because a reused holder keeps the visibility of its last row.
        holder.txtAdd.setVisibility(hasSearchArgs ? View.VISIBLE : View.GONE);
        // The click listener reads the prayer from the tag.
        holder.itemView.setTag(kinh);
        // Rows bound before the binder is set get no binding until they are bound again.
        if (binder != null) {
            binder.bind(holder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never called with it.
        return kinhList == null ? 0 : kinhList.size();
    }
}
