/*
 * Shows the four third-party account rows (Weibo, WeChat, QQ, Douban), marks the ones the server
 * says are already bound, and lets the user bind an unbound one by tapping it. A tap marks the row
 * bound at once and, for Weibo or QQ, starts authorisation. The Weibo result arrives through
 * onActivityResult and the QQ result through qqListener, and both end in onThirdLoginResult, which
 * sends the bind request. A non-OK Weibo result, a QQ cancel or error, and a failed bind request
 * each call resetBindState to put the row back. The shared state is the adapter's entities, and
 * every step finds a row by its accountType code.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.ThirdAccountAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.BindAccountBean;
import com.soltetia.cartoon.bean.GetBindingAccountBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.ThirdAccountEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.share.ThirdLoginListener;
import com.soltetia.cartoon.module.share.tencent.QQBean;
import com.soltetia.cartoon.module.share.weibo.WeiboAuthHelper;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.FastJsonTools;
import com.cynoren.cynoren.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定账号界面
 *
 */
public class BindAccountActivity extends BaseActivity implements ThirdLoginListener {

	private ImageView backButton;
	private TextView titleView;
	private ListView listView;

	/**
	 * Holds the four ThirdAccountEntity rows. isBind 1 means bound and 0 means unbound.
	 * accountType is the platform code (1 Weibo, 8 WeChat, 2 QQ, 5 Douban) that every step uses to
	 * find a row.
	 */
	private ThirdAccountAdapter adapter;
	/**
	 * Set only while a Weibo authorisation is pending. onActivityResult takes it as the sign that
	 * a result belongs to Weibo, then clears it.
	 */
	private WeiboAuthHelper weiboHelper;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_account;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.lv_bind_aaount);
		backButton = (ImageView) findViewById(R.id.iv_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.str_bind_account));
		backButton.setImageResource(R.mipmap.icon_black_back);

		adapter = new ThirdAccountAdapter();
		listView.setAdapter(adapter);
		// 要注意调用顺序
		initAccountList();
		// The rows must exist before the bound-account reply is applied, because onSuccess only
		// marks entities already held by the adapter.
		loadBindingAccounts();
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(getBackClickListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header, so position maps straight to the item index; this check
				// drops positions past the list.
				if (adapter != null && adapter.getCount() > position) {
					ThirdAccountEntity entity = adapter.getItem(position);
					// Only unbound rows react. Tapping a bound row does nothing, because this
					// screen has no unbind action.
					if (entity.getIsBind() != 1) {// 未绑定
						// With isBind 0 this yields (0 + 1) % 2 = 1, so a tap marks the row bound
						// before any request is made; authorize (Weibo, QQ) turns it back if the
						// authorisation or the bind request fails.
						entity.setIsBind((entity.getIsBind() + 1) % 2);
						adapter.notifyDataSetChanged();
						authorize(entity.getAccountType());
					}
				}
			}
		});
	}

	private View.OnClickListener getBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.iv_left) {
					finish();
				}
			}
		};
	}

	/**
	 * 初始化账号列表
	 */
	private void initAccountList() {
		// Builds the fixed rows, all unbound, and loadBindingAccounts later flips the ones the
		// server lists. Each accountType must match the codes the server returns in getBindType
		// and the codes that authorize and resetBindState check.
		List<ThirdAccountEntity> list = new ArrayList<ThirdAccountEntity>();
		ThirdAccountEntity entityWeibo = new ThirdAccountEntity();
		entityWeibo.setLogoId(R.mipmap.logo_sina_weibo);
		entityWeibo.setIsBind(0);
		entityWeibo.setThirdName(getString(R.string.str_weibo));
		entityWeibo.setAccountType(1);
		ThirdAccountEntity entityWechat = new ThirdAccountEntity();
		entityWechat.setLogoId(R.mipmap.logo_wechat);
		entityWechat.setIsBind(0);
		entityWechat.setThirdName(getString(R.string.str_wechat));
		entityWechat.setAccountType(8);
		ThirdAccountEntity entityQq = new ThirdAccountEntity();
		entityQq.setLogoId(R.mipmap.logo_qq);
		entityQq.setIsBind(0);
		entityQq.setThirdName(getString(R.string.str_qq));
		entityQq.setAccountType(2);
		ThirdAccountEntity entityDouban= new ThirdAccountEntity();
		entityDouban.setLogoId(R.mipmap.logo_douban);
		entityDouban.setIsBind(0);
		entityDouban.setThirdName(getString(R.string.str_douban));
		entityDouban.setAccountType(5);

		list.add(entityWeibo);
		list.add(entityWechat);
		list.add(entityQq);
		list.add(entityDouban);
		adapter.replaceItems(list);
	}

	/**
	 * 重置绑定状态-还原
	 * 
	 * @param accountType
	 */
	private void resetBindState(int accountType) {
		// Sets only the first row whose type matches back to 0, then stops. An unknown type
		// changes nothing and causes no redraw.
		if (adapter != null) {
			List<ThirdAccountEntity> list = adapter.getItems();
			for (ThirdAccountEntity entity : list) {
				if (entity.getAccountType() == accountType) {
					entity.setIsBind(0);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * 第三方授权（微博、QQ），授权成功后在onThirdLoginResult里绑定
	 */
	private void authorize(int accountType) {
		// Only types 1 and 2 start an authorisation; any other type returns here without sending a
		// request.
		if (accountType == 1) {
			// Each Weibo tap makes a new helper that replaces any earlier one. This activity is
			// its listener, so a successful authorisation reaches onThirdLoginResult.
			weiboHelper = new WeiboAuthHelper(this);
			weiboHelper.setAuthListener(this);
			weiboHelper.authorize();
		} else if (accountType == 2) {
			// The Tencent instance lives in a static field on LoginActivity and is shared with it.
			// It is created here only if it does not exist yet.
			if (LoginActivity.tencentApi == null) {
				LoginActivity.tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			}
			LoginActivity.tencentApi.login(this, "all", qqListener);
		}
	}

	@Override
	public void onThirdLoginResult(boolean isBind, int authType, String uid, String userName, String userIcon) {
		// isBind is not used here. The bind request goes out for the platform that authType names,
		// and the failure handlers in bindAccount reset that same type.
		bindAccount(authType, uid, userName, userIcon);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result code counts as a cancelled Weibo authorisation, so the Weibo row goes
		// back to unbound. The helper is then dropped so that later results are not passed to it.
		if (weiboHelper != null) {
			weiboHelper.authorizeCallBack(requestCode, resultCode, data);
			if (resultCode != RESULT_OK) {
				resetBindState(1);
			}
			weiboHelper = null;
		}
		// These two request codes are passed to the Tencent SDK, which reports back through
		// qqListener.
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		}
	}

	// QQ授权结果
	private IUiListener qqListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			// The raw response is stored as the QQ token. The bind id sent later is the open id
			// read from the shared Tencent instance, not a field of the parsed bean.
			LoginActivity.saveQqToken((JSONObject) response);
			QQBean bean = FastJsonTools.parseObject(response.toString(), QQBean.class);
			if (bean != null) {
				onThirdLoginResult(true, 2, LoginActivity.tencentApi.getOpenId(), bean.getNickname(), bean.getFigureurl_qq_1());
			}
		}

		@Override
		public void onCancel() {
			resetBindState(2);
		}

		@Override
		public void onError(UiError e) {
			resetBindState(2);
		}
	};

	/**
	 * 获取已经绑定的第三方网站帐户（web）
	 */
	private void loadBindingAccounts() {
		// The loading dialog is shown in onPreExecute and dismissed in each of the three closing
		// callbacks.
		ApiRequests.getBindingAccount(new MHRCallbackListener<GetBindingAccountBean>() {
			@Override
			public void onPreExecute() {
				showLoadingDialog();
				super.onPreExecute();
			}

			@Override
			public void onAsyncPreOriginal(String original) {
			}

			@Override
			public void onSuccess(GetBindingAccountBean data) {
				dismissLoadingDialog();
				// Runs a nested match: a row is set to bound when any returned entry has its type,
				// and rows with no match keep their current state. A null or empty list leaves
				// every row as it is and skips the redraw.
				if (null != data && !StringUtils.isEmptyList(data.getBindingAccounts()) && adapter != null) {
					for (ThirdAccountEntity entity : adapter.getItems()) {
						for (GetBindingAccountBean.HadBind hadbindCurrent : data.getBindingAccounts()) {
							if (entity.getAccountType() == hadbindCurrent.getBindType()) {
								entity.setIsBind(1);// 已绑定
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(HttpException e) {
				dismissLoadingDialog();
				// A null exception still dismisses the dialog but shows no message.
				if (null != e) {
					ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
							ToastUtils.ToastPersonType.FAILURE);
				}
			}

			@Override
			public void onCustomException(String code, String msg) {
				dismissLoadingDialog();
				ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
			}

		});
	}

	/**
	 * 绑定账号到第三方网站（web）
	 * @param bindType:1=新浪微博;8=微信;2=QQ;5=豆瓣
	 * @param bindId 第三方用户id
	 * @param bindName 第三方用户昵称
	 * @param bindHeadimageUrl 第三方用户头像地址
	 */
	private void bindAccount(final int bindType, final String bindId, String bindName, String bindHeadimageUrl) {
		// Shows no loading dialog. On success it only shows a toast, because the row was already
		// marked bound when it was tapped.
		ApiRequests.bindAccount(bindType, bindId, bindName, bindHeadimageUrl, new MHRCallbackListener<BindAccountBean>() {
			@Override
			public void onAsyncPreOriginal(String original) {
			}
			@Override
			public void onSuccess(BindAccountBean data) {
				ToastUtils.showTextByType(getString(R.string.str_bind_success), ToastUtils.ToastPersonType.SUCCEED);
			}
			@Override
			public void onFailure(HttpException e) {
				// The row is reset only when the exception is non-null. With a null exception
				// there is neither a toast nor a reset.
				if (null != e) {
					ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
							ToastUtils.ToastPersonType.FAILURE);
					resetBindState(bindType);
				}
			}
			@Override
			public void onCustomException(String code, String msg) {
				ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
				resetBindState(bindType);
			}
		});
	}

}
