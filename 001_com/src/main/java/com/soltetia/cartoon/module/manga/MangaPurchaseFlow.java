/*
 * Decides what happens when a user taps a chapter: open it, show an info dialog, send the user to
 * LoginActivity, or ask the server for its purchase status and maybe pay. Every entry point
 * funnels into openSectionChecked, which reads the section's authority bits and the current user's
 * paid-section map. Locked, unpaid sections then go through requestPurchaseStatus, the VIP limit
 * dialog, MultiSectionPayDialog or an automatic purchase. Outcomes reach the caller through
 * SectionClickListener. Paid sections are cached in a static map per user id, and the static
 * payInProgress flag blocks a second open while one is being handled.
 */
package com.soltetia.cartoon.module.manga;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CrGetChapterStatusBean;
import com.soltetia.cartoon.bean.PurchaseChapterBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.dialog.MultiSectionPayDialog;
import com.soltetia.cartoon.common.dialog.UpdateDownloadDialog;
import com.soltetia.cartoon.common.dialog.VipPmLimitDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.OfflineSectionStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

/**
 * Login gate, pay-dialog flow, and user paid-section map for manga chapter opening.
 */
public class MangaPurchaseFlow {
    /**
     * openSectionChecked sets this before any checks and ignores every call while it is true. This
     * class clears it only on the info-dialog and login branches. It is public, so other code can
     * read or reset it.
     */
    public static boolean payInProgress = false;

    // Key: userId → mangaId → sectionId → 1 when paid.
    private static SparseArray<SparseArray<HashMap<String, Integer>>> paidSectionsByUser = new SparseArray<>();

    public interface PayStatusCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * onSectionClick means the section may be opened, and onCancel covers most other outcomes; the
     * login redirect calls neither.
     */
    public interface SectionClickListener {
        void onSectionClick(MangaSectionEntity section);

        void onCancel();
    }

    public static void tryOpenSection(Activity activity, final int mangaId,
            final MangaSectionEntity section, final SectionClickListener listener,
            String loginToast) {
        // Portrait variant: dismissing the pay dialog reports onCancel to the listener.
        openSectionChecked(activity, false, mangaId, section, listener,
                new MultiSectionPayDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        notifyCancelled(listener);
                    }
                }, loginToast);
    }

    public static void tryOpenSectionWithCallback(Activity activity, final int mangaId,
            final MangaSectionEntity section, final SectionClickListener listener,
            MultiSectionPayDialog.DismissCallback payStatusListener, String loginToast) {
        // Lets the caller handle pay-dialog dismissal itself instead of receiving onCancel.
        openSectionChecked(activity, false, mangaId, section, listener, payStatusListener, loginToast);
    }

    /**
     * 漫画点击，判断是否需要登录，并触发登录回调{@link LoginActivity}界面
     */
    public static void tryOpenSectionWithLogin(Activity activity, boolean isHorizontal,
            final int mangaId, final MangaSectionEntity section, final SectionClickListener listener,
            String loginToast) {
        // Same as tryOpenSection, but passes the orientation on, so a horizontal caller gets a
        // full-width pay dialog.
        openSectionChecked(activity, isHorizontal, mangaId, section, listener,
                new MultiSectionPayDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        notifyCancelled(listener);
                    }
                }, loginToast);
    }


    /***
     * section 漫画章节信息*/
    public static void openSectionChecked(Activity activity, boolean isHorizontal, final int mangaId,
            final MangaSectionEntity section, final SectionClickListener listener, MultiSectionPayDialog.DismissCallback payStatusListener, String loginToast) {
        // A null section, or an open already in progress, is ignored without notifying the
        // listener.
        if (section == null || payInProgress) {
            return;
        }
        payInProgress = true;
        // Authority flag 2 without flag 1: only show the section's name and title in a dialog.
        if ((section.getAuthority() & 2) == 2 && (section.getAuthority() & 1) != 1) {
            // Authority 2 shows this dialog, while 3 skips it because bit 1 marks the section as
            // locked; the listener receives onCancel when the dialog is dismissed.
            showInfoDialog(activity, StringUtils.safeToStringOrEmpty(section.getSectionName()) + " "
                    + StringUtils.safeToStringOrEmpty(section.getSectionTitle()), listener);
            payInProgress = false;
            return;
        }
        // A locked section (bit 1) needs action unless the current user's map holds 1 for this
        // manga and section. The key is the section id as a string, matching markSectionPaid. A
        // missing user map, manga entry or section entry counts as unpaid.
        if ((getUserPaidMap() == null
                || getUserPaidMap().get(mangaId) == null
                || getUserPaidMap().get(mangaId).get(section.getSectionId() + "") == null
                || 1 != getUserPaidMap().get(mangaId).get(section.getSectionId() + ""))
                && (section.getAuthority() & 1) == 1) {
            // User id -1 is treated as logged out. LoginActivity is opened with the toast text as
            // extra "loginToast", and a ReadActivity is finished if the section asks for exit; the
            // listener is not called on this branch.
            if (UserSession.getUserId() == -1) {
                payInProgress = false;
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("loginToast", loginToast);
                activity.startActivity(intent);
                if (activity instanceof ReadActivity) {
                    if (section.isExitActivity()) {
                        activity.finish();
                    }
                }
                return;
            }
            // A logged-in user on any section type other than 4 or 5 gets a server status check;
            // that path returns here and reports later through its callbacks.
            if (section.getSectionType() != 4 && section.getSectionType() != 5) {
                requestPurchaseStatus(activity, isHorizontal, mangaId, section, listener, payStatusListener);
                return;
            }
        }
        // Already paid, not locked, or section type 4/5: open directly.
        if (listener != null) {
            listener.onSectionClick(section);
        }
    }

    /***
     * 判断章节支付状态回调
     * 1,是否低于持有的VIP或者充值不足
     * 2,不同状态弹不同支付对话框*/
    private static void requestPurchaseStatus(Activity activity, boolean isHorizontal, int mangaId, final MangaSectionEntity section, final SectionClickListener listener, MultiSectionPayDialog.DismissCallback payStatusListener) {
        if (section == null) {
            notifyCancelled(listener);
            return;
        }
        // Asks the server for this chapter's status, with the third argument fixed at 1; network
        // failures and server-side errors both report onCancel.
        ApiRequests.getAdultChapterStatus(mangaId, section.getSectionId(), 1, new MHRCallbackListener<CrGetChapterStatusBean>() {
            @Override
            public void onSuccess(final CrGetChapterStatusBean bean) {

                if (bean == null) {
                    notifyCancelled(listener);
                    return;
                }

                // If the activity is already finishing when the answer arrives, no dialog is shown
                // and the attempt is cancelled.
                if (section == null || (activity != null && activity.isFinishing())) {
                    notifyCancelled(listener);
                    return;
                }

                // Statuses 2 and 3 first pass the VIP limit check. When that dialog is shown,
                // confirming it makes the same choice as the branches below: the pay dialog for 2,
                // and automatic purchase or the pay dialog for 3. Dismissing it cancels. Either
                // way this callback returns at once; when the dialog is not shown, control falls
                // through to the status switch.
                if (bean.getStatus() == 2 || bean.getStatus() == 3) {
                    if(showVipDialogIfNeeded(bean, activity, new VipPmLimitDialog.PmLimitCallback() {
                        @Override
                        public void onConfirm() {
                            if (bean.getStatus() == 2) {
                                //直接支付，弹出对话框选择
                                showPayDialog(activity, isHorizontal, mangaId, section, bean, listener, payStatusListener);
                            } else if (bean.getStatus() == 3) {
                                //查询是否是自动支付
                                if(bean.getIsAutoPay()==1){
                                    queryPurchaseAndPay(activity, isHorizontal, mangaId, section, bean, listener, payStatusListener);
                                }else {
                                    //弹弹窗选择支付
                                    showPayDialog(activity, isHorizontal,mangaId, section, bean, listener, payStatusListener);
                                }

                            }
                        }

                        @Override
                        public void onDismissedWithoutConfirm() {
                            notifyCancelled(listener);
                        }
                    })) {
                        return;
                    }
                }

                // Statuses 0, 1 and 4 all make the section readable: it is cached as paid for the
                // current user and opened.
                if (bean.getStatus() == 0 || bean.getStatus() == 1) {
                    markSectionPaid(mangaId, section.getSectionId());
                    if (listener != null) {
                        listener.onSectionClick(section);
                    }
                } else if (bean.getStatus() == 2) {
                    //直接支付，弹出对话框选择
                    showPayDialog(activity, isHorizontal, mangaId, section, bean, listener, payStatusListener);
                } else if (bean.getStatus() == 3) {
                    //查询是否是自动支付
                    if(bean.getIsAutoPay()==1){
                        // Automatic payment buys the chapter right away without showing a dialog.
                        queryPurchaseAndPay(activity, isHorizontal, mangaId, section, bean, listener, payStatusListener);
                    }else {
                        //弹弹窗选择支付
                        showPayDialog(activity, isHorizontal,mangaId, section, bean, listener, payStatusListener);
                    }

                } else if (bean.getStatus() == 4) {
                    markSectionPaid(mangaId, section.getSectionId());
                    if (listener != null) {
                        listener.onSectionClick(section);
                    }
                } else if (bean.getStatus() == -1) {
                    // Status -1 shows a service-error toast before cancelling; any other unknown
                    // status cancels with no toast.
                    ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                    notifyCancelled(listener);
                } else {
                    notifyCancelled(listener);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                notifyCancelled(listener);
            }

            @Override
            public void onFailure(HttpException exception) {
                notifyCancelled(listener);
            }
        });
    }


    /** 只对当前用户生效 */
    private static SparseArray<HashMap<String, Integer>> ensureUserPaidMap() {
        // Keyed by the user id at call time, so each user's paid sections stay apart; a missing
        // entry is created empty.
        SparseArray<HashMap<String, Integer>> paidMap = paidSectionsByUser.get(UserSession.getUserId());
        if (paidMap == null) {
            paidMap = new SparseArray<>();
            paidSectionsByUser.put(UserSession.getUserId(), paidMap);
        }
        return paidMap;
    }

    /** 只对当前用户生效 */
    public static SparseArray<HashMap<String, Integer>> getUserPaidMap() {
        // May return null when the current user has no entry yet; openSectionChecked treats that
        // as unpaid.
        return paidSectionsByUser.get(UserSession.getUserId());
    }

    public static void setUserPaidMap(HashMap<String, Integer> sectionPayMap, int mangaId) {
        // Null or empty input is ignored, so this never removes a manga's paid entries. Otherwise
        // the stored map for the manga is created if needed, emptied and refilled from the
        // argument's entries.
        if (sectionPayMap != null && sectionPayMap.size() > 0) {
            SparseArray<HashMap<String, Integer>> userPayMap = paidSectionsByUser.get(UserSession.getUserId());
            if (userPayMap == null) {
                userPayMap = new SparseArray<>();
                paidSectionsByUser.put(UserSession.getUserId(), userPayMap);
            }
            HashMap<String, Integer> map = userPayMap.get(mangaId);
            if (map == null) {
                map = new HashMap<>();
            }
            map.clear();
            map.putAll(sectionPayMap);
            userPayMap.put(mangaId, map);
        }
    }

    public static void markSectionPaid(int mangaId, int sectionId) {
        // Records the section as paid (value 1 under the section id as a string) for the current
        // user, then removes the same user, manga and section from OfflineSectionStore.
        SparseArray<HashMap<String, Integer>> payMap = ensureUserPaidMap();
        HashMap<String, Integer> sectionPayMap = payMap.get(mangaId);
        if (sectionPayMap == null) {
            sectionPayMap = new HashMap<>();
        }
        sectionPayMap.put(sectionId + "", 1);
        payMap = ensureUserPaidMap();
        payMap.put(mangaId, sectionPayMap);
        OfflineSectionStore.deleteItem(UserSession.getUserId(), mangaId, sectionId);
    }

    private static void showPayDialog(Activity activity, boolean isHorizontal, final int mangaId, final MangaSectionEntity section, CrGetChapterStatusBean bean, final SectionClickListener listener, MultiSectionPayDialog.DismissCallback payStatusListener) {
        // The dismiss listener comes from the caller; tryOpenSection and tryOpenSectionWithLogin
        // pass one that reports onCancel.
        final MultiSectionPayDialog payDialog = new MultiSectionPayDialog(activity);
        payDialog.setDismissListener(payStatusListener);
        payDialog.setPurchaseListener(new MultiSectionPayDialog.PurchaseListener() {
            @Override
            public void onPurchase(Integer[] sectionIds) {
                // When the dialog reports which sections were bought, each is cached as paid
                // before the tapped section opens; the form without ids opens it without caching
                // anything.
                if (sectionIds != null) {
                    for (Integer sectionId : sectionIds) {
                        markSectionPaid(mangaId, sectionId);
                    }
                }
                if (listener != null) {
                    listener.onSectionClick(section);
                }
            }

            @Override
            public void onPurchase() {
                if (listener != null) {
                    listener.onSectionClick(section);
                }
            }
        });
        // Horizontal callers get a full-width dialog.
        payDialog.setFullWidth(isHorizontal);
        payDialog.bindChapterStatus(section.getSectionId(), section.getSectionName(), section.getSectionTitle(), mangaId, bean);
        payDialog.show();
    }

    private static void queryPurchaseAndPay(Activity activity, boolean isHorizontal, int mangaId, final MangaSectionEntity section, CrGetChapterStatusBean bean, final SectionClickListener listener, MultiSectionPayDialog.DismissCallback payStatusListener) {
        if ( section == null ) {
            notifyCancelled(listener);
            return;
        }
        // Buys only the tapped section. Status 0 falls back to the pay dialog. Status 1 caches the
        // section as paid, toasts success and opens it. Status 2 toasts a service error and
        // cancels. Any other status calls neither listener method.
        ApiRequests.purchaseChapter(mangaId, new Integer[]{section.getSectionId()}, new MHRCallbackListener<PurchaseChapterBean>() {
            @Override
            public void onSuccess(PurchaseChapterBean purchaseBean) {
                if (purchaseBean == null) {
                    notifyCancelled(listener);
                } else {
                    if (purchaseBean.getStatus() == 0) {
                        showPayDialog(activity, isHorizontal, mangaId, section, bean, listener, payStatusListener);
                    } else if (purchaseBean.getStatus() == 1) {
                        markSectionPaid(mangaId, section.getSectionId());
                        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                        if (listener != null) {
                            listener.onSectionClick(section);
                        }
                    } else if (purchaseBean.getStatus() == 2) {
                        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                        notifyCancelled(listener);
                    }
                }

            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                notifyCancelled(listener);
            }

            @Override
            public void onFailure(HttpException exception) {
                notifyCancelled(listener);
            }
        });
    }

    public static void showLoginRequiredDialog(final Activity activity, final SectionClickListener listener) {
        // Both buttons dismiss the dialog, and each dismissal reports onCancel, including after
        // the login screen is started, so this dialog never leads to onSectionClick.
        final DownloadDialog downloadDialog = new DownloadDialog(activity);
        downloadDialog.setInfo(ManhuarenApplication.getInstance().getString(R.string.str_pay_login_info));
        downloadDialog.setLeftButton(ManhuarenApplication.getInstance()
                .getString(R.string.str_not_ed), ManhuarenApplication.getInstance().getResources()
                .getColor(R.color.color_4), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setRightButton(ManhuarenApplication.getInstance()
                .getString(R.string.str_go_login), ManhuarenApplication.getInstance().getResources()
                .getColor(R.color.color_8), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadDialog.dismiss();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                notifyCancelled(listener);
            }
        });
        downloadDialog.show();
    }

    public static void showInfoDialog(final Activity activity, String info, final SectionClickListener listener) {
        UpdateDownloadDialog updateDownloadDialog = new UpdateDownloadDialog(activity);
        updateDownloadDialog.setTitleText(info);
        updateDownloadDialog.show();
        // The dismiss listener is attached after show(); dismissing the dialog reports onCancel.
        updateDownloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                notifyCancelled(listener);
            }
        });
    }

    private static void notifyCancelled(SectionClickListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * VIP status = 2 时弹出提示框*/
    public static boolean showVipDialogIfNeeded(CrGetChapterStatusBean bean, Context context, VipPmLimitDialog.PmLimitCallback pmLimitCallback) {
        // Shows the dialog only when the manga is VIP (1), VIP info is present and its status is
        // 2. A true result means the callback now decides the outcome. bean must not be null.
        if (bean.getMangaIsVip() == 1 && bean.getVip() != null && bean.getVip().getVipStatus() == 2) {
            VipPmLimitDialog vipPmLimitDialog = new VipPmLimitDialog(context);
            vipPmLimitDialog.setCallback(pmLimitCallback);
            vipPmLimitDialog.show();
            return true;
        } else {
            return false;
        }
    }

}
