/*
 * Shows the user's invite link and invite counts, and copies the link to the clipboard.
 * onCreateView binds the views, fills the link from the current user and the weekly and total
 * figures from ApiHelper's share record, and then wires the copy button. The copy handler reads
 * whatever the link text holds at click time. Each time the page becomes visible, it asks
 * ApiHelper to sync the user.
 */
package com.pritatia.mperdiem.view.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.model.Share;
import com.pritatia.mperdiem.model.User;
import com.pritatia.mperdiem.util.ApiHelper;

import mehdi.sakout.fancybuttons.FancyButton;

public class ShareFragment extends Fragment {
    @Bind(R.id.copy_btn)
    FancyButton copy_btn;
    @Bind(R.id.shared_url_text)
    TextView shared_url_text;
    @Bind(R.id.week_number)
    TextView week_number;
    @Bind(R.id.total_numner)
    TextView total_number;
    @Bind(R.id.week_credits)
    TextView week_credits;
    @Bind(R.id.total_credits)
    TextView total_credits;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_profile,
                container, false);
        ButterKnife.bind(this, rootView);
        // Both fill methods need the bound views, so they run only after bind.
        updateUIElement();
        updateUI();

        copy_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                String shareUrlLink = shared_url_text.getText().toString();
                cmb.setText(shareUrlLink);
                // The clipboard is read back, and the toast appears only when it matches the text
                // just set; otherwise the click ends without feedback.
                String result = cmb.getText().toString();
                if (result.equals(shareUrlLink)) {
                    Toast.makeText(getContext(), "Share link copy success", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return rootView;
    }

    private void updateUI() {
        Share share = ApiHelper.getShare();
        // With no share record, the four counters keep the text the layout gives them.
        if (share != null) {
            week_number.setText(String.valueOf(share.getWeekInvitedNumber()));
            week_credits.setText(String.valueOf(share.getWeekBonus()));

            total_number.setText(String.valueOf(share.getLastInvitedNumber()));
            total_credits.setText(String.valueOf(share.getLastBonus()));
        }
    }

    public void updateUIElement() {
        final User user = ApiHelper.getUser();
        // With no current user the link text is left as it was; otherwise the user's id becomes
        // the link's label query value.
        if (user != null) {
            shared_url_text.setText("https://app.adjust.com/ADJUST_TRACKER_TOKEN?label="+user.getId());
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only the shown case triggers a user sync, passing this fragment to ApiHelper.
        if (menuVisible) {
            ApiHelper.syncUser(this);
        }
    }

}
