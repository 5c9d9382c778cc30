package com.soltetia.cartoon;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.soltetia.cartoon.activities.*;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.*;
import java.net.*;

import server.MangaServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CommunitySmokeTmp {
    MangaServer server;

    String call(String path, MHRUserBean as, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (as != null) c.setRequestProperty("Authorization", as.getTokenResult().getScheme() + " " + as.getTokenResult().getParameter());
        try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes("UTF-8")); }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) { byte[] b = new byte[4096]; for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n); }
        return body.toString("UTF-8");
    }

    MHRUserBean reg(String phone, String nick) throws Exception {
        return JSON.parseObject(JSON.parseObject(call("v1/adult/user/register", null, "mode=1&phoneCodeVerify=1&userPassword=pw&telephone=" + phone + "&nickName=" + nick)).getString("response"), MHRUserBean.class);
    }

    void show(Class<? extends Activity> cls, Intent i) {
        try {
            Activity a = Robolectric.buildActivity(cls, i.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
            AppHost.settle(2000);
            System.out.println("SMOKE " + cls.getSimpleName() + " shows " + AppHost.visibleTexts(a));
        } catch (Throwable t) {
            System.out.println("SMOKE " + cls.getSimpleName() + " FAILS " + t);
            StackTraceElement[] st = t.getStackTrace();
            for (int k = 0; k < Math.min(12, st.length); k++) System.out.println("SMOKE    at " + st[k]);
            if (t.getCause() != null) System.out.println("SMOKE  cause " + t.getCause());
        }
    }

    @Test
    public void smoke() throws Exception {
        server = AppHost.startServer();
        MHRUserBean a = reg("13900000001", "aaa"), b = reg("13900000002", "bbb");
        String pid = JSON.parseObject(call("post/newPost", a, "clubId=101&content=hello")).getJSONObject("response").getJSONObject("post").getString("id");
        call("club/joinClub", a, "clubId=101");
        call("club/joinClub", b, "clubId=101");
        call("user/follow", b, "userId=" + a.getUserId());
        call("user/follow", a, "userId=" + b.getUserId());
        call("post/newReply", b, "ParentPostId=" + pid + "&content=nice");
        call("post/like", b, "postId=" + pid);
        UserSession.clearUserState();
        UserSession.saveUser(a);
        show(FriendCircleActivity.class, new Intent());
        show(SelfDailyActivity.class, new Intent());
        show(NiceMeActivity.class, new Intent());
        show(CommenMeActivity.class, new Intent());
        show(SelfFansActivity.class, new Intent().putExtra("fansAttentionMember", 1));
        show(CircleIntroducedActivity.class, new Intent().putExtra("clubId", "101"));
        show(CircleDetailLabelledActivity.class, new Intent());
        show(MembersActivity.class, new Intent().putExtra("fansAttentionMember", 3).putExtra("clubId", "101"));
        show(OtherHomeActivity.class, new Intent().putExtra("userId", b.getUserId()));
        show(TopicDetailActivity.class, new Intent().putExtra("topicDetailAtyId", pid));
        show(CommentTopicActivity.class, new Intent().putExtra("topicDetailAtyId", pid));
        UserSession.clearUserState();
        UserSession.saveUser(b);
        show(FriendCircleActivity.class, new Intent());
        server.stop();
    }
}
