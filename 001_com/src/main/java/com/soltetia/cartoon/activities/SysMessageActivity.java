/*
 * Shows the user's system messages in a list with pull-to-refresh, paging and an edit mode for
 * deleting selected messages. initView builds the list with its footer, then either loads the
 * first page or first clears every message on the server. initListener wires up the taps, the
 * bottom-reached paging, the refresh gesture and the footer. Every page request goes through
 * loadSysMessages. Its SysMessageListCallback fills the list through the package-visible listView,
 * adapter, footView and stopRefreshing. The right title button's current text (edit, cancel or
 * delete) picks what a tap on it does, so each step that changes mode also rewrites that text.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.SystemMessageAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.SysMessageEntitiy;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMessageActivity extends BaseActivity
{
    
    // message type that opens the feedback reply page
    public static final String FEEDBACK_REPLY = "FeedbackReply";
    // views
    ListView                   listView;
    private ImageView          backButton;
    private TextView           rightButton;
    private TextView           titleView;
    private TextView           selectAllText;
    private RelativeLayout     selectAllLayout;
    private SwipeRefreshLayout refreshLayout;
    
    // adapter
    SystemMessageAdapter       adapter;
    /**
     * Footer row below the messages. It is package-visible because SysMessageListCallback switches
     * it between its error, end and load-more states. A tap on it either reloads or fetches the
     * next page.
     */
    FootView                   footView;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_sys_message;
    }
    
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        
    }
    
    /**
     * Sets up the title bar and the list, adding the footer before the adapter, then starts the
     * first request. The adapter is created here through getAdapter, so the callback's null check
     * on the adapter field passes when results arrive.
     */
    @Override
    protected void initView()
    {
        listView = (ListView) findViewById(R.id.lv_sys_message);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_sys_message);
        refreshLayout.setColorSchemeResources(R.color.color_8);
        backButton = (ImageView) findViewById(R.id.iv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);
        titleView = (TextView) findViewById(R.id.tv_title);
        
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_sys_message_title));
        backButton.setImageResource(R.mipmap.icon_black_back);
        
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.str_edit));
        
        selectAllText = (TextView) findViewById(R.id.tv_select_all);
        selectAllLayout = (RelativeLayout) findViewById(R.id.ll_select_all);
        
        footView = new FootView(this);
        listView.addFooterView(footView);
        
        listView.setAdapter(getAdapter());
        
        // The "sysMsgClear" extra clears every message on the server first and loads the list once
        // that request finishes. Otherwise the first page loads straight away with the progress
        // dialog.
        if (getIntent().getBooleanExtra("sysMsgClear", false))
        {
            clearAllMessages();
        }
        else
        {
            loadSysMessages("", "", true);
        }
        
    }
    
    /**
     * Each clickable view gets its own listener from createClickListener. Every listener branches
     * on the tapped view's id, so they all behave the same.
     */
    @Override
    protected void initListener()
    {
        backButton.setOnClickListener(createClickListener());
        rightButton.setOnClickListener(createClickListener());
        selectAllLayout.setOnClickListener(createClickListener());
        selectAllText.setOnClickListener(createClickListener());
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // ListView reports the footer at position getCount(), just past the last message,
                // so this check keeps footer taps away from getItem.
                if (position < getAdapter().getCount())
                {
                    SysMessageEntitiy sysMsg = getAdapter().getItem(position);
                    // Outside edit mode a tap parses the message body as JSON. Only a
                    // FEEDBACK_REPLY type leads anywhere, and its url goes to the web activity. A
                    // body that is not valid JSON is printed and otherwise ignored.
                    if (!getAdapter().isSelectable())
                    {
                        try
                        {
                            JSONObject obj = new JSONObject(
                                    sysMsg.getSysMsg());
                            if(null == obj)
                                return;
                            // optString returns an empty string for a missing key, so equals is
                            // never called on null here.
                            if (obj.optString("type").equals(FEEDBACK_REPLY))
                            {
                                Intent intent = new Intent(SysMessageActivity.this,
                                        MHRWebActivity.class);
                                intent.putExtra("webType", MHRWebActivity.TYPE_FEEDBACK_REPLY);
                                intent.putExtra("webAdUrl",
                                        obj.optString("url"));
                                startActivity(intent);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // In edit mode a tap flips this message's flag and repaints only this
                        // row's marker instead of refreshing the whole adapter.
                        if (null != sysMsg)
                        {
                            sysMsg.setIsSelect(!sysMsg.isSelect());
                            view.findViewById(R.id.tv_select_all).setSelected(
                                    sysMsg.isSelect());
                            // The right button reads delete while at least one message is selected
                            // and cancel when none are. Deselecting any message also clears the
                            // select-all marker.
                            if (sysMsg.isSelect())
                            {
                                rightButton.setText(getString(R.string.str_delete));
                            }
                            else
                            {
                                if (hasSelectedItem())
                                    rightButton.setText(getString(R.string.str_delete));
                                else
                                    rightButton.setText(getString(R.string.str_cancel));
                                selectAllText.setSelected(false);
                            }
                            // Recomputes the select-all marker. It is set while every message seen
                            // so far is selected and cleared at the first unselected one, so it
                            // ends selected only if all non-null messages are. For [selected,
                            // selected, unselected] it goes on, on, then off.
                            boolean isAllSelect = true;
                            List<SysMessageEntitiy> list = getAdapter().getItems();
                            for (SysMessageEntitiy message : list)
                            {
                                if (null != message)
                                {
                                    if (!message.isSelect())
                                    {
                                        isAllSelect = false;
                                        if(selectAllText.isSelected()){
                                            selectAllText.setSelected(false);
                                        }
                                    }
                                    if (isAllSelect)
                                    {
                                        selectAllText.setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        
        // Paging starts when the adapter reports its bottom row, but only if there are rows,
        // because loadMoreMessages needs the last message as its cursor.
        getAdapter().setBottomListener(new BaseListAdapter.OnBottomReachedListener()
        {
            @Override
            public void onReached(int position)
            {
                if (getAdapter().getCount() > 0)
                    loadMoreMessages();
            }
        });
        
        // Pull-to-refresh reloads the first page without the progress dialog. The blank ids make
        // the callback replace the list rather than append to it.
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        loadSysMessages("", "",
                                false);
                    }
                });
        
        // A footer tap retries. With no messages it reloads the first page; otherwise it fetches
        // the next one.
        footView.setFootClickCallback(new FootView.FootClickListener()
        {
            @Override
            public void onFootClick()
            {
                if (null != adapter)
                {
                    LogUtils.logDebugStatic("systemMessage===========>>"
                            + adapter.getItems().size());
                    if(adapter.getItems().size() <= 0)
                    	loadSysMessages("", "", false);
                    else
                    	loadMoreMessages();
                }
            }
        });
        
    }
    
    // requests the next page, passing the ids of the oldest messages that share the last create time
    private void loadMoreMessages()
    {
        String createTime = "";
        ArrayList<String> ids = new ArrayList<String>();
        int position = getAdapter().getCount() - 1;
        // Walks back from the last row, collecting the id of each message in the trailing run
        // whose create time compares equal to the last one's. Each id is wrapped in double quotes,
        // and the walk stops at the first different time. With rows created at T1, T2, T2, it
        // sends T2 with the ids of the last two rows.
        for (int i = position; i >= 0; i--)
        {
            SysMessageEntitiy message = getAdapter().getItem(i);
            // A null row stops paging altogether, and no request is sent.
            if (null == message)
                return;
            if (StringUtils.isBlank(createTime))
            {
                createTime = message.getCreateTime();
                ids.add("\"" + message.getId() + "\"");
            }
            else
            {
                int result = DateUtils.compareDateTimes(createTime,
                        message.getCreateTime());
                if (result == 0)
                {
                    ids.add("\"" + message.getId() + "\"");
                }
                else
                {
                    break;
                }
            }
        }
        // An empty list leaves createTime blank, so no request is made. Otherwise
        // ArrayList.toString joins the quoted ids as ["a", "b"], a JSON string array. Because that
        // string is non-blank, the callback appends instead of replacing.
        if (!StringUtils.isBlank(createTime))
        {
            loadSysMessages(createTime, ids.toString(), false);
        }
    }
    
    private View.OnClickListener createClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int id = v.getId();
                if (id == R.id.iv_left)
                {
                    finish();
                    UmengEvents.trackSysMsgBack(SysMessageActivity.this);
                }
                else if (id == R.id.tv_right)
                {
                    // The button's text decides the action. Edit enters selection mode with all
                    // flags cleared, cancel leaves it, and delete sends the selected ids.
                    if (((TextView) v).getText().equals(
                            getString(R.string.str_edit)))
                    {
                        selectAllLayout.setVisibility(View.VISIBLE);
                        rightButton.setText(getString(R.string.str_cancel));
                        getAdapter().setSelectable(true);
                        getAdapter().notifyDataSetChanged();
                        // Clearing every flag on entry means selections left over from an earlier
                        // edit session do not carry into this one.
                        setAllSelected(false);
                        if (null != listView)
                            stopRefreshing();
                        UmengEvents.trackSysMsgEdit(SysMessageActivity.this);
                    }
                    else if (((TextView) v).getText().equals(
                            getString(R.string.str_cancel)))
                    {
                        // Cancel leaves the selection flags as they are; the next switch to edit
                        // clears them.
                        selectAllLayout.setVisibility(View.GONE);
                        rightButton.setText(getString(R.string.str_edit));
                        
                        getAdapter().setSelectable(false);
                        getAdapter().notifyDataSetChanged();
                        if (null != listView)
                            stopRefreshing();
                        UmengEvents.trackSysMsgCancel(SysMessageActivity.this);
                    }
                    else if (((TextView) v).getText().equals(
                            getString(R.string.str_delete)))
                    {
                        // These ids go out unquoted, unlike the paging ids. The button keeps
                        // reading delete until the server confirms.
                        List<SysMessageEntitiy> list = getAdapter().getItems();
                        ArrayList<String> ids = new ArrayList<String>();
                        for (SysMessageEntitiy message : list)
                        {
                            if (message.isSelect())
                            {
                                ids.add(message.getId());
                            }
                        }
                        deleteMessages(ids);
                        if (null != listView)
                            stopRefreshing();
                        UmengEvents.trackSysMsgDelete(SysMessageActivity.this);
                    }
                }
                else if (id == R.id.ll_select_all || id == R.id.tv_select_all)
                {
                    // Toggles the marker and applies it to every message. The right button follows
                    // it: delete when all are selected, cancel when none are.
                    selectAllText.setSelected(!selectAllText.isSelected());
                    setAllSelected(selectAllText.isSelected());
                    if (selectAllText.isSelected())
                    {
                        rightButton.setText(getString(R.string.str_delete));
                    }
                    else
                    {
                        rightButton.setText(getString(R.string.str_cancel));
                    }
                    UmengEvents.trackSysMsgSelectAll(SysMessageActivity.this);
                }
            }
        };
    }
    
    /**
     * Sets the same flag on every message and refreshes all rows so their markers match.
     */
    private void setAllSelected(boolean isSelect)
    {
        List<SysMessageEntitiy> list = getAdapter().getItems();
        for (SysMessageEntitiy message : list)
        {
            message.setIsSelect(isSelect);
        }
        getAdapter().notifyDataSetChanged();
    }
    
    /**
     * Returns true at the first selected message; an empty list gives false.
     */
    private boolean hasSelectedItem()
    {
        List<SysMessageEntitiy> list = getAdapter().getItems();
        for (SysMessageEntitiy message : list)
        {
            if (message.isSelect())
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Creates the adapter on first use. The activity always goes through this method, while the
     * callback reads the field directly.
     */
    private SystemMessageAdapter getAdapter()
    {
        if (null == adapter)
            adapter = new SystemMessageAdapter();
        return adapter;
    }
    
    /**
     * Blank createTime and ids request the first page. The ids string also goes to the callback,
     * which uses its blankness to choose between replacing and appending, and to decide whether to
     * show progress.
     */
    private void loadSysMessages(String createTime, String ids,
            boolean isShowProgress)
    {
        ApiRequests.getSystemMessages(createTime, ids, new SysMessageListCallback(this, ids,
                isShowProgress));
    }
    
    /**
     * Whatever the outcome, the first page is loaded afterwards with the progress dialog. An error
     * reported by the server also shows its message as a failure toast.
     */
    private void clearAllMessages()
    {
        ApiRequests.clearSystemMessages(new MHRCallbackListener<String>()
        {
            @Override
            public void onAsyncPreOriginal(String originalBean)
            {
                
            }
            
            @Override
            public void onSuccess(String t)
            {
                loadSysMessages("", "", true);
            }
            
            @Override
            public void onCustomException(String status, String msg)
            {
                ToastUtils.showTextByType(
                        StringUtils.safeToStringOrEmpty(msg),
                        ToastUtils.ToastPersonType.FAILURE);
                loadSysMessages("", "", true);
            }
            
            @Override
            public void onFailure(HttpException error)
            {
                loadSysMessages("", "", true);
            }
        });
    }
    
    /**
     * Does nothing for an empty list. If the server succeeds with a non-blank response, each
     * deleted id's first matching message is dropped from the adapter and edit mode ends. A blank
     * response, an error or a failure leaves both the list and edit mode unchanged.
     */
    private void deleteMessages(final ArrayList<String> ids)
    {
        if (!StringUtils.isEmptyList(ids))
            ApiRequests.delSystemMessages(ids,
                    new MHRCallbackListener<String>()
                    {
                        @Override
                        public void onSuccess(String t)
                        {
                            if (!StringUtils.isBlank(t))
                            {
                                List<SysMessageEntitiy> list = getAdapter().getItems();
                                for (String id : ids)
                                {
                                    for (SysMessageEntitiy message : list)
                                    {
                                        if (message.getId().equals(id))
                                        {
                                            getAdapter().getItems().remove(message);
                                            // Breaking right after remove keeps the for-each
                                            // iterator from advancing over the changed list, which
                                            // would throw ConcurrentModificationException.
                                            break;
                                        }
                                    }
                                }
                                selectAllLayout.setVisibility(View.GONE);
                                rightButton.setText(getString(R.string.str_edit));
                                getAdapter().setSelectable(false);
                                getAdapter().notifyDataSetChanged();
                            }
                        }
                        
                        @Override
                        public void onCustomException(String status, String msg)
                        {
                            ToastUtils.showTextByType(
                                    StringUtils.safeToStringOrEmpty(msg),
                                    ToastUtils.ToastPersonType.FAILURE);
                        }
                        
                        @Override
                        public void onFailure(HttpException error)
                        {
                            
                        }
                    });
    }
    
    /**
     * Package-visible so the callback can end the refresh spinner. runOnUiThread lets callers
     * reach it from any thread.
     */
    final void stopRefreshing()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
