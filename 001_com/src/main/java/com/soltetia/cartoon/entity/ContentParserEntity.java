/*
 * Maps one parsed content segment from a ContentParserBean and chooses what value holds by the
 * segment type. For "mention", value is the user ID; for "link", it is the URI, and a displayType
 * of "2" also fills the module route URL and params. Any other type keeps only type, leaving value
 * and the route fields null.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

public class ContentParserEntity implements Serializable {


    private static final long serialVersionUID = -7552136839686944366L;

    private String type;

    private String value;
    private String displayType;
    private String moduleRouteURL;
    private String moduleRouteParams;

    public ContentParserEntity() {

    }

    public ContentParserEntity(ContentParserBean bean) {
        if (bean != null) {
            this.type = StringUtils.safeToStringOrEmpty(bean.getType());
            if (type.equals("mention")) {
                this.value = StringUtils.safeToStringOrEmpty(bean.getUserId());
            } else if (type.equals("link")) {
                this.value = StringUtils.safeToStringOrEmpty(bean.getUri());
                displayType = StringUtils.safeToStringOrEmpty(bean.getDisplayType());
                // Comparing from the literal keeps this check free of a null check on displayType.
                // For example, a link with displayType "2" gets moduleRouteURL and
                // moduleRouteParams, while one with "1" leaves both null.
                if ("2".equals(displayType)) {
                    moduleRouteURL = StringUtils.safeToStringOrEmpty(bean.getModuleRouteURL());
                    this.moduleRouteParams = StringUtils.safeToStringOrEmpty(bean.getModuleRouteParams());
                }
            }
        }
    }

    public String getModuleRouteParams() {
        return moduleRouteParams;
    }

    public void setModuleRouteParams(String moduleRouteParams) {
        this.moduleRouteParams = moduleRouteParams;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getModuleRouteURL() {
        return moduleRouteURL;
    }

    public void setModuleRouteURL(String moduleRouteURL) {
        this.moduleRouteURL = moduleRouteURL;
    }
}
