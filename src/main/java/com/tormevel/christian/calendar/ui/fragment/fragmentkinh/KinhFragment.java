/*
 * Runs the scripture collection screen. It has a collections tab (isCollectionMode true) and a
 * list tab that shows the type "2" collections. The presenter, created in onCreate with this
 * fragment as its view, loads the collections. mode acts as a small state machine: 0 is browsing,
 * 2 is viewing a collection and 3 is editing it, and back presses step 3 to 2 to browsing. Dialog
 * activities report back through onActivityResult with request codes 571 (create), 572 (rename),
 * 573 (save edits) and 574 (delete), which write the "collections" and "collection_scripture"
 * tables.
 */
package com.tormevel.christian.calendar.ui.fragment.fragmentkinh;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.dialogs.DialogConfirmDeleteColKinh;
import com.tormevel.christian.calendar.dialogs.DialogRenameColectionKinh;
import com.tormevel.christian.calendar.model.CollectionScripture;
import com.tormevel.christian.calendar.model.Collections;
import com.tormevel.christian.calendar.ui.base.BaseFragment;

import app.analytics.AppAnalytics;
import app.database.dao.CollectionDao;
import app.database.dao.CollectionScriptureDao;
import app.calendar.paging.Marker;
import app.calendar.paging.ViewHolderBinder;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.calendar.shared.core.ui.screen.collection.CollectionBinder;
import app.calendar.shared.core.ui.screen.collection.CollectionView;
import app.calendar.shared.core.ui.screen.collection.ItemTouchCallback;
import app.calendar.shared.core.ui.screen.collection.Presenter;
import app.calendar.shared.core.ui.screen.collection.adapter.CollectionAdapter;
import app.calendar.shared.core.ui.screen.collection.adapter.CollectionListAdapter;
import app.support.util.AppLog;
import app.support.util.CollectionUtils;
import app.support.util.SettingsManager;

import java.util.List;

public class KinhFragment extends BaseFragment implements RateCallback, CollectionView {

    // collection
    @BindView(R.id.layout_btn_top)
    public LinearLayout layoutBtnTop;
    @BindView(R.id.btn_Col_Kinh)
    public TextView btnColKinh;
    @BindView(R.id.btn_list_kinh)
    public TextView btnListKinh;
    @BindView(R.id.btn_bottom)
    public LinearLayout btnBottom;
    // topIcon
    @BindView(R.id.img_iconTop)
    public AppCompatImageView imgIconTop;
    // txt list kinh
    @BindView(R.id.txt_btn_bottom)
    public TextView txtBtnBottom;
    @BindView(R.id.rcl_kinh)
    public RecyclerView reColKinh;
    // Layout edit kinh
    @BindView(R.id.layout_option_edit)
    public RelativeLayout layoutOptionEdit;

    /**
     * Replaced each time setCollectionAdapter builds a new adapter, so drag handling always
     * follows the current adapter.
     */
    public ItemTouchHelper itemTouchHelper;

    /**
     * Null until setCollectionAdapter runs. onClickChangeSizeText and the 573 result handler read
     * it.
     */
    public CollectionAdapter collectionAdapter;

    /**
     * true on the collections tab and false on the list tab; handleBackPress returns from the list
     * tab to collections.
     */
    public boolean isCollectionMode = true;
    public boolean isOptionEditShowing = false;
    // size text
    public boolean isZoomTextShowing = false;
    /**
     * -1 until a mode is set. updateTopIcon shows the edit icon for 2, the apply icon for 3 and
     * the search icon for any other value.
     */
    public int mode = -1; // 0=xem, 2=sua, 3=them
    /**
     * The collection that is loaded, renamed, deleted or saved. The 571 result sets it to the new
     * row id.
     */
    public int currentCollectionId = -1;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this fragment.
     */
    public static KinhFragment instance;

    /**
     * Created in onCreate with view = this; also returned as the permission callback.
     */
    public Presenter<Object> presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kinh;
    }

    @Override
    public DialogController getPermissionCallback() {
        return presenter;
    }

    /**
     * Steps back one level at a time: from the list tab to the collections tab, from mode 2 to
     * browsing, and from mode 3 to mode 2. It returns true in each of these cases. In browsing
     * state it may show the share dialog and returns false.
     */
    @Override
    public boolean handleBackPress() {
        if (!isCollectionMode) {
            // nghia la trong ve sach kinh
            onClickBtnTop(btnColKinh);
            // save size zoom in and zoom out text of the book read
            SettingsManager.getInstance().putValue("key_size_text", textSize);
            return true;
        } else {
            // Leaving mode 2 also hides the zoom bar and saves the text size under the shared
            // "key_size_text" key.
            if (this.mode == 2) {
                // back ve trang thai xem collection
                returnToBrowseMode();

                hideOptionEdit();
                // hide text zoom
                layoutZoomText.setVisibility(View.GONE);
                isZoomTextShowing = false;
                cancelZoomTimer();
                // save size zoom in and zoom out text
                SettingsManager.getInstance().putValue("key_size_text", textSize);
                return true;
            } else if (this.mode == 3) {
                // back ve trang thai them
                this.mode = 2;
                updateTopIcon();
                // Reloading from the database replaces the edit adapter, so changes in mode 3 that
                // were not saved through result 573 are dropped.
                loadCollectionScriptures(false);

                // hide icon bottom
                btnBottom.setVisibility(View.GONE);
                txtBtnBottom.setText(R.string.create_col_kinh);

                hideOptionEdit();
                return true;
            } else {
                // o trang thai xem
                showShareDialogIfNeeded();
            }
        }

        return false;
    }

    @Override
    public void initViews(View view) {
        // get title
        setTitleText(this.getString(R.string.catholic_book));

        // The two tab views always get opposite states.
        presenter.setTabState(btnColKinh, isCollectionMode);
        presenter.setTabState(btnListKinh, !isCollectionMode);

        // The layout manager is set once here, while adapters are swapped later by the tabs and by
        // setCollectionAdapter.
        reColKinh.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // Setup collections.
        presenter.refresh();
    }

    @OnClick({R.id.btn_Col_Kinh, R.id.btn_list_kinh})
    public void onClickBtnTop(View view) {

        // handleBackPress also calls this with btnColKinh to return from the list tab.
        int id = view.getId();

        if (id == R.id.btn_Col_Kinh) {

            // duong dan den bo suu tap
            isCollectionMode = true;
            presenter.setTabState(btnColKinh, true);
            presenter.setTabState(btnListKinh, !isCollectionMode);

            // sh thanh btn
            btnBottom.setVisibility(View.VISIBLE);

            // load collection
            presenter.refresh();
        } else {
            // load list entire kinh sach
            this.isCollectionMode = false;
            presenter.setTabState(btnColKinh, false);
            presenter.setTabState(btnListKinh, !isCollectionMode);

            // hide layout bottom
            btnBottom.setVisibility(View.GONE);

            // Show list
            List<Collections> collectionsList = presenter.view.host.collectionDao.getByType("2");
            // presenter.view is this fragment, so this reads the same DAO as host.collectionDao.
            // If no type "2" collections are found, the adapter is not replaced and the previous
            // list stays on screen.
            if (!CollectionUtils.isEmpty(collectionsList)) {
                KinhFragment fragment = presenter.view;
                CollectionListAdapter collectionListAdapter = new CollectionListAdapter(fragment, collectionsList);
                fragment.reColKinh.setAdapter(collectionListAdapter);
            }
        }
    }

    @OnClick({R.id.icon_zoom_in_size, R.id.icon_zoom_out_size})
    public void onClickChangeSizeText(View view) {

        int id = view.getId();
        cancelZoomTimer();

        // Same bounds as the detail screen: the size only moves within 18..45, one step per press.
        if (id == R.id.icon_zoom_out_size) {
            // zoom out
            if (textSize < 45) {
                textSize++;
            }
        } else {
            // zoom in
            if (textSize > 18) {
                textSize--;
            }
        }

        // apply the new text size to the adapter and the visible items
        try {
            // The adapter keeps the new size for rows it binds later. Rows already on screen are
            // resized directly, because findViewHolderForAdapterPosition returns null for
            // positions that are not laid out. If no adapter exists yet, the exception is caught
            // and logged.
            collectionAdapter.textSize = textSize;
            for (int i = 0; i < collectionAdapter.getItemCount(); i++) {
                View viewItem;
                if (reColKinh == null || i < 0) {
                    viewItem = null;
                } else {
                    RecyclerView.ViewHolder viewHolder = reColKinh.findViewHolderForAdapterPosition(i);
                    viewItem = viewHolder == null ? null : viewHolder.itemView;
                }

                if (viewItem != null) {
                    TextView textView = viewItem.findViewById(R.id.info_kinh);
                    TextView txtTitleKinh = viewItem.findViewById(R.id.title_kinh);
                    setZoomTextSize(textView, textSize);
                    setZoomTextSize(txtTitleKinh, textSize);
                }
            }
        } catch (Exception e) {
            AppLog.logError(e, "onClickChangeSizeText :");
        }

        showLayoutZoomText(false);
    }

    @OnClick({R.id.txt_option_edit, R.id.txt_option_rename, R.id.txt_option_delete})
    public void onClickOptionEdit(View view) {

        int id = view.getId();
        Intent intent;
        // The option panel closes before any choice is acted on.
        hideOptionEdit();
        switch (id) {

            case R.id.txt_option_edit:
                // vao che do sua
                AppAnalytics.getInstance().logEvent("Edit_kinh", "", "", 1);
                // Edit moves straight to mode 3 with the current collection loaded in edit form.
                enterAddMode();
                break;
            case R.id.txt_option_rename:
                // doi ten collection
                intent = new Intent(this.getContext(), DialogRenameColectionKinh.class);
                // The rename dialog receives the collection id; its result comes back as request
                // 572.
                intent.putExtra("key_id_col_rename", currentCollectionId);
                startActivityForResult(intent, 572);
                break;
            case R.id.txt_option_delete:
                // xoa collection can bo sung them
                AppAnalytics.getInstance().logEvent("Delete_col_kinh", "", "", 1);
                intent = new Intent(this.getContext(), DialogConfirmDeleteColKinh.class);
                // Confirmation is handled as request 574, which deletes the collection and its
                // entries.
                startActivityForResult(intent, 574);
                break;
        }
    }

    public final void hideOptionEdit() {
        isOptionEditShowing = false;
        layoutOptionEdit.setVisibility(View.GONE);
    }

    public void updateTopIcon() {
        if (mode != 2) {
            if (mode == 3) {
                imgIconTop.setImageResource(R.drawable.img_apply);
            } else {
                imgIconTop.setImageResource(R.drawable.img_search);
            }

        } else {
            imgIconTop.setImageResource(R.drawable.img_edit_kinh);
        }
    }

    public final void setTitleText(String titleText) {
        if (txtTitleTop != null) {
            txtTitleTop.setText(titleText);
        }
    }

    public float touchStartX;
    public float touchStartY;

    /**
     * Hides the top tabs and bottom bar. Callers that need the bottom bar, such as enterAddMode,
     * must show it again after this call.
     */
    public final void setCollectionAdapter(List<CollectionScripture> items, boolean editMode) {
        // hide top layout
        layoutBtnTop.setVisibility(View.GONE);
        btnBottom.setVisibility(View.GONE);

        collectionAdapter = new CollectionAdapter(this, items, editMode);
        collectionAdapter.itemCallback = itemCallback;
        ItemTouchHelper.Callback callback = new ItemTouchCallback(collectionAdapter);
        // The previous helper is detached first, so only the new adapter's helper handles touches.
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(reColKinh);
        reColKinh.setAdapter(collectionAdapter);
    }

    public final void loadCollectionScriptures(boolean editMode) {
        // Loads the rows of currentCollectionId; with the initial -1 this asks for collection
        // "-1".
        List<CollectionScripture> scriptures = host.collectionScriptureDao.getByCollection(
                String.valueOf(currentCollectionId));
        setCollectionAdapter(scriptures, editMode);
    }

    public final void enterAddMode() {
        mode = 3;
        updateTopIcon();

        // them kinh vao sau collection
        loadCollectionScriptures(true);

        btnBottom.setVisibility(View.VISIBLE);
        txtBtnBottom.setText(R.string.add_kinh);
    }

    /**
     * Resets to browsing: mode 0, tabs and bottom bar visible, generic title, collections
     * reloaded.
     */
    public final void returnToBrowseMode() {
        mode = 0;
        updateTopIcon();

        layoutBtnTop.setVisibility(View.VISIBLE);
        btnBottom.setVisibility(View.VISIBLE);
        setTitleText(this.getString(R.string.catholic_book));

        // load collection
        presenter.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Creates a collection named from the dialog with type 1 and marks it user created. It
        // stores the value returned by insert as the current id and then enters mode 3 so the user
        // can fill the collection.
        if (requestCode == 571) {

            if (resultCode == Activity.RESULT_OK) {

                // save new collection
                AppAnalytics.getInstance().logEvent("Create_Collection_kinh", "", "", 1);

                String text = data.getStringExtra("key_save_name_col");
                setTitleText(text);
                // save collection to database
                Collections collection = Collections.newCollection(text, Integer.parseInt("1"));
                collection.setUserCreated(true);

                CollectionDao collectionDao = host.collectionDao;
                ContentValues values = collectionDao.toContentValues(collection);
                currentCollectionId = (int) collectionDao.database.insert("collections", null, values);

                // vao trang thai them
                enterAddMode();
                hideOptionEdit();
            }
        } else if (requestCode == 573) {

            // Rows for items removed in the adapter are deleted first, and only if they still
            // exist for that collection and scripture pair.
            if (resultCode == Activity.RESULT_OK) {
                // save data: remove the scriptures taken out of the collection
                List<CollectionScripture> deletedItems = collectionAdapter.deletedItems;
                for (CollectionScripture scripture : deletedItems) {
                    if (presenter.view.host.collectionScriptureDao.getByCollectionAndScripture(
                            String.valueOf(scripture.getIdCollection()), String.valueOf(scripture.getIdKinh())) != null) {
                        String[] args = {String.valueOf(scripture.getId())};
                        presenter.view.host.collectionScriptureDao.database
                                .delete("collection_scripture", "id = ?", args);
                    }
                }

                // store the order, inserting scriptures that are not saved yet
                List<CollectionScripture> items = collectionAdapter.getItems();
                // Remaining items are numbered 1..n in adapter order; for example, [A, B, C] gets
                // orders 1, 2 and 3. Existing pairs are updated by the item's own id, new ones are
                // inserted, and a failed insert is only logged.
                int order = 0;
                for (CollectionScripture scripture : items) {
                    order++;
                    scripture.setOrder(order);
                    if (presenter.view.host.collectionScriptureDao.getByCollectionAndScripture(
                            String.valueOf(scripture.getIdCollection()), String.valueOf(scripture.getIdKinh())) != null) {
                        CollectionScriptureDao scriptureDao = presenter.view.host.collectionScriptureDao;
                        String[] args = {String.valueOf(scripture.getId())};
                        ContentValues values = scriptureDao.toContentValues(scripture);
                        scriptureDao.database.update("collection_scripture", values, "id = ?", args);
                        continue;
                    }
                    if (!presenter.view.host.collectionScriptureDao.insert(scripture)) {
                        AppLog.logInfo("Failed insert collectionScripture " + scripture);
                    }
                }

                // ve trang thai bo sungg
                loadCollectionScriptures(false);
                this.mode = 2;
                updateTopIcon();
                btnBottom.setVisibility(View.GONE);
                txtBtnBottom.setText(R.string.create_col_kinh);

                // update state collection is user create
                Collections collection = host.collectionDao.getById(String.valueOf(currentCollectionId));
                collection.setUserCreated(true);
                host.collectionDao.update(collection);
            }

        } else if (requestCode == 574) {

            if (resultCode == Activity.RESULT_OK) {
                // xoa collection kinh
                String collectionId = String.valueOf(currentCollectionId);
                String[] args = {collectionId};
                presenter.view.host.collectionDao.database
                        .delete("collections", "id = ?", args);
                String[] scriptureArgs = {collectionId};
                presenter.view.host.collectionScriptureDao.database
                        .delete("collection_scripture", "collectionId = ?", scriptureArgs);

                returnToBrowseMode();
            }

        } else if (requestCode == 572 && resultCode == Activity.RESULT_OK && data != null) {

            AppAnalytics.getInstance().logEvent("Rename_Collection_kinh", "", "", 1);
            String text = data.getStringExtra("key_save_name_col");

            if (!CollectionUtils.isBlank(text)) {
                setTitleText(text);
                // update info collection
                Collections collection = host.collectionDao.getById(String.valueOf(currentCollectionId));
                collection.setNameCollection(text);
                host.collectionDao.update(collection);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here because initViews and getPermissionCallback both read the presenter.
        presenter = new Presenter<>();
        presenter.view = this;

        instance = this;
    }

    @Override
    public void onDestroy() {
        // Cleared so the static field does not hold a destroyed screen.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * Built at construction with this fragment.
     */
    public ViewHolderBinder binder = new CollectionBinder(this);

    /**
     * An empty Marker handed to every adapter created in setCollectionAdapter.
     */
    public Marker itemCallback = new Marker() {
    };
}
