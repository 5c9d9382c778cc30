/*
 * Holds a spacing row for the home list. It only looks up the spacing view and has no bind step.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynoren.cynoren.R;

/**
 * 间隔ViewHolder
 **/
public class SpacingViewHolder extends RecyclerView.ViewHolder {
    private View spacingView;

    public SpacingViewHolder(View itemView) {
        super(itemView);
        spacingView = itemView.findViewById(R.id.v_spacing);
    }
}
