/*
 * Connects a RedeemFragment to its inflated layout. bind looks up seven views by resource id and
 * stores each one, cast to the field's declared type, in the fragment's package-visible fields.
 * unbind sets the same seven fields back to null. The string given with each lookup names the
 * field and appears in ButterKnife's error when the view is missing or has the wrong type. So bind
 * needs a root view that contains all seven ids.
 */
package com.pritatia.mperdiem.view.main;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.view.ColorArcProgressBar;

import mehdi.sakout.fancybuttons.FancyButton;

public class RedeemFragment$$ViewBinder<T extends RedeemFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps: findRequiredView fails when the id is absent, and castView turns
     * the found View into the field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.current_bar, "field 'currentBar'");
        target.currentBar = finder.castView(view, R.id.current_bar, "field 'currentBar'");
        view = finder.findRequiredView(source, R.id.redeemHistoryviewview, "field 'historyListView'");
        target.historyListView = finder.castView(view, R.id.redeemHistoryviewview, "field 'historyListView'");
        view = finder.findRequiredView(source, R.id.btn_redeem_5, "field 'fiveFancyButton'");
        target.fiveFancyButton = finder.castView(view, R.id.btn_redeem_5, "field 'fiveFancyButton'");
        view = finder.findRequiredView(source, R.id.btn_redeem_10, "field 'tenFancyButton'");
        target.tenFancyButton = finder.castView(view, R.id.btn_redeem_10, "field 'tenFancyButton'");
        view = finder.findRequiredView(source, R.id.btn_redeem_20, "field 'twentyFancyButton'");
        target.twentyFancyButton = finder.castView(view, R.id.btn_redeem_20, "field 'twentyFancyButton'");
        view = finder.findRequiredView(source, R.id.btn_redeem_50, "field 'fiftyFancyButton'");
        target.fiftyFancyButton = finder.castView(view, R.id.btn_redeem_50, "field 'fiftyFancyButton'");
        view = finder.findRequiredView(source, R.id.spin_currency, "field 'currencySpinner'");
        target.currencySpinner = finder.castView(view, R.id.spin_currency, "field 'currencySpinner'");
    }

    /**
     * Clears every field that bind fills, so the fragment holds no view references until bind runs
     * again.
     */
    @Override public void unbind(T target) {
        target.currentBar = null;
        target.historyListView = null;
        target.fiveFancyButton = null;
        target.tenFancyButton = null;
        target.twentyFancyButton = null;
        target.fiftyFancyButton = null;
        target.currencySpinner = null;
    }
}
