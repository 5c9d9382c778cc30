/*
 * Shows system notifications for push payloads and server messages. Both paths build a launcher
 * intent whose target and extras depend on the numeric action code. They wrap it in a
 * PendingIntent keyed by that code and post the notification with the same code as its id, so a
 * newer notification with the same action replaces the older one. buildNotification supplies the
 * shared look: app icon, app name as ticker, the given title and text, current time and auto
 * cancel.
 */
package com.soltetia.cartoon.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LogoActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.SettingActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetMessageBean;
import com.soltetia.cartoon.bean.PushBean;
import com.soltetia.cartoon.common.read.ReadConfig;

public class NotificationHelper {

	/**
	 * Null messages and action -1 are dropped. Action 3 is posted only when
	 * ReadConfig.isUpdateAlert() is true; every other action is always posted.
	 */
	public static void notifyMessage(GetMessageBean.Messages message){
		if(message!=null&&message.getAction()!=-1){
			if(ReadConfig.isUpdateAlert()||(message.getAction()!=3)){
				showMessageNotification(message);
			}
		}
	}

	public static void showPushNotification(PushBean pushBean){
		try {
			NotificationManager manager = (NotificationManager) ManhuarenApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			// The MAIN action with the LAUNCHER category makes the tap look like an app launch. A
			// mid of -1 means no mangaId extra is added.
			Intent intent = new Intent("android.intent.action.MAIN");

			if (pushBean.getMid()!=-1) {
				//mangaId
				intent.putExtra("mangaId", pushBean.getMid());
			}
			intent.addCategory("android.intent.category.LAUNCHER");

			// Routing works as follows. Action 1 opens LogoActivity. Actions 2, 4 and 5 open
			// HomeActivity with activityName naming the screen to forward to. Action 3 opens home
			// with homeCollect, and action 7 passes the route URL and params. Any other code falls
			// back to the activity class name when one is given; otherwise the intent gets no
			// class.
			if (pushBean.getAction()==1) {
				intent.setClass(ManhuarenApplication.getInstance(), LogoActivity.class);
			}else if(pushBean.getAction()==2){
				intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				intent.putExtra("activityName", SettingActivity.class.getSimpleName());
			}else if (pushBean.getAction()==3) {
				intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				intent.putExtra("actionHome", "homeCollect");
			}else if (pushBean.getAction()==4) {
				intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				intent.putExtra("activityName", MHRWebActivity.class.getSimpleName());
				intent.putExtra("feedbackUrl", StringUtils.safeToStringOrEmpty(pushBean.getUrl()));
			}else if (pushBean.getAction()==5) {
				intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				intent.putExtra("activityName", DetailActivity.class.getSimpleName());
			}else if (pushBean.getAction()==7) {
				intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				intent.putExtra("pushAction", 7);
				intent.putExtra("routeUrl", pushBean.getRouteUrl());
				intent.putExtra("routeParams", pushBean.getRouteParams());
			} else if(!TextUtils.isEmpty(pushBean.getActivity())){
				intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
				// An unknown class name throws ClassNotFoundException, which aborts the whole
				// notification and is only logged.
				intent.putExtra("activityName", Class.forName(pushBean.getActivity()).getSimpleName());
				intent.putExtra("className", pushBean.getActivity());
			}
			// Using the action as the request code with FLAG_CANCEL_CURRENT cancels any earlier
			// pending intent for that code, so its old extras are not reused.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					ManhuarenApplication.getInstance(), pushBean.getAction(), intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			Notification notification =
                    buildNotification(ManhuarenApplication.getInstance().getApplicationContext(),
							ManhuarenApplication.getInstance().getApplicationContext().getString(com.brinotor.R.string.app_name),
                            pushBean.getDescription(), pendingIntent);
			// This replaces all flags with FLAG_AUTO_CANCEL, which the builder had already set.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			manager.notify(pushBean.getAction(), notification);
		} catch (ClassNotFoundException e) {
			LogUtils.logDebugException(e);
		}
	}

	/**
	 * Repeats the routing of showPushNotification for message beans, so any change to the action
	 * codes must be made in both methods.
	 */
	private static void showMessageNotification(GetMessageBean.Messages message){
		if(message!=null){
			try {
				NotificationManager manager = (NotificationManager) ManhuarenApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intent = new Intent("android.intent.action.MAIN");

				if (message.getMid()!=-1) {
					//mangaId
					intent.putExtra("mangaId", message.getMid());
				}
				intent.addCategory("android.intent.category.LAUNCHER");

				if (message.getAction()==1) {
					intent.setClass(ManhuarenApplication.getInstance(), LogoActivity.class);
				}else if(message.getAction()==2){
					intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
					intent.putExtra("activityName", SettingActivity.class.getSimpleName());
				}else if (message.getAction()==3) {
					intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
					intent.putExtra("actionHome", "homeCollect");
				}else if (message.getAction()==4) {
					intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
					intent.putExtra("activityName", MHRWebActivity.class.getSimpleName());
					intent.putExtra("feedbackUrl", StringUtils.safeToStringOrEmpty(message.getUrl()));
				}else if (message.getAction()==5) {
					intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
					intent.putExtra("activityName", DetailActivity.class.getSimpleName());
				}else if (message.getAction()==7) {
					intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
					intent.putExtra("pushAction", 7);
					intent.putExtra("routeUrl", message.getRouteUrl());
					intent.putExtra("routeParams", message.getRouteParams());
				} else if(!TextUtils.isEmpty(message.getActivity())){
					intent.setClass(ManhuarenApplication.getInstance(), HomeActivity.class);
					intent.putExtra("activityName", Class.forName(message.getActivity()).getSimpleName());
					intent.putExtra("className", message.getActivity());
				}
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        ManhuarenApplication.getInstance(), message.getAction(), intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                Notification notification =
                        buildNotification(ManhuarenApplication.getInstance().getApplicationContext(),
                                ManhuarenApplication.getInstance().getApplicationContext().getString(com.brinotor.R.string.app_name),
                                message.getDescription(), pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                manager.notify(message.getAction(), notification);
			} catch (ClassNotFoundException e) {
				LogUtils.logDebugException(e);
			}
		}
	}

	/**
	 * The small icon and the app name come from two different R classes. A null title or text is
	 * shown as empty.
	 */
	public static Notification buildNotification(Context context,String title, String text, PendingIntent pendingIntent){
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(com.cynoren.pay.R.mipmap.ic_launcher);
        mBuilder.setTicker(context.getString(com.brinotor.R.string.app_name));
        mBuilder.setContentTitle(StringUtils.safeToStringOrEmpty(title));
        mBuilder.setContentText(StringUtils.safeToStringOrEmpty(text));
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentIntent(pendingIntent);
		mBuilder.setAutoCancel(true);
        return mBuilder.build();
	}
}
