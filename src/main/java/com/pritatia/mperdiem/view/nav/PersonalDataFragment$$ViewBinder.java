/*
 * Copies view references from an inflated PersonalDataFragment layout into the fragment's fourteen
 * view fields, and later sets them back to null. bind does one lookup and one typed cast per
 * field, and unbind undoes every assignment that bind makes.
 */
package com.pritatia.mperdiem.view.nav;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Generic over PersonalDataFragment and its subclasses, so one binder serves any of them;
 * ButterKnife.bind finds this class by name and passes in the target.
 */
public class PersonalDataFragment$$ViewBinder<T extends PersonalDataFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view given to ButterKnife.bind, and the finder resolves each id
   * inside it. Every lookup here is required, so a missing id fails the whole bind rather than
   * leaving one field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView fetches a plain View, then castView converts it
    // to the field's declared type. The quoted text names the field in any error that either step
    // reports.
    view = (View) finder.findRequiredView(source, R.id.register_date_editText, "field 'register_date_editText'");
    target.register_date_editText = (TextView) finder.castView(view, R.id.register_date_editText, "field 'register_date_editText'");
    view = (View) finder.findRequiredView(source, R.id.paypal_editText, "field 'paypal_editText'");
    target.paypal_editText = (EditText) finder.castView(view, R.id.paypal_editText, "field 'paypal_editText'");
    view = (View) finder.findRequiredView(source, R.id.phone_editText, "field 'phone_editText'");
    target.phone_editText = (EditText) finder.castView(view, R.id.phone_editText, "field 'phone_editText'");
    view = (View) finder.findRequiredView(source, R.id.country_editText, "field 'country_editText'");
    target.country_editText = (TextView) finder.castView(view, R.id.country_editText, "field 'country_editText'");
    // The quoted names follow the field, not the id: save_button fills save_btn, and the same
    // holds for Link_button, cancel_link_button and PersonalDataFragment_scrollView.
    view = (View) finder.findRequiredView(source, R.id.save_button, "field 'save_btn'");
    target.save_btn = (FancyButton) finder.castView(view, R.id.save_button, "field 'save_btn'");
    view = (View) finder.findRequiredView(source, R.id.userName_ll, "field 'userName_ll'");
    target.userName_ll = (LinearLayout) finder.castView(view, R.id.userName_ll, "field 'userName_ll'");
    view = (View) finder.findRequiredView(source, R.id.userName_text, "field 'userName_text'");
    target.userName_text = (TextView) finder.castView(view, R.id.userName_text, "field 'userName_text'");
    view = (View) finder.findRequiredView(source, R.id.Link_button, "field 'link_btn'");
    target.link_btn = (FancyButton) finder.castView(view, R.id.Link_button, "field 'link_btn'");
    view = (View) finder.findRequiredView(source, R.id.link_layout, "field 'link_layout'");
    target.link_layout = (LinearLayout) finder.castView(view, R.id.link_layout, "field 'link_layout'");
    view = (View) finder.findRequiredView(source, R.id.confirm_link_button, "field 'confirm_link_button'");
    target.confirm_link_button = (FancyButton) finder.castView(view, R.id.confirm_link_button, "field 'confirm_link_button'");
    view = (View) finder.findRequiredView(source, R.id.email_editText, "field 'email_editText'");
    target.email_editText = (EditText) finder.castView(view, R.id.email_editText, "field 'email_editText'");
    view = (View) finder.findRequiredView(source, R.id.password_editText, "field 'password_editText'");
    target.password_editText = (EditText) finder.castView(view, R.id.password_editText, "field 'password_editText'");
    view = (View) finder.findRequiredView(source, R.id.cancel_link_button, "field 'cancel_link_btn'");
    target.cancel_link_btn = (FancyButton) finder.castView(view, R.id.cancel_link_button, "field 'cancel_link_btn'");
    view = (View) finder.findRequiredView(source, R.id.PersonalDataFragment_scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.PersonalDataFragment_scrollView, "field 'scrollView'");
  }

  /**
   * Clears the same fourteen fields that bind set, so the fragment no longer holds the views; any
   * later use of those fields sees null.
   */
  @Override public void unbind(T target) {
    target.register_date_editText = null;
    target.paypal_editText = null;
    target.phone_editText = null;
    target.country_editText = null;
    target.save_btn = null;
    target.userName_ll = null;
    target.userName_text = null;
    target.link_btn = null;
    target.link_layout = null;
    target.confirm_link_button = null;
    target.email_editText = null;
    target.password_editText = null;
    target.cancel_link_btn = null;
    target.scrollView = null;
  }
}
