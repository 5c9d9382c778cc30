/*
 * Backs a list of fan entries grouped under header titles, using the first character of each group
 * title as the section key. getView reuses row views through a ViewHolder kept in the view tag. It
 * then compares getPositionForSection with getSectionForPosition to decide whether the group
 * header shows on this row. setFans replaces the data and refreshes the list.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soltetia.cartoon.bean.SelfFansBean;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.cynoren.cynoren.R;

import java.util.List;

/**
 * 关注粉丝适配器
 * 
 * 
 */
@Deprecated
public class SelfFansAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;

	private LayoutInflater inflater;

	private List<SelfFansBean> fans;

	public SelfFansAdapter(Context context, List<SelfFansBean> fans) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.fans = fans;
	}
	
	/**
	 * Swaps the backing list reference and calls notifyDataSetChanged so the attached list rebinds
	 * from the new data.
	 */
	public void setFans(List<SelfFansBean> fans) {
		this.fans = fans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public Object getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SelfFansBean item = fans.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_self_fans_item, null);
			holder.group = (TextView) convertView.findViewById(R.id.tv_group);
			holder.left = (ImageView) convertView.findViewById(R.id.iv_left);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.right = (ImageView) convertView.findViewById(R.id.iv_right);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_child);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A header shows only on the first row of its section: with group titles A, A, B, section
		// A maps back to position 0, so rows 0 and 2 show headers and row 1 hides its header.
		if(position == getPositionForSection(getSectionForPosition(position))) {  
			holder.group.setVisibility(View.VISIBLE);
            holder.group.setText(item.getGroupTitle());  
        } else {  
        	holder.group.setVisibility(View.GONE);  
        }  

		holder.content.setText(item.getChildName());
		holder.right.setImageResource(R.mipmap.icon_self_yes_fans);
		
		// A new listener is attached on each bind and captures the current item, so a recycled row
		// toasts the name of the row it now shows.
		holder.right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.showText("\u95dc\u8a3b: " + item.getChildName());
			}
		});
		
		return convertView;
	}

	static final class ViewHolder {
		TextView group;
		RelativeLayout layout;
		TextView content;
		ImageView left;
		ImageView right;
	}

	@Override
	public int getSectionForPosition(int position) {
		
		// The section number is the char code of the group title's first character, so every group
		// title must be non-empty.
		return fans.get(position).getGroupTitle().charAt(0);       
    }

	@Override
	public int getPositionForSection(int section) {
		
		// Linear scan that returns the first index whose uppercased first title character equals
		// the section, or -1 when no row matches.
		for(int i = 0; i < getCount(); i++) {  
          char firstChar = fans.get(i).getGroupTitle().toUpperCase().charAt(0);  
          if(firstChar == section) {  
              return i;  
          }  
      }  
      return -1;  
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
