// Stand-in for the Stripe Android SDK (card payment service): a card entry row (number, expiry MM/AA, CVC) that checks what is typed and gives the card to pay with.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;

/**
 * getPaymentMethodCreateParams() gives the card when the number passes the Luhn check (13 to 19
 * digits), the expiry is a month not yet past and the CVC has 3 or 4 digits; otherwise it marks
 * the first wrong field and gives null.
 */
public class CardInputWidget extends LinearLayout {

    private final EditText numberField;
    private final EditText expiryField;
    private final EditText cvcField;

    public CardInputWidget(Context context) {
        this(context, null);
    }

    public CardInputWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardInputWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        numberField = field(context, "Numéro de carte", 23, 3f);
        expiryField = field(context, "MM/AA", 5, 1f);
        cvcField = field(context, "CVC", 4, 1f);
    }

    private EditText field(Context context, String hint, int maxLength, float weight) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setKeyListener(DigitsKeyListener.getInstance("0123456789 /"));
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        field.setSingleLine(true);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    /** What typing the number does. */
    public void setCardNumber(String cardNumber) {
        numberField.setText(cardNumber);
    }

    /** What typing the expiry does; the year may have 2 or 4 digits. */
    public void setExpiryDate(int month, int year) {
        expiryField.setText(String.format(java.util.Locale.ROOT, "%02d/%02d", month, year % 100));
    }

    /** What typing the CVC does. */
    public void setCvcCode(String cvcCode) {
        cvcField.setText(cvcCode);
    }

    public void clear() {
        numberField.setText("");
        expiryField.setText("");
        cvcField.setText("");
    }

    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        String number = numberField.getText().toString().replaceAll("[^0-9]", "");
        if (!luhnValid(number)) {
            numberField.setError("Numéro de carte invalide");
            return null;
        }
        String[] expiry = expiryField.getText().toString().replace(" ", "").split("/");
        int month;
        int year;
        try {
            month = Integer.parseInt(expiry[0]);
            year = Integer.parseInt(expiry[1]);
        } catch (RuntimeException e) {
            expiryField.setError("Date d'expiration invalide");
            return null;
        }
        if (year < 100) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        if (month < 1 || month > 12 || year * 12 + month < thisMonth) {
            expiryField.setError("Date d'expiration invalide");
            return null;
        }
        String cvc = cvcField.getText().toString().trim();
        if (!cvc.matches("[0-9]{3,4}")) {
            cvcField.setError("CVC invalide");
            return null;
        }
        return new PaymentMethodCreateParams(number, month, year, cvc);
    }

    private static boolean luhnValid(String number) {
        if (number.length() < 13 || number.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
