/*
 * Shows a privacy policy stored in the app's "policy" asset, rendered as HTML in a TextView.
 * onCreate creates a base presenter tied to this fragment. initViews reads the asset and sets the
 * text. onDestroyView detaches the presenter before the view goes away.
 */
package com.tormevel.christian.calendar.ui.fragment.policy;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.ui.base.BaseFragment;

import app.base.fragment.BaseFragmentPresenter;
import app.ui.rate.DialogController;
import app.ui.rate.RateCallback;
import app.support.util.AppUtils;

import java.io.IOException;
import java.util.Objects;

public class PolicyFragment extends BaseFragment implements RateCallback {

    @BindView(R.id.text_info_policy)
    public TextView txtPolicy;
    public BaseFragmentPresenter<Object> presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_policy;
    }

    @Override
    public void initViews(View rootView) {
        // Fails at once if onCreate has not created the presenter yet.
        Objects.requireNonNull(presenter);
        String policyHtml;
        try {
            // Reads the whole asset through the application instance's AssetManager, so no
            // fragment context is needed here.
            policyHtml = AppUtils.readStream(TPApplication.instance.getAssets().open("policy"));
        } catch (IOException e) {
            e.printStackTrace();
            // If the asset cannot be read, the screen shows empty text instead of failing.
            policyHtml = "";
        }
        txtPolicy.setText(Html.fromHtml(policyHtml));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BaseFragmentPresenter<>();
        presenter.view = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout that getLayoutId names; attachToRoot is false because the
        // fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_policy, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the presenter's link to this fragment so it no longer points at a fragment whose
        // views are gone.
        presenter.view = null;
        super.onDestroyView();
    }

    @Override
    public DialogController getPermissionCallback() {
        // Hands out the presenter as this screen's dialog controller.
        return presenter;
    }

    @Override
    public int getTitleResId() {
        return R.string.privacy_policy;
    }

}
