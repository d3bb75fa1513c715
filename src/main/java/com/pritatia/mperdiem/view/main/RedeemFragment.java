/*
 * Lets the user trade credits for fixed Paypal amounts in US dollars or euros, and lists recent
 * redemptions. After the views are bound, spinner selections are posted to a handler. The handler
 * sets isDollar and calls updateUIElement, which reloads user and exchange-rate state from
 * ApiHelper, prices and enables the offer buttons, sets the progress bar's range and asks
 * ApiHelper for the latest redeems. Credit costs are stored at the dollar rate and multiplied by
 * dollarRoeEuro in euro mode, both for display and for the amount sent. A button tap opens a
 * confirmation dialog whose positive button calls ApiHelper.requestForTransfer.
 */
package com.pritatia.mperdiem.view.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.model.Configuration;
import com.pritatia.mperdiem.model.Transfer;
import com.pritatia.mperdiem.model.User;
import com.pritatia.mperdiem.util.ApiHelper;
import com.pritatia.mperdiem.util.Utils;
import com.pritatia.mperdiem.view.ColorArcProgressBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class RedeemFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.spin_currency)
    Spinner currencySpinner;
    @Bind(R.id.current_bar)
    ColorArcProgressBar currentBar;
    @Bind(R.id.redeemHistoryviewview)
    ListView historyListView;
    @Bind(R.id.btn_redeem_5)
    FancyButton fiveFancyButton;
    @Bind(R.id.btn_redeem_10)
    FancyButton tenFancyButton;
    @Bind(R.id.btn_redeem_20)
    FancyButton twentyFancyButton;
    @Bind(R.id.btn_redeem_50)
    FancyButton fiftyFancyButton;

    /**
     * Filled in updateUIElement and passed with every transfer request; it is null until that
     * method runs.
     */
    private User user;
    /**
     * Any value above zero switches the page from the single first-time five-unit offer to the 10,
     * 20 and 50 offers.
     */
    private float currRedeemed = 0.0f;
    private float currCpi = 0.0f;
    /**
     * Euro multiplier for credit costs; it stays 1.0 while no Dollar2EuroROE configuration has
     * been read.
     */
    private float dollarRoeEuro = 1.0f;
    /**
     * Order matters: spinner position 0 is USD and 1 is EUR, matching the handler's cases.
     */
    private String[] currency = {"USD", "EUR"};
    /**
     * A user whose country is one of these codes starts with the spinner on EUR.
     */
    String[] EuropeanUnion = {"AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE",
            "ES", "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IT", "LT", "LU",
            "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK"};
    private boolean isDollar = true;
    /**
     * Slots 0, 1 and 2 hold the 10, 20 and 50 offers, and selectModel depends on this order.
     */
    private RedeemModel[] RedeemModelArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_redeem,
                container, false);
        // Binding must come first, because setSpinner and the model array both read the bound
        // fields.
        ButterKnife.bind(this, rootView);
        setSpinner();
        // Costs are in credits at the dollar rate: 100,000 for 10, 198,000 for 20 and 490,000 for
        // 50.
        RedeemModelArray = new RedeemModel[]{new RedeemModel(100000, 10, "Paypal", tenFancyButton),
                new RedeemModel(198000, 20, "Paypal", twentyFancyButton),
                new RedeemModel(490000, 50, "Paypal", fiftyFancyButton)};
        User user = ApiHelper.getUser();
        String countryCurrent = user.getCountry();
        // Moving the spinner to position 1 makes the selection listener post message 1, which sets
        // euro mode.
        if (null != countryCurrent && !countryCurrent.equals(" ")) {
            for (String country : EuropeanUnion) {
                if (countryCurrent.equals(country)) {
                    currencySpinner.setSelection(1, true);
                }
            }
        }

        // The first-time button gets the same listener, but its offer is not in RedeemModelArray
        // and onClick handles it separately.
        fiveFancyButton.setOnClickListener(this);
        tenFancyButton.setOnClickListener(this);
        twentyFancyButton.setOnClickListener(this);
        fiftyFancyButton.setOnClickListener(this);
        return rootView;
    }

    private void setSpinner() {

        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, currency);
        currencySpinner.setAdapter(currencyAdapter);
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Posting the position, rather than updating here, delays updateUIElement until
                // the handler processes the message, and by then RedeemModelArray exists.
                handler.sendEmptyMessage(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // message 0 switches to USD, 1 to EUR (spinner position)
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any position other than 0 or 1 is ignored.
            switch (msg.what) {
                case 0:
                    isDollar = true;
                    updateUIElement();
                    break;
                case 1:
                    isDollar = false;
                    updateUIElement();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Prices each offer button in the current currency and enables it only when the balance is
     * strictly above the scaled cost. For example, at a rate of 1.5 in euro mode the 10 offer
     * costs 150,000 credits, shows as 150,000 -> €10, and stays grey and disabled for a balance of
     * exactly 150,000.
     */
    private void initUiElement() {
        // The balance comes straight from ApiHelper here, not from the currCpi field.
        float currCpi = ApiHelper.getUser().getCurrCpi();
        for (int i = 0; i < RedeemModelArray.length; ++i) {
            RedeemModel model = RedeemModelArray[i];
            FancyButton button = model.getButton();
            // Every offer button is made visible here, and updateUIElement then hides the ones
            // that do not apply.
            button.setVisibility(View.VISIBLE);
            // The icon follows the transfer type; the three current models are all Paypal, so they
            // take the last branch.
            if (model.getTransferType().contains("Google")) {
                button.setIconResource("\uf1a0");
            } else if (model.getTransferType().contains("Amazon")) {
                button.setIconResource("\uf270");
            } else {
                button.setIconResource("\uf1ed");
            }
            // The cast truncates toward zero, so any fraction left after scaling is dropped.
            int transferCpi = (int) (model.getTransferCpi() * (isDollar ? 1.0f : dollarRoeEuro));
            String text = String.format("%,d", transferCpi);
            text = text + " -> " + (isDollar ? "$" : "€");
            text = text + model.getTransferDollar();
            // Types other than Paypal get a region note; none of the current models does.
            if (!model.getTransferType().contains("Paypal")) {
                text = text + (isDollar ? " (US only)" : " (DE only)");
            }
            button.setText(text);
            button.setBackgroundColor(currCpi > transferCpi ? Color
                    .parseColor("#7ab800") : Color.parseColor("#808080"));
            button.setEnabled(currCpi > transferCpi);
        }

    }

    public void updateUIElement() {
        user = ApiHelper.getUser();

        // If ApiHelper has no user, the balance and redeemed total keep their previous values.
        if (user != null) {
            currRedeemed = user.getRedeemed();
            currCpi = user.getCurrCpi();
        }

        Configuration config = ApiHelper.getConfigByName("Dollar2EuroROE");
        if (config != null) {
            dollarRoeEuro = config.getFloatValue(1.0f);
        }
        // The buttons are priced at the rate just read.
        initUiElement();

        // This branch must follow initUiElement, which has just made every offer button visible.
        // Users who have redeemed before see the 10, 20 and 50 offers, and the bar's maximum is
        // 100,000 credits times the rate, or the balance if that is higher.
        if (currRedeemed > 0) {
            float dollarLimit = 100 * 1000;
            int maxValue = (int) (isDollar ? dollarLimit : dollarLimit
                    * dollarRoeEuro);
            if (currCpi <= maxValue) {
                currentBar.setMaxValues(maxValue);
            } else {
                currentBar.setMaxValues(currCpi);
            }
            fiveFancyButton.setVisibility(View.GONE);
        } else {
            // First-time users see only the five-unit offer, costing 50,000 credits times the
            // rate. At a rate of 1.5 that is 75,000, shown as 75,000 -> €5 and enabled only for a
            // balance above 75,000.
            float dollarLimit = 5 * 10 * 1000;
            int maxValue = (int) (isDollar ? dollarLimit : dollarLimit
                    * dollarRoeEuro);
            if (currCpi <= maxValue) {
                currentBar.setMaxValues(maxValue);
            } else {
                currentBar.setMaxValues(currCpi);
            }
            tenFancyButton.setVisibility(View.GONE);
            twentyFancyButton.setVisibility(View.GONE);
            fiftyFancyButton.setVisibility(View.GONE);
            fiveFancyButton.setVisibility(View.VISIBLE);
            fiveFancyButton.setEnabled(currCpi > maxValue);
            fiveFancyButton.setIconResource("\uf1ed");
            fiveFancyButton.setBackgroundColor(Color.parseColor("#7ab800"));
            fiveFancyButton.setText(String.format("%,d", maxValue)
                    + " -> "
                    + (isDollar ? "$5" : "€" + 5));
        }
        // In both branches the bar's range is set before its value.
        currentBar.setCurrentValues(currCpi);
        // The history is requested on every refresh, and this fragment is passed to ApiHelper.
        ApiHelper.findLatest10Redeems(this);
    }

    /**
     * Builds one map per row for a SimpleAdapter. The first map is a header whose values are
     * column titles, so the list still has a header when transfers is null or empty.
     */
    public void loadRedeemHistory(List<Transfer> transfers) {
        ArrayList<Map<String, String>> lstRedeemItem = new ArrayList<Map<String, String>>();
        Map<String, String> map;

        map = new HashMap<String, String>();
        map.put("Credits", "Credits");
        map.put("Currency", "Currency");
        map.put("Time", "Redeem Time");
        map.put("Status", "Status");
        lstRedeemItem.add(map);
        if (transfers != null) {
            // One formatter is shared by all rows, and the US locale keeps its output independent
            // of the device locale.
            DateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.US);
            for (Transfer transfer : transfers) {

                map = new HashMap<String, String>();
                map.put("Credits", String.valueOf(transfer.getTransferCpi()));
                // The symbol depends on the type string: any type containing USD gets $, and all
                // others get €.
                if (transfer.getTransferType().contains("USD")) {
                    map.put("Currency", "$"
                            + String.valueOf(transfer.getTransferDollar()));
                } else {
                    map.put("Currency", "€"
                            + String.valueOf(transfer.getTransferDollar()));
                }

                Date transferTime = transfer.getTransferTime();
                if (transferTime != null) {
                    map.put("Time", format.format(transferTime));
                } else {
                    map.put("Time", "");
                }

                map.put("Status", transfer.getStatus());
                lstRedeemItem.add(map);
            }
        }
        // Keys and view ids match by position: Credits, Currency, Time and Status fill credits,
        // dollars, redeem_time and status.
        ListAdapter adapter = new SimpleAdapter(getContext(), lstRedeemItem,
                R.layout.redeemhistory_list_item, new String[]{"Credits",
                "Currency", "Time", "Status"}, new int[]{R.id.credits,
                R.id.dollars, R.id.redeem_time, R.id.status});

        historyListView.setAdapter(adapter);
        // Runs after the adapter is set, so the helper sees the rows.
        Utils.setListViewHeightBasedOnChildren(historyListView);
        historyListView.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        // One-element arrays let the dialog's listener assign these values; they start at the
        // first-time offer of 50,000 credits for 5.
        final float[] transferCpi = {50000.0f};
        final float[] transferDollar = {5.0f};

        if (viewId == R.id.btn_redeem_5) {
            // The dialog shows 50000 and 5 scaled by the rate. For example, 1.12 gives 56000
            // credits and EUR 5, since (int) 5.6 is 5. Confirming in EUR mode sends the credits
            // shown.
            final int cpiAmount = (int) (transferCpi[0] * (isDollar ? 1.0f
                    : dollarRoeEuro));
            int dollarAmount = (int) (transferDollar[0] * (isDollar ? 1.0f
                    : dollarRoeEuro));
            String currency = isDollar ? "USD " : "EUR ";
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getContext());
            builder.setTitle("Are you sure to redeem "
                    + ("Paypal " + currency + dollarAmount)
                    + " with " + cpiAmount + " credits"
            );
            builder.setPositiveButton("Redeem Now",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (isDollar) {
                                transferCpi[0] = 50000.0f;
                                transferDollar[0] = 5.0f;
                            } else {
                                transferCpi[0] = cpiAmount;
                                transferDollar[0] = 5.0f;
                            }
                            ApiHelper.requestForTransfer(transferCpi[0], transferDollar[0],
                                    RedeemFragment.this, (isDollar ? "USD " : "EUR ") + "Paypal", user);
                            // The toast shows right after the request call, without waiting for
                            // its outcome.
                            Toast.makeText(getContext(), "Already convertible, please wait a moment."
                                    , Toast.LENGTH_SHORT).show();
                        }
                    });

            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
            return;
        }

        // Any id other than the three offer buttons gives null, and the click then does nothing.
        final RedeemModel model = selectModel(viewId);
        if (model != null) {
            // The title shows the scaled credit cost but the unscaled face value. At a rate of 1.5
            // it reads Paypal EUR 10 with 150000 credits.
            int cpiAmount = model.getTransferCpi();
            cpiAmount = (int) (cpiAmount * (isDollar ? 1.0f : dollarRoeEuro));

            int dollarAmount = model.getTransferDollar();

            String currency = isDollar ? "USD " : "EUR ";

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getContext());
            builder.setTitle("Are you sure to redeem "
                    + ("Paypal " + currency + dollarAmount)
                    + " with " + cpiAmount + " credits"
            );
            builder.setPositiveButton("Redeem Now",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The cost is recomputed on confirm, so it uses the currency and rate
                            // in force at that moment rather than those shown when the dialog
                            // opened.
                            int transferCpi = model.getTransferCpi();
                            transferCpi = (int) (transferCpi * (isDollar ? 1.0f : dollarRoeEuro));
                            // Here a balance equal to the cost passes, unlike the strict
                            // comparison that enables the buttons.
                            if (currCpi < transferCpi) {
                                Toast.makeText(getContext(), "Current CPI is not enough", Toast.LENGTH_SHORT).show();
                            } else {
                                int transferDollar = model.getTransferDollar();
                                String transferType = model.getTransferType();
                                // Paypal becomes USD Paypal or EUR Paypal; other types also get
                                // the US or DE region note.
                                if (transferType.contains("Paypal")) {
                                    transferType = (isDollar ? "USD " : "EUR ") + transferType;
                                } else {
                                    transferType = isDollar ? "USD " + transferType + " (US only)" : "EUR " + transferType + " (DE only)";
                                }
                                ApiHelper.requestForTransfer(transferCpi, transferDollar,
                                        RedeemFragment.this, transferType, user);
                            }
                        }
                    });

            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Maps the three offer button ids to RedeemModelArray slots 0, 1 and 2; the five-unit button
     * and any other id give null.
     */
    private RedeemModel selectModel(int viewId) {
        return viewId == R.id.btn_redeem_10 ? RedeemModelArray[0]
                : viewId == R.id.btn_redeem_20 ? RedeemModelArray[1]
                : viewId == R.id.btn_redeem_50 ? RedeemModelArray[2]
                : null;
    }

    /**
     * Holds one offer: its credit cost at the dollar rate, its face value, its transfer type and
     * the button that shows it. The constructor sets the values, and nothing changes them
     * afterwards.
     */
    private class RedeemModel {

        public RedeemModel(int transferCpi, int transferDollar,
                           String transferType, FancyButton button) {
            this.transferCpi = transferCpi;
            this.transferDollar = transferDollar;
            this.transferType = transferType;
            this.button = button;
        }

        public int getTransferCpi() {
            return transferCpi;
        }

        public int getTransferDollar() {
            return transferDollar;
        }

        public String getTransferType() {
            return transferType;
        }

        public FancyButton getButton() {
            return button;
        }

        private int transferCpi;
        private int transferDollar;
        private String transferType;
        private FancyButton button;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only the shown case asks ApiHelper to sync the user, passing this fragment.
        if (menuVisible) {
            ApiHelper.syncUser(this);
        }
    }
}
