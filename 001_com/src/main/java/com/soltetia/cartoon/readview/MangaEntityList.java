/*
 * Wraps one ArrayList of ReadMangaEntity that is never replaced: setList copies items into it in
 * place, ignoring null, and getList returns that live list.
 */
package com.soltetia.cartoon.readview;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

public class MangaEntityList implements BaseMarker {

	private ArrayList<ReadMangaEntity> list = new ArrayList<ReadMangaEntity>();

	public ArrayList<ReadMangaEntity> getList() {
		return list;
	}

	public void setList(ArrayList<ReadMangaEntity> readMangaEntityList) {
		if (readMangaEntityList != null) {
			list.clear();
			list.addAll(readMangaEntityList);
		}
	}

}
