/*
 * Holds the data for one CircleCreateView row. type picks the rendering branch in
 * CircleCreateView.bindData, and the other fields supply text, icon and the tags or lists that
 * single branches read. Plain getters and setters with no checks; the view writes back into it
 * only through setLabels in the circleLabel case.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.ArrayList;

public class CircleCreateViewDescriptor implements BaseMarker {
    /**
     * Row identifier: CircleIntroducedLabel uses it as its map key, and CircleCreateView hides the
     * name divider when it is 3.
     */
    private int key;
    private CircleCreateItem type;
    private String title;
    /**
     * Drawable resource for the title icon; -1 tells the view to skip the icon.
     */
    private int iconRes;
    private String content;
    private String hint;
    /**
     * Chip texts for LABEL_CREATE rows; the view overwrites them when tag is circleLabel.
     */
    private ArrayList<String> labels;
    /**
     * Compared with a fixed string to switch a label row from the edit field to chips.
     */
    private String tag;
    /**
     * Compared with a fixed string for relevance rows; a non-empty value also makes
     * MANGECONTENT_INTRODUCED rows clickable.
     */
    private String relatedTag;
    private ArrayList<String> selectedItems;
    /**
     * A non-empty target makes an EXPRESSION_INTRODUCED row clickable and shows its arrow.
     */
    private String target;
    /**
     * For INTRO_INTRODUCED rows, a null or empty subtitle keeps the intro read-only.
     */
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(ArrayList<String> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public String getRelatedTag() {
        return relatedTag;
    }

    public void setRelatedTag(String relatedTag) {
        this.relatedTag = relatedTag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CircleCreateItem getType() {
        return type;
    }

    public void setType(CircleCreateItem type) {
        this.type = type;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * Row kinds compared with == in CircleCreateView.bindData; a type with no matching branch
     * there, including null, gets only the title, icon and height setup.
     */
    public enum CircleCreateItem {
        NORMAL,
        EDITTEXT,
        LABEL_CREATE,
        INTRO_CREATE,
        MANGECONTENT_CREATE,
        INTRO_INTRODUCED,
        MANGECONTENT_INTRODUCED,
        EXPRESSION_INTRODUCED,
        MEMBER_INTRODUCED
    }
}
