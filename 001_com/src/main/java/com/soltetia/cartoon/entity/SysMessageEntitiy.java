/*
 * Turns a system message from a SystemMessageResultBean into a list item holding the id, sender
 * avatar and name, send time and text. It also holds a selection flag that changes only through
 * setIsSelect. The constructor reads the sender object once for both avatar and name and runs each
 * value through StringUtils.safeToStringOrEmpty.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.SystemMessageResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 系统消息实体类
 */
public class SysMessageEntitiy implements Serializable {
    private static final long serialVersionUID = -8816811046485214524L;
	private String id;  // 消息ID
    private String headUrl;	// 头像地址
    private String name; 		// 用户名称
    private String createTime;// 发布时间
    private String sysMsg;//内容
    /**
     * Never taken from the bean, so a freshly built message always starts unselected.
     */
    private boolean select=false;//是否被选中

    public SysMessageEntitiy()
    {

    }

    public SysMessageEntitiy(SystemMessageResultBean bean)
    {
        if(bean!=null)
        {
            this.id= StringUtils.safeToStringOrEmpty((Object) bean.getId());
            // When the bean has no sender, headUrl and name are never assigned and stay null,
            // while id, createTime and sysMsg are still copied.
            if(bean.getSender()!=null)
            {
                this.headUrl=StringUtils.safeToStringOrEmpty((Object)bean.getSender().getAvatar());
                this.name=StringUtils.safeToStringOrEmpty((Object)bean.getSender().getUserName());
            }
            this.createTime=StringUtils.safeToStringOrEmpty((Object)bean.getSendTime());
            this.sysMsg=StringUtils.safeToStringOrEmpty((Object)bean.getContent());
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSysMsg() {
        return sysMsg;
    }

    public void setSysMsg(String sysMsg) {
        this.sysMsg = sysMsg;
    }

    public boolean isSelect()
    {
        return select;
    }

    public void setIsSelect(boolean select)
    {
        this.select=select;
    }

}
