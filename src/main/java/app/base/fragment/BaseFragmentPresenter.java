/*
 * Generic presenter base that adds nothing to the DialogController it extends.
 */
package app.base.fragment;

import app.ui.rate.DialogController;

public class BaseFragmentPresenter<V> extends DialogController<V> {
}
