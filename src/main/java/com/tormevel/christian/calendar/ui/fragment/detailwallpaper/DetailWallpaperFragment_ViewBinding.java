/*
 * Binds the wallpaper-detail fragment's fields to views looked up in a root view, and attaches
 * click handlers that forward to the fragment or to its presenter. Every lookup is required, so
 * the layout must contain each id. Clickable views are also kept in this binding. That lets unbind
 * remove their listeners after clearing the fragment's fields, before it hands over to the base
 * class.
 */
package com.tormevel.christian.calendar.ui.fragment.detailwallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;
import com.tormevel.christian.calendar.ui.common.view.ZoomScaleImageView;

/**
 * The fields below hold each clickable view, whether or not the fragment also has a field for it,
 * so every listener can be detached.
 */
public class DetailWallpaperFragment_ViewBinding extends BaseFragment_ViewBinding {
  public DetailWallpaperFragment target;

  public View imageShowFull;

  public View fullImagePreviewAction;

  public View previewImage;

  public View setWallpaperLayout;

  public View iconBack;

  public View btnBackPreview;

  public View fullImageBack;

  public View settingWall;

  public View txtSetWall;

  /**
   * Two views share the image handler and two share the preview handler. The fragment methods tell
   * them apart by the clicked view's id, so v must be passed through unchanged.
   */
  public DetailWallpaperFragment_ViewBinding(final DetailWallpaperFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.nameWallPaper = Utils.castView(Utils.findRequiredView(source, R.id.name_detail, "field 'nameWallPaper'"), R.id.name_detail, "field 'nameWallPaper'", TextView.class);
    target.containerDetail = Utils.findRequiredView(source, R.id.layout_container_detail, "field 'containerDetail'");
    target.containerFullImage = Utils.findRequiredView(source, R.id.container_view_full_image, "field 'containerFullImage'");
    // The full image must be a ZoomScaleImageView in the layout; any other type makes castView
    // throw.
    view = Utils.findRequiredView(source, R.id.imageshowfull, "field 'zoomImage' and method 'onClickImage'");
    target.zoomImage = Utils.castView(view, R.id.imageshowfull, "field 'zoomImage'", ZoomScaleImageView.class);
    imageShowFull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImage(v);
      }
    });
    target.layoutFullImageTop = Utils.findRequiredView(source, R.id.full_image_top_layout, "field 'layoutFullImageTop'");
    target.nameWallFull = Utils.castView(Utils.findRequiredView(source, R.id.full_image_name, "field 'nameWallFull'"), R.id.full_image_name, "field 'nameWallFull'", TextView.class);
    view = Utils.findRequiredView(source, R.id.full_image_preview_action, "field 'btnFullImage' and method 'onClickPreview'");
    target.btnFullImage = view;
    fullImagePreviewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPreview(v);
      }
    });
    target.imgPrev = Utils.castView(Utils.findRequiredView(source, R.id.prev_img, "field 'imgPrev'"), R.id.prev_img, "field 'imgPrev'", ImageView.class);
    target.containerPreviewImage = Utils.findRequiredView(source, R.id.container_preview, "field 'containerPreviewImage'");
    target.layoutPreviewImageTop = Utils.findRequiredView(source, R.id.top_layout_preView, "field 'layoutPreviewImageTop'");
    target.nameWallPreview = Utils.castView(Utils.findRequiredView(source, R.id.preview_name, "field 'nameWallPreview'"), R.id.preview_name, "field 'nameWallPreview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.previewImage, "field 'imgPreview' and method 'onClickImage'");
    target.imgPreview = Utils.castView(view, R.id.previewImage, "field 'imgPreview'", ImageView.class);
    previewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_wallpaper_layout, "field 'btnSetWallPreview' and method 'onClickPreview'");
    target.btnSetWallPreview = view;
    setWallpaperLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPreview(v);
      }
    });
    // The back icon goes through the fragment's normal back handling, which handleBackPress may
    // consume by closing an overlay.
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'onClickBtnBack'");
    iconBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    // This handler body is the same as the full-image back button's. It closes the preview when
    // the clicked view is btn_back_preview and the full image otherwise.
    view = Utils.findRequiredView(source, R.id.btn_back_preview, "method 'onClickBtnBackPreview'");
    btnBackPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (v.getId() == R.id.btn_back_preview) {
          target.hidePreview();
        } else {
          target.hideFullImage();
        }
      }
    });
    // Here v has the full_image_back id, so the check fails and hideFullImage runs.
    view = Utils.findRequiredView(source, R.id.full_image_back, "method 'onClickBtnBackPreview'");
    fullImageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (v.getId() == R.id.btn_back_preview) {
          target.hidePreview();
        } else {
          target.hideFullImage();
        }
      }
    });
    // The setting icon and its label both set the wallpaper through the presenter, which is read
    // at click time and is created in the fragment's onCreate.
    view = Utils.findRequiredView(source, R.id.setting_wall, "method 'onClickSetWallPaper'");
    settingWall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionPresenter.setWallpaper();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_set_wall, "method 'onClickSetWallPaper'");
    txtSetWall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionPresenter.setWallpaper();
      }
    });
  }

  /**
   * A second call throws, because target is cleared first. Fragment fields are nulled, then
   * listeners are removed, and then the base binding is released.
   */
  @Override
  public void unbind() {
    DetailWallpaperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.nameWallPaper = null;
    target.containerDetail = null;
    target.containerFullImage = null;
    target.zoomImage = null;
    target.layoutFullImageTop = null;
    target.nameWallFull = null;
    target.btnFullImage = null;
    target.imgPrev = null;
    target.containerPreviewImage = null;
    target.layoutPreviewImageTop = null;
    target.nameWallPreview = null;
    target.imgPreview = null;
    target.btnSetWallPreview = null;

    // Removing the listeners stops late clicks from reaching a fragment whose view fields are now
    // null.
    imageShowFull.setOnClickListener(null);
    imageShowFull = null;
    fullImagePreviewAction.setOnClickListener(null);
    fullImagePreviewAction = null;
    previewImage.setOnClickListener(null);
    previewImage = null;
    setWallpaperLayout.setOnClickListener(null);
    setWallpaperLayout = null;
    iconBack.setOnClickListener(null);
    iconBack = null;
    btnBackPreview.setOnClickListener(null);
    btnBackPreview = null;
    fullImageBack.setOnClickListener(null);
    fullImageBack = null;
    settingWall.setOnClickListener(null);
    settingWall = null;
    txtSetWall.setOnClickListener(null);
    txtSetWall = null;

    super.unbind();
  }
}
