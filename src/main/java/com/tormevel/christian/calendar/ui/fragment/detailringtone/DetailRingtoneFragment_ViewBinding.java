/*
 * Connects a ringtone-detail fragment's fields to views found in a root view, and wires click
 * handlers that call back into that fragment or into the shared audio player. Every lookup is
 * required, so the constructor must run on a layout that contains each id, or it throws. The
 * binding keeps its own reference to each clickable view so that unbind can detach the listeners.
 * Unbind clears the fragment's fields first, then the listeners, and then lets the base class
 * release its bindings.
 */
package com.tormevel.christian.calendar.ui.fragment.detailringtone;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.ui.base.BaseFragment_ViewBinding;

import app.calendar.player.AudioPlayer;

/**
 * Holds the fragment and every clickable view so their listeners can be removed later. The target
 * field becomes null once unbound, which is how a repeated unbind is detected.
 */
public class DetailRingtoneFragment_ViewBinding extends BaseFragment_ViewBinding {
  public DetailRingtoneFragment target;

  public View viewBgHideLayoutTop;

  public View layoutSettingDefault;

  public View containerFakeRingtone;

  public View iconAcceptCall;

  public View iconPlayStatus;

  public View iconBack;

  public View iconSetting;

  public View txtSetting;

  public View iconDeclineCall;

  /**
   * Runs the base binding first and then looks up each view in source. castView checks the found
   * view against the requested class and throws on a mismatch; the quoted description strings
   * appear only in those error messages.
   */
  public DetailRingtoneFragment_ViewBinding(final DetailRingtoneFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.nameRingtone = Utils.castView(Utils.findRequiredView(source, R.id.txt_name_ringtone, "field 'nameRingtone'"), R.id.txt_name_ringtone, "field 'nameRingtone'", TextView.class);
    target.txtCurrentTime = Utils.castView(Utils.findRequiredView(source, R.id.txt_current_time, "field 'txtCurrentTime'"), R.id.txt_current_time, "field 'txtCurrentTime'", TextView.class);
    target.txtMaxTime = Utils.castView(Utils.findRequiredView(source, R.id.txt_max_time, "field 'txtMaxTime'"), R.id.txt_max_time, "field 'txtMaxTime'", TextView.class);
    // Only verifies that the disc icon exists; the result is not stored.
    Utils.castView(Utils.findRequiredView(source, R.id.icon_disc, "field 'imgDisc'"), R.id.icon_disc, "field 'imgDisc'", ImageView.class);
    target.seekArc = Utils.castView(Utils.findRequiredView(source, R.id.seek_bar_time_play, "field 'seekArc'"), R.id.seek_bar_time_play, "field 'seekArc'", SeekBar.class);
    // The same view goes to the fragment and to this binding. The fragment uses it as a view, and
    // the binding keeps it so the listener can be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.view_bg_hide_layout_top, "field 'viewHideTop' and method 'onClickHideDefault'");
    target.viewHideTop = view;
    viewBgHideLayoutTop = view;
    // A DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap triggers the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHideDefault();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting_default, "field 'layoutSettingDefault' and method 'onClickHideDefault'");
    target.layoutSettingDefault = view;
    layoutSettingDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHideDefault();
      }
    });
    // Tapping the fake-ringtone container, the accept icon or the decline icon all end the fake
    // call through stopFakeCall, whatever method name the lookup text gives.
    view = Utils.findRequiredView(source, R.id.container_fake_ringtone, "field 'containerFakeCall' and method 'onClickHideLayoutFake'");
    target.containerFakeCall = view;
    containerFakeRingtone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stopFakeCall();
      }
    });
    target.fakeCall = Utils.findRequiredView(source, R.id.container_fake_call, "field 'fakeCall'");
    target.fakeAlarm = Utils.findRequiredView(source, R.id.container_fake_alarm, "field 'fakeAlarm'");
    target.fakeSMS = Utils.findRequiredView(source, R.id.container_fake_sms, "field 'fakeSMS'");
    view = Utils.findRequiredView(source, R.id.icon_accept_call, "field 'iconAcceptCall' and method 'onClickHideLayoutFake'");
    // The fragment receives this view cast to ImageView, while the binding keeps the uncast view
    // only for unbinding.
    target.iconAcceptCall = Utils.castView(view, R.id.icon_accept_call, "field 'iconAcceptCall'", ImageView.class);
    iconAcceptCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stopFakeCall();
      }
    });
    target.iconFakeAlarm = Utils.castView(Utils.findRequiredView(source, R.id.icon_fake_alarm, "field 'iconFakeAlarm'"), R.id.icon_fake_alarm, "field 'iconFakeAlarm'", ImageView.class);
    target.txtWaitMessage = Utils.castView(Utils.findRequiredView(source, R.id.txt_wait_message, "field 'txtWaitMessage'"), R.id.txt_wait_message, "field 'txtWaitMessage'", TextView.class);
    // This icon has no fragment field. Its click toggles playback of the fragment's current
    // ringtone through the shared player, with the fragment passed as the second argument.
    view = Utils.findRequiredView(source, R.id.icon_play_status, "method 'clickPlayRingtone'");
    iconPlayStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AudioPlayer.getInstance().togglePlay(target.ringtone, target);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'onBackFragment'");
    iconBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_setting, "method 'onClickSetting'");
    iconSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The flag is flipped in place and the new value is passed on. If isSettingVisible was
        // false, it becomes true and toggleSettingDefault(true) is called, so the next tap passes
        // false. The icon and its label share this flag, so a tap on either one toggles the same
        // state.
        target.toggleSettingDefault(target.isSettingVisible ^= true);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_setting, "method 'onClickSetting'");
    txtSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleSettingDefault(target.isSettingVisible ^= true);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_decline_call, "method 'onClickHideLayoutFake'");
    iconDeclineCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stopFakeCall();
      }
    });
  }

  /**
   * May be called once per binding; a second call throws because target is already null. Nulling
   * the fragment's fields lets its views be released while the fragment object lives on.
   */
  @Override
  public void unbind() {
    DetailRingtoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameRingtone = null;
    target.txtCurrentTime = null;
    target.txtMaxTime = null;
    target.seekArc = null;
    target.viewHideTop = null;
    target.layoutSettingDefault = null;
    target.containerFakeCall = null;
    target.fakeCall = null;
    target.fakeAlarm = null;
    target.fakeSMS = null;
    target.iconAcceptCall = null;
    target.iconFakeAlarm = null;
    target.txtWaitMessage = null;

    // Each clickable view loses its listener before its reference is dropped, so a late click
    // cannot reach a fragment whose fields are now null.
    viewBgHideLayoutTop.setOnClickListener(null);
    viewBgHideLayoutTop = null;
    layoutSettingDefault.setOnClickListener(null);
    layoutSettingDefault = null;
    containerFakeRingtone.setOnClickListener(null);
    containerFakeRingtone = null;
    iconAcceptCall.setOnClickListener(null);
    iconAcceptCall = null;
    iconPlayStatus.setOnClickListener(null);
    iconPlayStatus = null;
    iconBack.setOnClickListener(null);
    iconBack = null;
    iconSetting.setOnClickListener(null);
    iconSetting = null;
    txtSetting.setOnClickListener(null);
    txtSetting = null;
    iconDeclineCall.setOnClickListener(null);
    iconDeclineCall = null;

    // The base class is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
