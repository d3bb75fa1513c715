/*
 * Fills ShareFragment's six view fields from a layout root. bind finds each required view by id
 * and casts it to the field's type, and unbind sets the same six fields back to null.
 */
package com.pritatia.mperdiem.view.main;

import android.view.View;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id or a view of the wrong type makes the lookup fail, and the failure names the
     * field through the description string.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.copy_btn, "field 'copy_btn'");
        target.copy_btn = finder.castView(view, R.id.copy_btn, "field 'copy_btn'");
        view = finder.findRequiredView(source, R.id.shared_url_text, "field 'shared_url_text'");
        target.shared_url_text = finder.castView(view, R.id.shared_url_text, "field 'shared_url_text'");
        view = finder.findRequiredView(source, R.id.week_number, "field 'week_number'");
        target.week_number = finder.castView(view, R.id.week_number, "field 'week_number'");
        view = finder.findRequiredView(source, R.id.total_numner, "field 'total_number'");
        target.total_number = finder.castView(view, R.id.total_numner, "field 'total_number'");
        view = finder.findRequiredView(source, R.id.week_credits, "field 'week_credits'");
        target.week_credits = finder.castView(view, R.id.week_credits, "field 'week_credits'");
        view = finder.findRequiredView(source, R.id.total_credits, "field 'total_credits'");
        target.total_credits = finder.castView(view, R.id.total_credits, "field 'total_credits'");
    }

    /**
     * After this the fragment holds none of its views, so bind must run again before they are
     * used.
     */
    @Override public void unbind(T target) {
        target.copy_btn = null;
        target.shared_url_text = null;
        target.week_number = null;
        target.total_number = null;
        target.week_credits = null;
        target.total_credits = null;
    }
}
