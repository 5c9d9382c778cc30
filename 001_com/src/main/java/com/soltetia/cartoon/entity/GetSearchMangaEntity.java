/*
 * Holds search results converted from SearchMangaBean to SearchMangaEntity in the bean's order.
 * With a non-null bean the result list is always created, so it is empty rather than null when the
 * bean's result is null. A null bean or the no-arg constructor leaves it null. The constructor
 * never reads a total, so total stays 0 until setTotal is called.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetSearchMangaBean;
import com.soltetia.cartoon.bean.SearchMangaBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSearchMangaEntity implements Serializable {

	private static final long serialVersionUID = -2364095856413925097L;

	private int total;
	private List<SearchMangaEntity> result;

	public GetSearchMangaEntity() {
		super();
	}

	public GetSearchMangaEntity(GetSearchMangaBean getSearchMangaBean) {
		super();
		if (getSearchMangaBean != null) {
			result = new ArrayList<SearchMangaEntity>();
			if (getSearchMangaBean.getResult() != null) {
				for (SearchMangaBean searchMangaBean : getSearchMangaBean
						.getResult()) {
					SearchMangaEntity searchMangaEntity = new SearchMangaEntity(
							searchMangaBean);
					result.add(searchMangaEntity);
				}
			}
		}
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<SearchMangaEntity> getResult() {
		return result;
	}

	public void setResult(List<SearchMangaEntity> result) {
		this.result = result;
	}
}
