/*
 * Shows the current user's profile in a form and lets the user edit and save the PayPal and phone
 * values, or link an account by email and password, all through ApiHelper. onCreateView binds the
 * views, fills them from ApiHelper.getUser through updateUIElement, and then wires the listeners.
 * The two editable fields start unfocusable and become editable only after a tap, and saving locks
 * them again. The link form stays hidden until its button is pressed. Each time the fragment's
 * menu becomes visible, ApiHelper.syncUser is called with this fragment.
 */
package com.pritatia.mperdiem.view.nav;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.model.User;
import com.pritatia.mperdiem.util.ApiHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

public class PersonalDataFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public PersonalDataFragment(){
    }

    /**
     * Filled by the generated binder inside ButterKnife.bind in onCreateView, and null before that
     * call.
     */
    @Bind(R.id.register_date_editText) TextView register_date_editText;
    @Bind(R.id.paypal_editText) EditText paypal_editText;
    @Bind(R.id.phone_editText) EditText phone_editText;
    @Bind(R.id.country_editText) TextView country_editText;
    @Bind(R.id.save_button) FancyButton save_btn;
    @Bind(R.id.userName_ll) LinearLayout userName_ll;
    @Bind(R.id.userName_text) TextView userName_text;
    @Bind(R.id.Link_button) FancyButton link_btn;
    @Bind(R.id.link_layout) LinearLayout link_layout;
    @Bind(R.id.confirm_link_button) FancyButton confirm_link_button;
    @Bind(R.id.email_editText) EditText email_editText;
    @Bind(R.id.password_editText) EditText password_editText;
    @Bind(R.id.cancel_link_button) FancyButton cancel_link_btn;
    @Bind(R.id.PersonalDataFragment_scrollView) ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personaldata, container, false);
        // Must run before any field is touched below; until then every bound field is null.
        ButterKnife.bind(this, rootView);
        // Unfocusable here, so the first tap reaches the click listeners below instead of opening
        // the keyboard straight away.
        paypal_editText.setFocusable(false);
        phone_editText.setFocusable(false);
        // Runs before the PayPal text watcher is attached, so filling the field here does not pass
        // through that watcher.
        updateUIElement();

        link_layout.setVisibility(View.GONE);

        link_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link_layout.setVisibility(View.VISIBLE);
                // Posting defers the scroll until link_layout, which has just become visible, has
                // been laid out; scrolling at once would stop short of the new form.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        email_editText.requestFocus();
                    }
                });
            }
        });

        paypal_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focusable in touch mode too, so that later taps move the cursor normally. Saving
                // undoes this.
                paypal_editText.setFocusable(true);
                paypal_editText.setFocusableInTouchMode(true);
                paypal_editText.requestFocus();
                paypal_editText.findFocus();
            }
        });

        phone_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_editText.setFocusable(true);
                phone_editText.setFocusableInTouchMode(true);
                phone_editText.requestFocus();
                phone_editText.findFocus();
            }
        });

        // Strips spaces from the PayPal account text
        paypal_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space, so "a b c" becomes "abc". This sees the text with the
                // edit applied. setText re-enters this watcher, and that second pass finds no
                // space and does nothing. The cursor stays within the shorter text.
                String str="";
                // split drops trailing empty pieces and keeps inner ones as "", so "a  b" gives
                // ["a", "", "b"], which joins to "ab".
                if(s.toString().contains(" ")){
                    String[] tem = s.toString().split(" ");
                    for(int i=0;i<tem.length;i++){
                        str+=tem[i];
                    }
                    paypal_editText.setText(str);
                    // For example, a space typed after "ab" gives "ab " with start 2; str is "ab"
                    // of length 2, so the cursor lands at 2.
                    paypal_editText.setSelection(Math.min(start, str.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks both fields again, so the next edit must once more go through their click
                // listeners.
                paypal_editText.setFocusable(false);
                phone_editText.setFocusable(false);

                String paypal = String.valueOf(paypal_editText.getText());
                String phone = String.valueOf(phone_editText.getText());

                // Only empty values are rejected. A phone made only of spaces passes, while the
                // PayPal field cannot hold spaces at all because of its watcher.
                if (paypal.equals("") || phone.equals("")) {
                    Toast.makeText(getContext(), "paypal and phone not null", Toast.LENGTH_LONG).show();
                    return;
                }

                ApiHelper.saveUser(paypal, phone);
            }
        });

        cancel_link_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link_layout.setVisibility(View.GONE);
            }
        });

        confirm_link_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String email = email_editText.getText().toString();
                String password = password_editText.getText().toString();
                // Unlike saving, no emptiness check is made. The form is hidden right after the
                // call, and no outcome of the call is used here.
                ApiHelper.linkUser(email, password, PersonalDataFragment.this);

                link_layout.setVisibility(View.GONE);
            }
        });

        return rootView;
    }


    /**
     * Does nothing when ApiHelper.getUser returns null. It is public so it can be called again
     * after the first fill; Locale.US keeps the date digits in ASCII.
     */
    public void updateUIElement() {
        User user = ApiHelper.getUser();
        if (user != null) {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String userName = user.getName();
            register_date_editText.setText(formatter.format(user.getRegisterDate()));
            paypal_editText.setText(user.getPaypal());
            phone_editText.setText(user.getCellphone());
            country_editText.setText(user.getCountry());
            userName_text.setText(userName);

            // A name containing "@" shows the name row and hides and disables the link button.
            // Otherwise only the row is hidden, and the link button keeps whatever state it
            // already had.
            if (userName.indexOf("@") >= 0) {
                userName_ll.setVisibility(View.VISIBLE);
                link_btn.setEnabled(false);
                link_btn.setVisibility(View.GONE);
            } else {
                userName_ll.setVisibility(View.GONE);
            }
        }
    }

    private String reverseString(String s) {
        char[] arr = s.toCharArray();
        int start = 0;
        int end = arr.length - 1;
        for (int i = 0; i < (arr.length >> 1); i++) {
            char tmp = arr[start + i];
            arr[start + i] = arr[end - i];
            arr[end - i] = tmp;
        }
        return new String(arr);
    }

    /**
     * When called with true, asks ApiHelper.syncUser with this fragment; false only updates the
     * base visibility flag.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            ApiHelper.syncUser(this);
        }
    }
}
