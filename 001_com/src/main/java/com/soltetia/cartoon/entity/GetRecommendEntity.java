/*
 * Holds a recommendation list and its version string, taken from a GetRecommendBean. Each
 * MangaRecommendBean becomes a MangaRecommendEntity in the bean's order. The list stays null if
 * the bean is null or StringUtils.isEmptyList reports its list empty.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetRecommendBean;
import com.soltetia.cartoon.bean.MangaRecommendBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRecommendEntity implements Serializable {

	private static final long serialVersionUID = 6204312232520087093L;

	private ArrayList<MangaRecommendEntity> mangas;
	private String version;

	public GetRecommendEntity(GetRecommendBean getRecommendBean) {
		super();
		if (getRecommendBean != null) {
			if (!StringUtils.isEmptyList(getRecommendBean.getMangas())) {
				mangas = new ArrayList<MangaRecommendEntity>();
				for (MangaRecommendBean mangaRecommendBean : getRecommendBean
						.getMangas()) {
					MangaRecommendEntity mangaRecommendEntity = new MangaRecommendEntity(
							mangaRecommendBean);
					mangas.add(mangaRecommendEntity);
				}
			}
			// The version is copied whether or not the list was built, so an empty recommendation
			// list still carries its version; only a null bean leaves it null.
			version = StringUtils.safeToStringOrEmpty(getRecommendBean
					.getVersion());
		}
	}

	public ArrayList<MangaRecommendEntity> getMangas() {
		return mangas;
	}

	public void setMangas(ArrayList<MangaRecommendEntity> mangas) {
		this.mangas = mangas;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
