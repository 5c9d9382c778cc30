/*
 * Shows two underlined notice links and opens the matching page in MHRWebActivity when either is
 * tapped. The constructor only styles the texts, so bindClicks has to be called before the links
 * respond to taps.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.cynoren.cynoren.R;

/**
 * 用户声明等说明
 */
public class VipTipHolder extends RecyclerView.ViewHolder{
    private TextView tipText1;
    private TextView tipText2;


    public VipTipHolder(View itemView) {
        super(itemView);
        tipText1 = (TextView) itemView.findViewById(R.id.tv_content1);
        tipText2 = (TextView) itemView.findViewById(R.id.tv_content2);
        tipText1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tipText1.getPaint().setAntiAlias(true);//抗锯齿
        tipText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipText2.getPaint().setAntiAlias(true);
    }

    /**
     * Each text gets its own listener instance, but both go through the same view-id check.
     */
    public void bindClicks(){
        tipText1.setOnClickListener(createLinkClickListener());
        tipText2.setOnClickListener(createLinkClickListener());
    }

    private View.OnClickListener createLinkClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holder with no context cannot start an activity, so the tap is ignored.
                if (null == itemView || null == itemView.getContext()) {
                    return;
                }
                int viewId = v.getId();
                // Both links open with webType 3 and a fixed page address, and a tap on any other
                // view id does nothing.
                if (viewId == R.id.tv_content1){
                    //打开vip会员说明链接
                    Intent intent = new Intent(itemView.getContext(), MHRWebActivity.class);
                    intent.putExtra("webType", 3);
                    intent.putExtra("webAdUrl", "https://www.comics.example/yhxz-viphy");
                    itemView.getContext().startActivity(intent);
                }else if (viewId == R.id.tv_content2){
                    //打开自动续费服务协议
                    Intent intent = new Intent(itemView.getContext(), MHRWebActivity.class);
                    intent.putExtra("webType", 3);
                    intent.putExtra("webAdUrl", "https://www.comics.example/yhxz-vipzdxf");
                    itemView.getContext().startActivity(intent);
                }
            }
        };
    }
}
