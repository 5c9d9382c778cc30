/*
 * Base for adapters that only supply a layout id and a bind step. getItemView gets a
 * CommonViewHolder for the convertView from CommonViewHolder.get, using that layout and the
 * optional callback. It then calls bindItem with the item and its position and returns the
 * holder's root view.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class HolderAdapter<T> extends BaseListAdapter<T> {

	/**
	 * Stays null unless a subclass sets it, and is passed on every holder lookup.
	 */
	private CommonViewHolder.ViewHolderCallback holderCallback = null;

	protected void setHolderCallback(CommonViewHolder.ViewHolderCallback holderCallback) {
		this.holderCallback = holderCallback;
	}

	protected abstract int getLayoutId();

	protected abstract void bindItem(CommonViewHolder holder, T item, int index);

	@Override
	protected View getItemView(int position, View convertView,
			ViewGroup container) {
		CommonViewHolder holder = createHolder(convertView, container);
		bindItem(holder, getItem(position), position);
		return holder.getRootView();
	}

	private CommonViewHolder createHolder(View convertView, ViewGroup container) {
		return CommonViewHolder.get(container.getContext(),
				convertView, container, getLayoutId(), holderCallback);
	}
}
