/*
 * Holds one list of picture entities, null until setPictures runs. The getter returns the same
 * list, so edits made by the view and by its caller are shared.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.entity.PictureInfoEntity;

import java.util.ArrayList;

/**
 * What a TopicPicView shows: the pictures of one topic.
 */
public class TopicPicDescriptor implements BaseMarker {
    private ArrayList<PictureInfoEntity> pictures;

    public ArrayList<PictureInfoEntity> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<PictureInfoEntity> pictures) {
        this.pictures = pictures;
    }
}
