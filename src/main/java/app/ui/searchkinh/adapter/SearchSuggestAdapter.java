package app.ui.searchkinh.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.tormevel.christian.calendar.model.Scriptures;
import com.tormevel.christian.calendar.ui.fragment.fragmentkinh.searchkinh.SearchKinhFragment;

import app.ui.rate.BaseRateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Prayer names suggested while typing in the search field, matched without Vietnamese accents on
 * the name or the text (ScriptureDao.search).
 */
public class SearchSuggestAdapter extends ArrayAdapter<Scriptures> implements Filterable {
    public final SearchKinhFragment fragment;
    /**
     * The suggestion just chosen: its name, set into the field, brings no new suggestions.
     */
    public String selectedName;

    public final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Scriptures> list = new ArrayList<>();
            BaseRateActivity host = fragment.host;
            // This runs on the Filter's worker thread. A null text, the name just chosen, or a
            // fragment with no host all give no suggestions.
            if (constraint != null && !constraint.toString().equals(selectedName) && host != null) {
                list = host.scriptureDao.search(constraint.toString());
            }
            FilterResults results = new FilterResults();
            results.values = list;
            results.count = list.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Auto-notify is off so that clear and addAll together cause one notifyDataSetChanged
            // instead of one per change.
            setNotifyOnChange(false);
            clear();
            if (results != null && results.values != null) {
                addAll((List<Scriptures>) results.values);
            }
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Choosing a suggestion puts its name, not the object's toString, into the field.
            return ((Scriptures) resultValue).getName();
        }
    };

    public SearchSuggestAdapter(SearchKinhFragment fragment) {
        // The backing list must be a mutable ArrayList, because clear and addAll change it in
        // place.
        super(fragment.requireContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<Scriptures>());
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The row shows the name rather than the default toString of the item.
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
