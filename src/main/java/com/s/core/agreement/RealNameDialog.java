/*
 * Collects a real name and an ID number and submits them for certification. buildLayout adds two
 * tip lines and then a column with a name field, an ID field and a confirm button, directly to
 * rootLayout below the base content container. Confirm checks that the name is not empty and that
 * the ID is valid per isValidIdCard, and stops at the first failure with a toast. Otherwise it
 * shows a loading dialog and sends uid, name and idcard as "idcardadd". On success it passes
 * real_name_status to QueryCallback and dismisses; server errors and network failures only show a
 * toast and leave the dialog open.
 */
package com.s.core.agreement;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.s.core.localization.LocalizedStrings;
import com.s.core.http.HttpRequests;
import com.s.core.http.NetworkCallback;
import com.s.core.model.ApiResponse;
import com.s.core.settings.LoadingDialog;
import com.s.core.settings.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class RealNameDialog extends BaseDialog {
    EditText nameInput;
    EditText idInput;
    Button confirmButton;
    String userId;
    QueryCallback callback;

    public RealNameDialog(Context context, String userId, QueryCallback callback) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.callback = callback;
        this.buildLayout(LocalizedStrings.getInstance().getString("real_name_certificate"));
    }

    @Override
    protected void buildLayout(String title) {
        super.buildLayout(title);
        int grayColor = Color.rgb(185, 185, 185);
        // One params object is shared by both tip lines.
        RelativeLayout.LayoutParams contentParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView topTip1View = new TextView(context);
        topTip1View.setLayoutParams(contentParams1);
        topTip1View.setGravity(Gravity.CENTER);
        // setTextSize(float) is in sp, unlike the dp sizes used in the base class.
        topTip1View.setTextSize(12.0f);
        topTip1View.setTextColor(grayColor);
        topTip1View.setText(LocalizedStrings.getInstance().getString("certification_tip1"));
        rootLayout.addView(topTip1View);

        TextView topTip2View = new TextView(context);
        topTip2View.setLayoutParams(contentParams1);
        topTip2View.setGravity(Gravity.CENTER);
        topTip2View.setTextSize(12.0f);
        topTip2View.setTextColor(grayColor);
        topTip2View.setText(LocalizedStrings.getInstance().getString("certification_tip2"));
        rootLayout.addView(topTip2View);

        LinearLayout.LayoutParams contentParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams2.leftMargin = dpToPx(35);
        contentParams2.rightMargin = dpToPx(35);
        LinearLayout inputLayout = new LinearLayout(context);
        inputLayout.setLayoutParams(contentParams2);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(inputLayout);

        int bkgColor1 = Color.rgb(242, 242, 242);
        // Shared by both fields and the button: 38 dp tall, with 10 dp above each.
        LinearLayout.LayoutParams contentParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(38));
        contentParams3.topMargin = dpToPx(10);
        nameInput = new EditText(context);
        nameInput.setLayoutParams(contentParams3);
        nameInput.setHint(LocalizedStrings.getInstance().getString("real_name"));
        nameInput.setHintTextColor(grayColor);
        nameInput.setSingleLine();
        nameInput.setTextSize(16.0f);
        // Stops the keyboard from taking over the screen with an extract editor, so the dialog
        // stays visible while typing.
        nameInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        nameInput.setPadding(20, 10, 10, 10);
        setRoundedBackground(nameInput, bkgColor1, 5);
        inputLayout.addView(nameInput);

        idInput = new EditText(context);
        idInput.setLayoutParams(contentParams3);
        idInput.setHint(LocalizedStrings.getInstance().getString("id_number"));
        idInput.setHintTextColor(grayColor);
        idInput.setSingleLine();
        idInput.setTextSize(16.0f);
        idInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        idInput.setPadding(20, 10, 10, 10);
        // Only digits and an uppercase X can be typed into this field.
        idInput.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
        // Caps input at 18 characters, the longest length isValidIdCard accepts.
        idInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(18) // 设置最大长度为18
        });
        setRoundedBackground(idInput, bkgColor1, 5);
        inputLayout.addView(idInput);

        confirmButton = new Button(context);
        confirmButton.setLayoutParams(contentParams3);
        confirmButton.setBackgroundColor(themeColor);
        confirmButton.setText(LocalizedStrings.getInstance().getString("certificate_now"));
        confirmButton.setTextSize(16.0f);
        confirmButton.setTextColor(Color.WHITE);
        setRoundedBackground(confirmButton, themeColor, 10);
        confirmButton.setOnClickListener(confirmClickListener);
        inputLayout.addView(confirmButton);
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor calls buildLayout.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String realName = nameInput.getText().toString();
            String idCard = idInput.getText().toString();
            Logger.debug("uid=" + userId + ", name=" + realName + ", id=" + idCard);

            // Check real name
            if (realName.isEmpty()) {
                Toast.makeText(context, LocalizedStrings.getInstance().getString("empty_real_name"), Toast.LENGTH_SHORT).show();
                return;
            }

            // Check id
            if (idCard.isEmpty()) {
                Toast.makeText(context, LocalizedStrings.getInstance().getString("empty_id_number"), Toast.LENGTH_SHORT).show();
                return;
            } else if (!isValidIdCard(idCard)) {
                Toast.makeText(context, LocalizedStrings.getInstance().getString("invalid_id_number"), Toast.LENGTH_SHORT).show();
                return;

            }

            // If everything is valid, process the certification
            final LoadingDialog loading = new LoadingDialog(context);
            loading.showLoading(LocalizedStrings.getInstance().getString("loading"));
            Map<String, String> params = new HashMap<>();
            params.put("uid", userId);
            params.put("name", realName);
            params.put("idcard", idCard);
            HttpRequests.requestWithDefaults(context, 2, "idcardadd", params, new NetworkCallback() {
                @Override
                public void onSuccess(String response) {
                    loading.dismissLoading();
                    ApiResponse apiResponse = new ApiResponse(response);
                    if (apiResponse.success) {
                        // A response without real_name_status reports "1".
                        String realNameStatus = apiResponse.dataJson.optString("real_name_status", "1");
                        callback.onResult(realNameStatus);
                        // The callback gets the status before the dialog is hidden.
                        dismiss();
                    } else {
                        Toast.makeText(context, apiResponse.errmsg, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(int code, String msg) {
                    loading.dismissLoading();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Accepts only lengths 15 or 18. A 15-character ID must be all digits, with no date check. For
     * 18 characters, the first 17 must be digits, so the last may be X. Characters 10-11 are taken
     * as the month and 12-13 as the day. Example: "11010519900307123X" has month 03 and day 07, so
     * it passes; month "13" or day "00" fails.
     */
    private boolean isValidIdCard(String id) {
        boolean validStatus = true;
        if (15 == id.length() || 18 == id.length()) {
            validStatus = isDigitsOnly(id);
            if (18 == id.length()) {
                String month = id.substring(10, 12);
                String day = id.substring(12, 14);
                // This overwrites the all-digits result from above, which is why a trailing X
                // still passes for 18 characters.
                validStatus = isDigitsOnly(id.substring(0, 17));

                if (validStatus) {
                    // The parseInt calls here are safe because the first 17 characters were just
                    // confirmed to be digits.
                    if (Integer.parseInt(month) == 0 || Integer.parseInt(day) == 0) validStatus = false;
                    // A month whose first digit is 0 is already between 01 and 09, so the upper
                    // bound is only checked from 10 up; the same applies to the day check below.
                    if (Integer.parseInt(month.substring(0, 1)) != 0) {
                        if (Integer.parseInt(month) > 12) validStatus = false;
                    }

                    if (Integer.parseInt(day.substring(0, 1)) != 0) {
                        if (Integer.parseInt(day) > 31) validStatus = false;
                    }
                }
            }
        } else {
            validStatus = false;
        }

        return validStatus;
    }

    /**
     * "[0-9]*" also matches the empty string, so this returns true for "".
     */
    public static boolean isDigitsOnly(String str) {
        Pattern regex = Pattern.compile("[0-9]*");
        return regex.matcher(str).matches();
    }
}
