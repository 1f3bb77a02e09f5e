package app.calendar.shared.core.ui.screen.collection.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.CollectionScripture;
import com.tormevel.christian.calendar.model.Scriptures;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.KinhFragment;

import app.calendar.paging.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * The prayers of one collection or book. Browsing shows each prayer's name and full text; edit
 * mode shows only the names, with a delete icon and a drag handle to reorder.
 */
public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final KinhFragment fragment;
    public final List<CollectionScripture> items;
    public final boolean editMode;
    public int textSize;
    public Marker itemCallback;
    /**
     * Links removed in edit mode, deleted from the database when the edit is applied.
     */
    public List<CollectionScripture> deletedItems = new ArrayList<>();

    public CollectionAdapter(KinhFragment fragment, List<CollectionScripture> items, boolean editMode) {
        this.fragment = fragment;
        this.items = items;
        this.editMode = editMode;
        // Taken once; a later change to fragment.textSize shows only after this field is set or a
        // new adapter is built.
        this.textSize = fragment.textSize;
        // The same list rebuilt after a prayer is added through search keeps the links removed before.
        if (fragment.collectionAdapter != null && fragment.collectionAdapter.items == items) {
            deletedItems = fragment.collectionAdapter.deletedItems;
        }
    }

    public List<CollectionScripture> getItems() {
        return items;
    }

    public static class KinhHolder extends RecyclerView.ViewHolder {
        public final TextView titleKinh;
        public final TextView infoKinh;
        public final View imgDelete;
        public final View imgDrag;

        public KinhHolder(View itemView) {
            super(itemView);
            titleKinh = itemView.findViewById(R.id.title_kinh);
            infoKinh = itemView.findViewById(R.id.info_kinh);
            imgDelete = itemView.findViewById(R.id.img_delete_kinh);
            imgDrag = itemView.findViewById(R.id.img_drag_kinh);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kinh_collection, parent, false);
        return new KinhHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final KinhHolder holder = (KinhHolder) viewHolder;
        CollectionScripture item = items.get(position);
        // Looked up on each bind. A link whose prayer is gone shows an empty name and text.
        Scriptures kinh = fragment.host.scriptureDao.findById(String.valueOf(item.getIdKinh()));
        holder.titleKinh.setText(kinh == null ? "" : kinh.getName());
        holder.infoKinh.setText(kinh == null ? "" : kinh.getContent());
        fragment.setZoomTextSize(holder.titleKinh, textSize);
        fragment.setZoomTextSize(holder.infoKinh, textSize);

        if (!editMode) {
            // Rows take no touches, so a tap reaches the list and toggles the text zoom.
            holder.infoKinh.setVisibility(View.VISIBLE);
            holder.imgDelete.setVisibility(View.GONE);
            holder.imgDrag.setVisibility(View.GONE);
            // Cleared so a touch on these hidden views never deletes or drags.
            holder.imgDelete.setOnClickListener(null);
            holder.imgDrag.setOnTouchListener(null);
            return;
        }
        holder.infoKinh.setVisibility(View.GONE);
        holder.imgDelete.setVisibility(View.VISIBLE);
        holder.imgDrag.setVisibility(View.VISIBLE);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current position, not the bound one, since rows removed above shift it. It
                // is NO_POSITION while a removal is still pending.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Kept in deletedItems rather than dropped, so the link can be deleted from the
                // database later.
                deletedItems.add(items.remove(pos));
                notifyItemRemoved(pos);
            }
        });
        holder.imgDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Drags start here because ItemTouchCallback turns long-press drag off.
                    fragment.itemTouchHelper.startDrag(holder);
                }
                // False leaves the event unconsumed, so the handle's other touch handling still
                // runs.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
