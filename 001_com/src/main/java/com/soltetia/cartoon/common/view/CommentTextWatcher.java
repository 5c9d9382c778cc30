/*
 * Removes a picture emoticon as a whole. After each edit it looks for image spans whose covered
 * text no longer ends in ']', then drops both the span and that text. Deleting inside
 * afterTextChanged fires the watcher again, so the editing flag turns those nested calls into
 * no-ops.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;

/**
 * 评论输入框：删除表情时整个表情（图片span及其文字）一起删除
 */
public class CommentTextWatcher implements TextWatcher {

    private final EditText editText;
    private final Context context;
    private boolean editing = false;

    public CommentTextWatcher(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        editing = true;
        // The spans are fetched once, before any deletion. Each position is read again inside the
        // loop because earlier deletions shift later spans.
        for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
            // A span already detached reports -1, and one whose text was fully deleted is empty;
            // the check below skips both.
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // a picture emoticon is "[name]"; once part of it is deleted, the rest goes too
            if (start >= 0 && end > start && s.charAt(end - 1) != ']') {
                s.removeSpan(span);
                s.delete(start, end);
            }
        }
        editing = false;
    }
}
