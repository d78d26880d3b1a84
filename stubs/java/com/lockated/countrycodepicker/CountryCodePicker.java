// Stand-in for the maker's country-code picker library (com.lockated.countrycodepicker), written
// from its callers: a view showing the selected country's calling code; touching it offers a list
// of countries, and choosing one selects it and tells the listener. The registered number field
// gets the selected country's example number as hint, whose length is the number length expected.
package com.lockated.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps one index into a fixed ten-country table, starting at the first row, and every change of
 * it, like registering a number field, goes through show() to refresh the code label and the
 * field's hint. Setters take the first matching row, so phone code 1 selects United States, never
 * Canada; an unmatched code leaves the selection unchanged.
 */
public class CountryCodePicker extends LinearLayout {

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    /** Name, ISO name code, calling code and an example mobile number. */
    private static final String[][] COUNTRIES = {
            {"India", "IN", "91", "9876543210"},
            {"United States", "US", "1", "2015550123"},
            {"United Kingdom", "GB", "44", "7400123456"},
            {"United Arab Emirates", "AE", "971", "501234567"},
            {"Saudi Arabia", "SA", "966", "512345678"},
            {"Qatar", "QA", "974", "33123456"},
            {"Singapore", "SG", "65", "81234567"},
            {"Australia", "AU", "61", "412345678"},
            {"Canada", "CA", "1", "5062345678"},
            {"Germany", "DE", "49", "15123456789"},
    };

    private final TextView codeView;
    private int selected;
    private EditText numberEditText;
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        codeView = new TextView(context);
        addView(codeView);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountries();
            }
        });
        show();
    }

    private void showCountries() {
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            names[i] = COUNTRIES[i][0] + " (+" + COUNTRIES[i][2] + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                        show();
                        if (listener != null) {
                            listener.onCountrySelected();
                        }
                    }
                })
                .show();
    }

    private void show() {
        codeView.setText("+" + COUNTRIES[selected][2]);
        if (numberEditText != null) {
            numberEditText.setHint(getHint());
        }
    }

    public void registerNumberEditText(EditText editText) {
        numberEditText = editText;
        show();
    }

    public void setCountryForPhoneCode(int phoneCode) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][2].equals(String.valueOf(phoneCode))) {
                selected = i;
                show();
                return;
            }
        }
    }

    public void setCountryForNameCode(String nameCode) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][1].equalsIgnoreCase(nameCode)) {
                selected = i;
                show();
                return;
            }
        }
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    public String getSelectedCountryCode() {
        return COUNTRIES[selected][2];
    }

    public String getSelectedCountryNameCode() {
        return COUNTRIES[selected][1];
    }

    public String getSelectedCountryName() {
        return COUNTRIES[selected][0];
    }

    /** The selected country's example number. */
    public String getHint() {
        return COUNTRIES[selected][3];
    }
}
