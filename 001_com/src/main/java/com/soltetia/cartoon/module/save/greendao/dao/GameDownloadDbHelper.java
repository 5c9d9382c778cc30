/*
 * Returns every stored game download record by delegating to the queryAll inherited from
 * GameDownloadHelper.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.soltetia.cartoon.module.save.greendao.collect.GameDownloadHelper;

import java.util.List;

/**
 * The game download table as module.save.GameDownloadHelper reaches it.
 */
public class GameDownloadDbHelper extends GameDownloadHelper {

    public List<GameDownloadBean> loadAllDownloads() {
        return queryAll();
    }
}
