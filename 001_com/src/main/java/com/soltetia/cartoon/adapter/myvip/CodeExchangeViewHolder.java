/*
 * Row holder for the code-exchange entry. Tapping it sends a signed-out user to the login screen
 * and a signed-in user to the web screen with the given page URL.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.module.save.UserSession;

public class CodeExchangeViewHolder extends RecyclerView.ViewHolder {

    public CodeExchangeViewHolder(View itemView) {
        super(itemView);
    }

    public void bindCodeExchange(final String adUrl) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of -1 counts as signed out. In that case only the login screen opens,
                // and adUrl is not passed along to it.
                if(UserSession.getUserId()==-1){
                    //未登录
                    Intent intent=new Intent(itemView.getContext(), LoginActivity.class);
                    itemView.getContext().startActivity(intent);
                }else {
                    Intent intent = new Intent(itemView.getContext(), MHRWebActivity.class);
                    // The web screen reads the webType and webAdUrl extras. The listener captures
                    // adUrl, so each rebind replaces the listener with one that holds the new URL.
                    intent.putExtra("webType", 8);
                    intent.putExtra("webAdUrl", adUrl);
                    itemView.getContext().startActivity(intent);
                }

            }
        });

    }
}
