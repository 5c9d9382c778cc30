/*
 * Serves the message centre's four entries and its back button through one click listener, which
 * logs a UmengEvents event for some taps and opens the matching screen.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.module.save.UserSession;
import com.cynoren.cynoren.R;

/**
 * 消息中心：@我、评论我、赞我（需登录）与系统消息的入口
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_self_message);
    }

    @Override
    protected void initListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Back and system messages come before the login check, so they work while signed
                // out. A signed-out user, with id -1, who taps @me, comments or likes is sent to
                // LoginActivity instead of that list.
                if (id == R.id.iv_left) {
                    UmengEvents.trackMsgBack(MessageActivity.this);
                    finish();
                } else if (id == R.id.tv_msg_sys) {
                    UmengEvents.trackMsgSystem(MessageActivity.this);
                    startActivity(new Intent(MessageActivity.this, SysMessageActivity.class));
                } else if (UserSession.getUserId() == -1) {
                    startActivity(new Intent(MessageActivity.this, LoginActivity.class));
                } else if (id == R.id.tv_msg_at) {
                    UmengEvents.trackMsgPersonal(MessageActivity.this);
                    startActivity(new Intent(MessageActivity.this, PrivateMessageActivity.class));
                } else if (id == R.id.tv_msg_comment) {
                    // The comments and likes entries open their screens without logging an event.
                    startActivity(new Intent(MessageActivity.this, CommenMeActivity.class));
                } else if (id == R.id.tv_msg_nice) {
                    startActivity(new Intent(MessageActivity.this, NiceMeActivity.class));
                }
            }
        };
        // All five views share the one listener, which tells them apart by view id.
        findViewById(R.id.iv_left).setOnClickListener(listener);
        findViewById(R.id.tv_msg_at).setOnClickListener(listener);
        findViewById(R.id.tv_msg_comment).setOnClickListener(listener);
        findViewById(R.id.tv_msg_nice).setOnClickListener(listener);
        findViewById(R.id.tv_msg_sys).setOnClickListener(listener);
    }
}
