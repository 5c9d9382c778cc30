/*
 * Fills a FacialState with one emoticon group on first use. If the state has no groups yet, it
 * builds a single group titled from two string resources, turns each line of the asset
 * "PerformingWord" into a FacialBean name, and sets that group list on the state. Later calls find
 * the groups present and return the state unchanged.
 */
package com.soltetia.cartoon.common.image;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.common.view.FacialState;
import com.cynoren.cynoren.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class EmoticonLoader {

    /**
     * 根据响应的分组读取本次中对应的表情数据
     */
    public static FacialState fillEmoticons(FacialState facialState) {
        if (facialState != null && facialState.getGroups() == null) {
            ArrayList<FacialState.FacialGroup> facialGroups = new ArrayList<>();
            ArrayList<FacialBean> retList = new ArrayList<>();
            FacialState.FacialGroup group = facialState.new FacialGroup();
            group.setTitle(ManhuarenApplication.getInstance().getResources().getString(R.string.str_ic_yan_text)+ManhuarenApplication.getInstance().getResources().getString(R.string.str_yan_text));
            facialGroups.add(group);
            // If the asset can't be read, an empty list comes back and the group is still added,
            // with no items.
            ArrayList<String> groupList = readAssetLines("PerformingWord");
            for (String name : groupList) {
                FacialBean bean = new FacialBean();
                bean.setName(name);
                retList.add(bean);
            }
            group.setItems(retList);
            facialState.setGroups(facialGroups);
        }
        return facialState;
    }

    /**
     * Lines come back in file order without trimming, and a blank line becomes an empty string. If
     * any exception occurs, reading stops and the lines read so far are returned.
     */
    public static ArrayList<String> readAssetLines(String fileName) {
        ArrayList<String> retList = new ArrayList<String>();
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    ManhuarenApplication.getInstance().getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                retList.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retList;
    }

}
