/*
 * Holds one ReadMangaEntity under the BaseMarker type; the setter returns the holder itself so
 * creation and filling can be chained.
 */
package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.ReadMangaEntity;

/**
 * 包装 ReadMangaEntity。
 */
public class ReadEntityHolder implements BaseMarker {
    private ReadMangaEntity entity;

    public ReadMangaEntity getEntity() {
        return entity;
    }

    public ReadEntityHolder setEntity(ReadMangaEntity entity) {
        this.entity = entity;
        return this;
    }
}
