/*
 * Backs a list of game-center entries, drawing each one as either a section bar or a game circle
 * row, depending on its type string. Callers hand over a list through a constructor, setItems or
 * appendItems; the last two call notifyDataSetChanged so the list redraws. getView asks
 * getItemViewType for the row kind and keeps a holder in the convertView tag, relying on the list
 * to recycle views per type so the tag matches the holder class. Rows of any other type come back
 * as an empty View.
 */
package com.soltetia.cartoon.adapter.gamecenter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GameCenterErectionItemEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

public class GameCenterAdapter2 extends BaseAdapter {
    private static final int TYPE_BAR = 0;
    private static final int TYPE_CIRCLE = 1;
    private static final int TYPE_UNKNOWN = 2;
    private Context context;
    private LayoutInflater inflater;
    private List<GameCenterErectionItemEntity> items=new ArrayList<>();
    /**
     * Written on every getView call and read only within that call, so it carries no state between
     * rows.
     */
    private int currentViewType;

    public GameCenterAdapter2(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }
    /**
     * Keeps the caller's list itself, so later appends, and the clear in setItems, change that
     * same list.
     */
    public GameCenterAdapter2(Context context,List<GameCenterErectionItemEntity> items){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items=items;
    }
    /**
     * Replacing it with a different list clears the old one first, which also empties whatever
     * list the caller passed in earlier; passing the same list again skips the clear. A null
     * argument is accepted, and getCount then reports zero.
     */
    public void setItems(List<GameCenterErectionItemEntity> items) {
        if (this.items != null && this.items != items) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 追加一条列表
     *
     * @param list
     */
    public void appendItems(List<GameCenterErectionItemEntity> list) {
        // Nothing is added when no list is held or the new list is empty, yet the redraw below
        // still runs.
        if (null != items && !StringUtils.isEmptyList(list)) {
            for (GameCenterErectionItemEntity item : list) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public List<GameCenterErectionItemEntity> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Type "0" maps to the bar layout and "2" to the circle layout; any other value, including
        // a null type, maps to TYPE_UNKNOWN. For example, a type of "1" gives 2.
        return "0".equals(items.get(position).getType()) ? TYPE_BAR : "2".equals(items.get(position).getType()) ? TYPE_CIRCLE : TYPE_UNKNOWN;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two layouts getView builds, TYPE_BAR and TYPE_CIRCLE, plus TYPE_UNKNOWN.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameCenterErectionItemEntity barItemEntity=items.get(position);
        if (barItemEntity != null) {
            currentViewType = getItemViewType(position);
            if (currentViewType == TYPE_BAR) {
                BarViewHolder holder=null;
                // A fresh view is inflated only when none is recycled; findViewById runs once
                // here, and the holder is kept in the tag for later reuse.
                if (null == convertView) {
                    holder=new BarViewHolder();
                    convertView = inflater.inflate(R.layout.lv_game_item_bar, null);
                    holder.hotCircle = (TextView) convertView.findViewById(R.id.tv_hot_circle);
                    holder.more = (TextView) convertView.findViewById(R.id.tv_more);
                    convertView.setTag(holder);
                }else
                holder = (BarViewHolder) convertView.getTag();

                holder.hotCircle.setText(barItemEntity.getItemName());
                // INVISIBLE rather than GONE keeps the space of the more label, so the bar text
                // does not shift between rows.
                if (barItemEntity.isItemMore()) {
                    holder.more.setVisibility(View.VISIBLE);
                }else{
                    holder.more.setVisibility(View.INVISIBLE);
                }
            }else if (currentViewType == TYPE_CIRCLE) {
                CircleViewHolder holder=null;
                if (null == convertView) {
                    holder=new CircleViewHolder();
                    convertView = inflater.inflate(R.layout.lv_game_circle_item, null);
                    holder.circleRoot = (RelativeLayout) convertView.findViewById(R.id.rl_game_circle);
                    holder.circleLayout = (LinearLayout) convertView.findViewById(R.id.ll_game_circle);
                    holder.headIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_left_head);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_game_title);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_game_content);
                    holder.circleNum = (TextView) convertView.findViewById(R.id.tv_circle_num);
                    holder.line = convertView.findViewById(R.id.v_line);
                    convertView.setTag(holder);
                }else
                    holder = (CircleViewHolder) convertView.getTag();
                // Every branch sets the line and all three paddings, because a recycled row keeps
                // whatever the previous item set. lineControl 1 shows the line, insets the root on
                // the left and leaves a gap to the right of the icon; 2 hides the line and insets
                // the icon and the text block instead; any other value does as 2 but keeps the
                // line visible.
                if (barItemEntity.getLineControl() == 1) {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.circleRoot.setPadding((int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                    holder.headIcon.setPadding(0, 0, (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0);
                    holder.circleLayout.setPadding(0, 0, 0, 0);
                } else if (barItemEntity.getLineControl() == 2) {
                    holder.line.setVisibility(View.INVISIBLE);
                    holder.circleRoot.setPadding(0, 0, 0, 0);
                    holder.headIcon.setPadding((int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                    holder.circleLayout.setPadding((int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.circleRoot.setPadding(0, 0, 0, 0);
                    holder.headIcon.setPadding((int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                    holder.circleLayout.setPadding((int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                }
                holder.headIcon.setImageURI(Uri.parse(barItemEntity.getGameHeadIcon()));
                holder.title.setText(barItemEntity.getGameName());
                holder.content.setText(barItemEntity.getGameIntroduction());
                // Concatenating with an empty string hands setText a string, whatever type the
                // count has.
                holder.circleNum.setText("" + barItemEntity.getGameCircleNum());
            }
        }
        // Reached for a null entry, or for an unknown type with no recycled view, so the list
        // still gets a non-null, empty view.
        if (convertView == null) {
            convertView = new View(context);
        }
        return convertView;
    }

    class BarViewHolder{
        TextView hotCircle;
        TextView more;
    }
    class CircleViewHolder{
        RelativeLayout circleRoot;
        LinearLayout circleLayout;
        SimpleDraweeView headIcon;
        TextView title;
        TextView content;
        TextView circleNum;
        View line;
    }
}
