/*
 * Carries the purchase state of a chapter as a serializable object: coin prices and balances,
 * auto-pay and batch-purchase flags, unlock and free-since dates, promotion display settings, VIP
 * data and a list of ChapterCost options. Each ChapterCost groups a position, a chapter count, an
 * Integer list of chapters, three coin amounts, a preferential text, a balance-shortfall flag and
 * an isWhole flag, and nests a ChapterInfo title/content pair and a Discount color/content pair.
 * All members are plain accessors and nothing is computed or validated, so unset ints read 0 and
 * unset objects read null.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CrGetChapterStatusBean implements Serializable{
    private static final long serialVersionUID = -477050434458111145L;
    /**
     * Null until setChapterCost is called; the getter returns this same list, so changes a caller
     * makes to it show up in the bean.
     */
    private ArrayList<ChapterCost> 	chapterCost;		
    private int 					status;				
    /**
     * mangaCoin and originalMangaCoin sit beside the two balances below; none is derived from
     * another here, so a caller that changes one must update the related ones itself.
     */
    private int 					mangaCoin;
    private int 					remainingMangaCoin;			// 可用漫币  即通过普通方式获得的
    private int 					remainingGiftCoin;			// 可用的赠送漫币
    private int 					isAutoPay;			        // 是否开启自动购买（本话） 0:否 1:是
    private int 					chapterId;
    private int 					isShowBatch;			    // 批量购买按钮是否显示 0:否 1:是
    private int 					hasUnlockDate;				// 1:有 0:没有
    /**
     * Kept as raw strings; unlike promotionEndTime, no format is noted for them and nothing here
     * parses them.
     */
    private String 					beFreeSince;
    private String 					launchDate;
    /**
     * Int flags read 0 both when set to 0 and when never set, so the two cases cannot be told
     * apart from the bean.
     */
    private int 					isUserSet;
    private int 					defaultAutoPay;
    private int 					originalMangaCoin;
    /**
     * The promotion fields are independent values; nothing here checks that a description or end
     * time exists when isVipPromotion is set.
     */
    private int 					isVipPromotion;
    private String 					promotionDescription;
    private int 					showPromotionTimeType;		// 1:显示到点时分秒 2:显示到天 3:不显示时间
    private String 					promotionEndTime;			// yyyy-MM-dd HH:mm:ss
    private String 					chargeStrategy;				// 新商业化策略vip
    /**
     * Null unless setVip is called; VipBean must also be Serializable for this bean to serialize
     * with a non-null vip.
     */
    private VipBean 				vip;
    private int 					mangaIsVip;					// 0:非vip 1:vip
    private String 					vipOpenPrompt;
    
	public ArrayList<ChapterCost> getChapterCost() {
		return chapterCost;
	}
	public void setChapterCost(ArrayList<ChapterCost> chapterCost) {
		this.chapterCost = chapterCost;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getMangaCoin() {
		return mangaCoin;
	}
	public void setMangaCoin(int mangaCoin) {
		this.mangaCoin = mangaCoin;
	}
	public int getRemainingMangaCoin() {
		return remainingMangaCoin;
	}
	public void setRemainingMangaCoin(int remainingMangaCoin) {
		this.remainingMangaCoin = remainingMangaCoin;
	}
	public int getRemainingGiftCoin() {
		return remainingGiftCoin;
	}
	public void setRemainingGiftCoin(int remainingGiftCoin) {
		this.remainingGiftCoin = remainingGiftCoin;
	}
	public int getIsAutoPay() {
		return isAutoPay;
	}
	public void setIsAutoPay(int isAutoPay) {
		this.isAutoPay = isAutoPay;
	}
	public int getChapterId() {
		return chapterId;
	}
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	public int getIsShowBatch() {
		return isShowBatch;
	}
	public void setIsShowBatch(int isShowBatch) {
		this.isShowBatch = isShowBatch;
	}
	public int getHasUnlockDate() {
		return hasUnlockDate;
	}
	public void setHasUnlockDate(int hasUnlockDate) {
		this.hasUnlockDate = hasUnlockDate;
	}
	public String getBeFreeSince() {
		return beFreeSince;
	}
	public void setBeFreeSince(String beFreeSince) {
		this.beFreeSince = beFreeSince;
	}
	public String getLaunchDate() {
		return launchDate;
	}
	public void setLaunchDate(String launchDate) {
		this.launchDate = launchDate;
	}
	public int getIsUserSet() {
		return isUserSet;
	}
	public void setIsUserSet(int isUserSet) {
		this.isUserSet = isUserSet;
	}
	public int getDefaultAutoPay() {
		return defaultAutoPay;
	}
	public void setDefaultAutoPay(int defaultAutoPay) {
		this.defaultAutoPay = defaultAutoPay;
	}
	public int getOriginalMangaCoin() {
		return originalMangaCoin;
	}
	public void setOriginalMangaCoin(int originalMangaCoin) {
		this.originalMangaCoin = originalMangaCoin;
	}
	public int getIsVipPromotion() {
		return isVipPromotion;
	}
	public void setIsVipPromotion(int isVipPromotion) {
		this.isVipPromotion = isVipPromotion;
	}
	public String getPromotionDescription() {
		return promotionDescription;
	}
	public void setPromotionDescription(String promotionDescription) {
		this.promotionDescription = promotionDescription;
	}
	public int getShowPromotionTimeType() {
		return showPromotionTimeType;
	}
	public void setShowPromotionTimeType(int showPromotionTimeType) {
		this.showPromotionTimeType = showPromotionTimeType;
	}
	public String getPromotionEndTime() {
		return promotionEndTime;
	}
	public void setPromotionEndTime(String promotionEndTime) {
		this.promotionEndTime = promotionEndTime;
	}
	public String getChargeStrategy() {
		return chargeStrategy;
	}
	public void setChargeStrategy(String chargeStrategy) {
		this.chargeStrategy = chargeStrategy;
	}
	public VipBean getVip() {
		return vip;
	}
	public void setVip(VipBean vip) {
		this.vip = vip;
	}
	public int getMangaIsVip() {
		return mangaIsVip;
	}
	public void setMangaIsVip(int mangaIsVip) {
		this.mangaIsVip = mangaIsVip;
	}
	public String getVipOpenPrompt() {
		return vipOpenPrompt;
	}
	public void setVipOpenPrompt(String vipOpenPrompt) {
		this.vipOpenPrompt = vipOpenPrompt;
	}
	/**
	 * Non-static inner class: each instance needs an enclosing CrGetChapterStatusBean (created as
	 * outer.new ChapterCost()) and keeps a hidden reference to it, so serializing a ChapterCost
	 * also writes that enclosing bean.
	 */
	public class ChapterCost  implements Serializable{

		private static final long serialVersionUID = -7639643065182336337L;
		
		private int 				position;					/*连续展示章节的角标*/
		private ChapterInfo 		chapterInfo;				// 展示当前章节的信息，用*标记
		private int 				chapterCount;				// 本次展示的章节数
		/**
		 * Three coin fields per option with no rule tying them; for example, nothing here computes
		 * or checks whether mangaCoin equals originalMangaCoin minus preferentialMangaCoin.
		 */
		private int 				mangaCoin;
		private int 				originalMangaCoin;
		private String 				preferentialInfo;
		private int 				preferentialMangaCoin;
		/**
		 * Separate from chapterCount; nothing keeps chapterCount equal to chapters.size(), and the
		 * list is null until set.
		 */
		private ArrayList<Integer> 	chapters;
		/**
		 * Null when no discount is set; Discount is also an inner class, so it needs a ChapterCost
		 * instance to exist.
		 */
		private Discount 			discount;
		private int 				isLackOfBalance;			/*标记是否欠费  1:欠费 */
		private int 				isWhole;
		public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
		public ChapterInfo getChapterInfo() {
			return chapterInfo;
		}
		public void setChapterInfo(ChapterInfo chapterInfo) {
			this.chapterInfo = chapterInfo;
		}
		public int getChapterCount() {
			return chapterCount;
		}
		public void setChapterCount(int chapterCount) {
			this.chapterCount = chapterCount;
		}
		public int getMangaCoin() {
			return mangaCoin;
		}
		public void setMangaCoin(int mangaCoin) {
			this.mangaCoin = mangaCoin;
		}
		public int getOriginalMangaCoin() {
			return originalMangaCoin;
		}
		public void setOriginalMangaCoin(int originalMangaCoin) {
			this.originalMangaCoin = originalMangaCoin;
		}
		public String getPreferentialInfo() {
			return preferentialInfo;
		}
		public void setPreferentialInfo(String preferentialInfo) {
			this.preferentialInfo = preferentialInfo;
		}
		public int getPreferentialMangaCoin() {
			return preferentialMangaCoin;
		}
		public void setPreferentialMangaCoin(int preferentialMangaCoin) {
			this.preferentialMangaCoin = preferentialMangaCoin;
		}
		public ArrayList<Integer> getChapters() {
			return chapters;
		}
		public void setChapters(ArrayList<Integer> chapters) {
			this.chapters = chapters;
		}
		public Discount getDiscount() {
			return discount;
		}
		public void setDiscount(Discount discount) {
			this.discount = discount;
		}
		public int getIsLackOfBalance() {
			return isLackOfBalance;
		}
		public void setIsLackOfBalance(int isLackOfBalance) {
			this.isLackOfBalance = isLackOfBalance;
		}
		public int getIsWhole() {
			return isWhole;
		}
		public void setIsWhole(int isWhole) {
			this.isWhole = isWhole;
		}

		/**
		 * Inner class of ChapterCost, so an instance needs an existing ChapterCost and, through
		 * it, the outer bean.
		 */
		public class ChapterInfo  implements Serializable{
			private static final long serialVersionUID = -3010658701169470183L;
			private String title;
			private String content;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}
		}
		
		/**
		 * Color and content are plain strings; no color format is parsed or checked here.
		 */
		public class Discount  implements Serializable{
			private static final long serialVersionUID = -2394919648398644288L;
			private String color;
			private String content;
			public String getColor() {
				return color;
			}
			public void setColor(String color) {
				this.color = color;
			}
			public String getContent() {
				return content;
			}
			public void setContent(String content) {
				this.content = content;
			}
			
		}
	}

}
