/*
 * Edit text that rejects inserted runs containing characters outside an allowed set, which catches
 * emoji sent as surrogate pairs. Each constructor stores the context and registers one watcher.
 * Before each change the watcher snapshots the text and cursor. When an inserted run fails the
 * check, it shows a toast, puts the snapshot back and re-places the cursor.
 */
package com.kc.wifi.superflash.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

@SuppressLint("AppCompatCustomView")
public class ContainsEmojiEditText extends EditText {
    public Context hostContext;
    /**
     * Set just before the restoring setText so that the watcher calls it triggers are ignored; the
     * nested onTextChanged clears it again.
     */
    public boolean skipChange;
    /**
     * Selection end and full text captured in beforeTextChanged, used to undo a rejected
     * insertion.
     */
    public int cursorPosition;
    public String lastText;

    public final void addEmojiWatcher() {
        addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        if (!skipChange) {
                            cursorPosition = ContainsEmojiEditText.this.getSelectionEnd();
                            lastText = s.toString();
                        }
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!skipChange) {
                            // Only runs of two or more chars are checked, so a single typed char
                            // is never rejected; U+1F600 arrives as 0xD83D 0xDE00, so count is 2
                            // and it is checked.
                            if (count >= 2
                                    && containsEmoji(
                                            s
                                                    .subSequence(start, start + count)
                                                    .toString())) {
                                skipChange = true;
                                Toast.makeText(hostContext, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
                                // setText runs the watcher synchronously: beforeTextChanged is
                                // skipped and onTextChanged resets skipChange, so the restored
                                // text is not rechecked.
                                setText(lastText);
                                Editable editable = getText();
                                if (editable instanceof Spannable) {
                                    Selection.setSelection(editable, cursorPosition);
                                }
                            }
                        } else {
                            skipChange = false;
                        }
                    }

                    public void afterTextChanged(Editable editable) {}
                });
    }

    public ContainsEmojiEditText(Context context) {
        super(context);
        hostContext = context;
        addEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        addEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        addEmojiWatcher();
    }

    /**
     * Returns true at the first char isAllowedChar rejects; an empty string gives false.
     */
    public static boolean containsEmoji(String s) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char codePoint = s.charAt(i);
            if (!isAllowedChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests one UTF-16 unit, so surrogate halves 0xD800 to 0xDFFF fall between the ranges and are
     * rejected, as are 0xFFFE, 0xFFFF and controls 0x1 to 0x1F other than tab, line feed and
     * carriage return.
     */
    public static boolean isAllowedChar(char codePoint) {
        return codePoint == 0
                || codePoint == 0x9
                || codePoint == 0xA
                || codePoint == 0xD
                || codePoint >= 0x20 && codePoint <= 0xD7FF
                || codePoint >= 0xE000 && codePoint <= 0xFFFD
                || codePoint >= 0x10000 && codePoint <= 0x10FFFF;
    }
}
