/*
 * Converts keyword-match items into KeywordMatchEntity objects, passing the same textPlainKeyword
 * to every item's constructor. The list is created whenever the bean's items are non-null, so an
 * empty items list gives an empty list here. A null bean, null items or the no-arg constructor
 * leaves items null.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetKeywordMatchBean;
import com.soltetia.cartoon.bean.KeywordMatchBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetKeywordMatchEntity implements Serializable {

	private static final long serialVersionUID = -1602742056415758651L;

	private List<KeywordMatchEntity> items;

	public GetKeywordMatchEntity() {
		super();
	}

	public GetKeywordMatchEntity(GetKeywordMatchBean getKeywordMatchBean,
			String textPlainKeyword) {
		super();
		if (getKeywordMatchBean != null) {
			if (getKeywordMatchBean.getItems() != null) {
				items = new ArrayList<KeywordMatchEntity>();
				for (KeywordMatchBean keywordMatchBean : getKeywordMatchBean
						.getItems()) {
					KeywordMatchEntity keywordMatchEntity = new KeywordMatchEntity(
							keywordMatchBean, textPlainKeyword);
					items.add(keywordMatchEntity);
				}
			}
		}

	}

	public List<KeywordMatchEntity> getItems() {
		return items;
	}

	public void setItems(List<KeywordMatchEntity> items) {
		this.items = items;
	}

}
