/*
 * Reports the user's yes-or-no answer from an agreement dialog.
 */
package com.s.core.agreement;

/**
 * 协议弹窗选择回调
 */
public interface ChoiceCallback {
    void onChosen(boolean accepted);
}
