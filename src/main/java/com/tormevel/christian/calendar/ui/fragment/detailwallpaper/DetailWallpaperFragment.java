/*
 * Shows one wallpaper from a shared list in a swipeable pager, with two overlays: a zoomable
 * full-size image and a preview. Each overlay has a top bar and an action button, toggled by
 * tapping the image. The chosen wallpaper arrives as JSON in the fragment arguments, and paging
 * updates the current wallpaper, the three name labels and view monitoring. Previewing and setting
 * the wallpaper are handed to a presenter created in onCreate, which points back at this fragment.
 * Back presses close the preview first, then the full image, and otherwise fall through.
 */
package com.tormevel.christian.calendar.ui.fragment.detailwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.model.Wallpaper;
import com.tormevel.christian.calendar.ui.base.BaseFragment;
import com.tormevel.christian.calendar.ui.common.view.ZoomScaleImageView;

import app.analytics.AppAnalytics;
import app.monitor.MonitoringHelper;
import app.support.util.AppLog;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.wallpaper.detail.DetailFragmentHolder;
import app.wallpaper.detail.WallpaperPresenter;
import app.wallpaper.detail.click.WallpaperPagerAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DetailWallpaperFragment extends BaseFragment implements RateCallback {

    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.name_detail)
    public TextView nameWallPaper;
    @BindView(R.id.layout_container_detail)
    public View containerDetail;

    @BindView(R.id.container_view_full_image)
    public View containerFullImage;
    @BindView(R.id.imageshowfull)
    public ZoomScaleImageView zoomImage;
    @BindView(R.id.full_image_top_layout)
    public View layoutFullImageTop;
    @BindView(R.id.full_image_name)
    public TextView nameWallFull;
    @BindView(R.id.full_image_preview_action)
    public View btnFullImage;

    @BindView(R.id.prev_img)
    public ImageView imgPrev;
    @BindView(R.id.container_preview)
    public View containerPreviewImage;
    @BindView(R.id.top_layout_preView)
    public View layoutPreviewImageTop;
    @BindView(R.id.preview_name)
    public TextView nameWallPreview;
    @BindView(R.id.previewImage)
    public ImageView imgPreview;
    @BindView(R.id.set_wallpaper_layout)
    public View btnSetWallPreview;

    /**
     * Pager callbacks go to a holder that wraps this fragment; initViews hands it to the adapter.
     */
    public WallpaperPagerAdapter.WallpaperPagerListener pagerListener = new DetailFragmentHolder(this);
    public WallpaperPresenter<Object> actionPresenter;
    /**
     * Because the list is static, every instance shares it, and it must be filled before initViews
     * runs. The adapter gets its own copy, so later changes to this list do not reach an open
     * pager.
     */
    public static List<Wallpaper> wallpapers = new ArrayList<>();
    /**
     * Replaced on each page change; the preview click reads it back through the presenter's view
     * reference when it records a preview view.
     */
    public Wallpaper currentWallpaper;

    /**
     * These flags mirror the visibility of the two overlays and their top bars. Back handling and
     * the tap toggles read the flags rather than the views, so the flags must be kept in step with
     * any visibility change.
     */
    public boolean previewTopVisible;
    public boolean fullImageVisible;
    public boolean previewShown;
    public boolean fullImageTopVisible;

    @Override
    public void initViews(View view) {
        // If parsing fails, an empty Wallpaper is used and the error is logged, so the labels and
        // the pager can still be set up.
        String wallDetail = getArguments().getString("key_wall_detail");
        try {
            currentWallpaper = new Gson().fromJson(wallDetail, Wallpaper.class);
        } catch (Exception e) {
            currentWallpaper = new Wallpaper();
            AppLog.logError(e, "get wallpaper");
        }
        nameWallPaper.setText(currentWallpaper.name());
        nameWallFull.setText(currentWallpaper.name());
        nameWallPreview.setText(currentWallpaper.name());

        // The screen width measured here sizes the page margin below.
        DisplayMetrics metrics = new DisplayMetrics();
        getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(this, new ArrayList<>(wallpapers));
        viewPager.setPageTransformer(false, adapter);
        // Keeps two pages built on each side of the current one.
        viewPager.setOffscreenPageLimit(2);
        // A negative margin of a third of the screen width makes neighbouring pages overlap the
        // current one so they show at the sides. On a screen 1080 px wide, -1 * 1080 / 3 gives
        // -360 px.
        viewPager.setPageMargin(-1 * metrics.widthPixels / 3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The initial setCurrentItem only fires a selection when the page is past the first.
            public boolean initialSelectionPending = adapter.wallpapers.indexOf(currentWallpaper) > 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                currentWallpaper = adapter.getWallpaper(position);
                // skipRecord tells the adapter whether this selection came from the initial jump.
                // Only later selections are recorded here as slide views.
                adapter.skipRecord = initialSelectionPending;
                if (initialSelectionPending) {
                    initialSelectionPending = false;
                } else {
                    MonitoringHelper.getInstance().recordWallpaperView(currentWallpaper, "slide");
                }
                nameWallPaper.setText(currentWallpaper.name());
                nameWallFull.setText(currentWallpaper.name());
                nameWallPreview.setText(currentWallpaper.name());
            }
        });
        adapter.listener = pagerListener;

        if (currentWallpaper != null) {
            // The starting page is found by list position, which relies on Wallpaper equality; a
            // wallpaper missing from the list gives -1.
            int page = adapter.wallpapers.indexOf(currentWallpaper);
            // The adapter is set before setCurrentItem, because the pager has no pages to move to
            // without it.
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(page);
        }

    }

    @Override
    public DialogController getPermissionCallback() {
        // Permission dialogs are routed to the presenter. onCreate creates the presenter, and it
        // runs before any view is built.
        return actionPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After request 444 returns OK the presenter runs with mode 1, setting the wallpaper.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK) {
            actionPresenter.mode = 1;
            actionPresenter.performAction();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made here and given this fragment as its view; click handlers and
        // getPermissionCallback depend on it.
        actionPresenter = new WallpaperPresenter<>();
        actionPresenter.view = this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_wall;
    }

    /**
     * Returns true when an overlay was closed, which consumes the back press. The preview is
     * checked first, and hidePreview also closes the full image if it is open, so one press from a
     * preview over a full image goes straight back to the detail view.
     */
    @Override
    public boolean handleBackPress() {
        if (previewShown) {
            hidePreview();
            return true;
        } else if (fullImageVisible) {
            hideFullImage();
            return true;
        }
        return false;
    }

    /**
     * Resets the zoom and calls recycle on the image before hiding it, so the next opening starts
     * unscaled. The top bar and its flag are both reset, so the next tap shows them again.
     */
    public final void hideFullImage() {
        fullImageVisible = false;
        layoutFullImageTop.setVisibility(View.GONE);
        btnFullImage.setVisibility(View.GONE);
        fullImageTopVisible = false;
        containerFullImage.setVisibility(View.GONE);
        zoomImage.resetScaleAndCenter();
        zoomImage.recycle();
        zoomImage.setVisibility(View.GONE);
        containerDetail.setVisibility(View.VISIBLE);
    }

    /**
     * A tap flips the top bar and action button of the image that was tapped. The preview image
     * toggles the preview bar, and any other bound view (the full image) toggles the full-image
     * bar.
     */
    @OnClick({R.id.imageshowfull, R.id.previewImage})
    public void onClickImage(View view) {
        if (view.getId() == R.id.previewImage) {
            boolean visible = !previewTopVisible;
            previewTopVisible = visible;
            layoutPreviewImageTop.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnSetWallPreview.setVisibility(visible ? View.VISIBLE : View.GONE);
            previewTopVisible = visible;
        } else {
            boolean visible = !fullImageTopVisible;
            fullImageTopVisible = visible;
            layoutFullImageTop.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnFullImage.setVisibility(visible ? View.VISIBLE : View.GONE);
            fullImageTopVisible = visible;
        }
    }

    public void hidePreview() {
        if (fullImageVisible) hideFullImage();
        previewShown = false;
        layoutPreviewImageTop.setVisibility(View.GONE);
        btnSetWallPreview.setVisibility(View.GONE);
        previewTopVisible = false;
        containerPreviewImage.setVisibility(View.GONE);
        containerDetail.setVisibility(View.VISIBLE);
        // Clearing the bitmap drops the preview image once the preview is hidden.
        imgPreview.setImageBitmap(null);
    }

    /**
     * The full-image button sets the presenter to mode 2 and marks the preview as shown before
     * running the action, so back handling already sees the preview. It then logs the preview
     * event and records a preview view of the current wallpaper. The preview's own button sets the
     * wallpaper directly.
     */
    @OnClick({R.id.full_image_preview_action, R.id.set_wallpaper_layout})
    public void onClickPreview(View view) {
        if (view.getId() == R.id.full_image_preview_action) {
            actionPresenter.mode = 2;
            actionPresenter.view.previewShown = true;
            actionPresenter.performAction();
            AppAnalytics.getInstance().logEvent("Preview_wallpaper", "", "", 1);
            MonitoringHelper.getInstance().recordWallpaperView(actionPresenter.view.currentWallpaper, "preview");
        } else {
            actionPresenter.setWallpaper();
        }
    }
}
