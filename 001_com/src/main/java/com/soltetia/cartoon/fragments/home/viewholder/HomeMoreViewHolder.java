/*
 * Binds a header row in the home list. It always sets the header text. When the entity's showMore
 * flag equals 1, it shows the more label and makes the whole row open a column or book set through
 * Navigator, using the entity's skip type, id, title and manga type.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.cynoren.cynoren.R;

/**
 * 更多抬头
 **/
public class HomeMoreViewHolder extends RecyclerView.ViewHolder{
    private TextView contentText;
    private TextView moreText;

    public HomeMoreViewHolder(View itemView) {
        super(itemView);
        contentText=itemView.findViewById(R.id.tv_content);
        moreText=itemView.findViewById(R.id.tv_more);
    }

    public void bind(final HomeBaseEntity homeBaseEntity) {
        if(!StringUtils.isBlank(homeBaseEntity.getImageUrl())){
        }
        // Only the value 1 turns on the more label and the click. Any other value falls into the
        // else branch.
        if(homeBaseEntity.getShowMore()==1){
            moreText.setVisibility(View.VISIBLE);
            if(itemView!=null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openColumnOrBookSet(itemView.getContext(),homeBaseEntity.getSkipType(),homeBaseEntity.getId(),homeBaseEntity.getTitle(),homeBaseEntity.getMangaType());
                    }
                });
            }
        }else{
            // INVISIBLE keeps the label's space in the layout. Clearing the listener stops a
            // recycled row from navigating with an entity it showed earlier.
            moreText.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
        }
        // The text is set on every path, and a null value becomes an empty string.
        contentText.setText(StringUtils.safeToStringOrEmpty(homeBaseEntity.getContentTv()));
    }
}
