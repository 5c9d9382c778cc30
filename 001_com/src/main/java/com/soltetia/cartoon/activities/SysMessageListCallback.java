/*
 * Handles the reply to one system-message page request for SysMessageActivity, reading and writing
 * the activity's list, adapter and footer directly. A blank ids string marks a first-page request,
 * whose results replace the list; otherwise they are appended. Requests made with the progress
 * flag also read and save a cached result under a key built from the current user id.
 */
package com.soltetia.cartoon.activities;

import android.view.View;

import com.soltetia.cartoon.bean.SystemMessageBean;
import com.soltetia.cartoon.bean.SystemMessageResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.SysMessageEntitiy;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;

import java.util.ArrayList;

class SysMessageListCallback extends MHRCallbackListener<SystemMessageBean>
{
    final SysMessageActivity  activity;
    final String              ids;
    final boolean             isShowProgress;
    
    SysMessageListCallback(SysMessageActivity activity, String ids,
            boolean isShowProgress)
    {
        super();
        this.activity = activity;
        this.ids = ids;
        this.isShowProgress = isShowProgress;
    }
    
    /**
     * The progress dialog appears only for a first-page request that asked for it, so paging and
     * pull-to-refresh stay silent.
     */
    @Override
    public void onPreExecute()
    {
        if (StringUtils.isBlank(ids) && isShowProgress)
        {
            activity.showProgress();
        }
    }
    
    /**
     * Hands back the page cached for this user when the progress flag is set, and null otherwise.
     * onAsyncPreSuccess writes under the same key.
     */
    @Override
    public SystemMessageBean onAsyncPreRequest()
    {
        return isShowProgress ? (SystemMessageBean) activity.getCache("sysMessageActivity_" + UserSession.getCurrentUserId()) : null;
    }
    
    @Override
    public void onAsyncPreSuccess(SystemMessageBean bean)
    {
        if(isShowProgress)
        activity.saveCache(bean, "sysMessageActivity_" + UserSession.getCurrentUserId());
    }

    /**
     * Ends progress and refresh first, so both stop on every successful reply. An empty result
     * puts the footer in its error state. Otherwise each result bean becomes an entity, and the
     * footer shows the end.
     */
    @Override
    public void onSuccess(SystemMessageBean sysBean)
    {
        activity.dismissProgress();
        if (null != activity.listView) 
            activity.stopRefreshing();
        if (null != sysBean)
        {
            if (StringUtils.isEmptyList(sysBean.getResult()))
            {
                if (null != activity.footView)
                {
                    activity.footView.showError();
                    activity.footView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (null != activity.adapter)
                {
                    ArrayList<SysMessageEntitiy> list = new ArrayList<SysMessageEntitiy>();
                    for (SystemMessageResultBean bean : sysBean.getResult())
                    {
                        list.add(new SysMessageEntitiy(bean));
                    }
                    if (StringUtils.isBlank(ids))
                    {
                        activity.adapter.replaceItems(list);
                    }
                    else
                    {
                        activity.adapter.addItems(list);
                    }
                    if (null != activity.footView)
                        activity.footView.showTheEnd();
                }
            }
        }
    }
    
    /**
     * Both error paths leave the footer in its load-more state, so a tap on it retries through the
     * activity's footer listener.
     */
    @Override
    public void onCustomException(String status, String msg)
    {
        if (null != activity.footView)
        {
            activity.footView.showLoadMore();
            activity.footView.setVisibility(View.VISIBLE);
        }
        if (null != activity.listView)
            activity.stopRefreshing();
        activity.dismissProgress();
    }
    
    @Override
    public void onFailure(HttpException error)
    {
        if (null != activity.footView)
        {
            activity.footView.showLoadMore();
            activity.footView.setVisibility(View.VISIBLE);
        }
        if (null != activity.listView)
            activity.stopRefreshing();
        activity.dismissProgress();
    }
}
