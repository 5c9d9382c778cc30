/*
 * Turns a ranking-theme response bean into a display model whose items list mixes ranking rows
 * with ad rows. The constructor copies the header fields and wraps each bean item as a RankItem of
 * type 0 that keeps its original index. It then builds a TopAd, sorts its slot positions together
 * with its ads, and inserts each ad the user has not recently closed as a RankItem of type 9 at
 * its slot. TopAd holds Ad entries, and each Ad holds its own list of Ads. The inner classes are
 * non-static, so the constructors supply throwaway objects as their enclosing instances.
 */
package com.soltetia.cartoon.entity;

import com.pridefen.ads.core.CTAdvanceNative;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.HomeRankThemeBean;
import com.soltetia.cartoon.bean.JsonBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.JsonCacheFacade;
import com.soltetia.cartoon.module.xfad.MaterialBean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeRankThemeEntity implements Serializable {

	
	private static final long serialVersionUID = -8324488972325979407L;
	
	private String icon;//主题图标
    private int moreSkipType;//更多-跳转的类型
    
    /**
     * Filled from the bean's more-skip parameter only when that parameter is present; otherwise
     * url stays null and category and subcategory stay 0.
     */
    private String url;
	private int category;
	private int subcategory;
	
    private String moreTitle;//更多-标题
    private TopAd topAd;
    /**
     * Holds ranking rows (itemType 0) and inserted ad rows (itemType 9) in display order; it stays
     * null when the bean has no items, and then no ads are inserted either.
     */
    private ArrayList<RankItem> items;//榜单列表
    
    /**
     * Also serves as the throwaway enclosing instance when RankItem objects are built from bean
     * items.
     */
    public HomeRankThemeEntity(){
    	super();
    }
    
    /**
     * A null bean leaves every field at its default, including a null topAd; otherwise topAd is
     * always set, even when the bean has no ad data.
     */
    public HomeRankThemeEntity(HomeRankThemeBean rankThemeBean){
    	
    	super();
    	
    	if(rankThemeBean != null){
    		
    		//主题图标
    		this.icon = StringUtils.safeToStringOrEmpty(rankThemeBean.getIcon());
    		this.moreTitle = StringUtils.safeToStringOrEmpty(rankThemeBean.getMoreTitle());
    		//更多-跳转的类型
    		this.moreSkipType = rankThemeBean.getMoreSkipType();
    		if(rankThemeBean.getMoreSkipParam() != null) {
    			this.url = rankThemeBean.getMoreSkipParam().getUrl();
    			this.category = rankThemeBean.getMoreSkipParam().getCategory();
    			this.subcategory = rankThemeBean.getMoreSkipParam().getSubcategory();
    		}
    		if(!StringUtils.isEmptyList(rankThemeBean.getItems())){
    			ArrayList<RankItem> rankItems = new ArrayList<HomeRankThemeEntity.RankItem>();
    			for(int i = 0; i < rankThemeBean.getItems().size(); i++){
    				HomeRankThemeBean.Item item = rankThemeBean.getItems().get(i);
    				// RankItem is a non-static inner class, so it needs an outer object; a fresh
    				// empty HomeRankThemeEntity fills that role and is serialized along with each
    				// item.
    				RankItem rankItem = new HomeRankThemeEntity().new RankItem(item);
    				// Position is the row's index in the bean list and is set before ads are
    				// inserted, so it keeps the original rank index even after ads shift the row
    				// within items.
    				rankItem.setPosition(i);
    				rankItem.setItemType(0);//榜单条目
    				rankItems.add(rankItem);
    			}
    			this.items = rankItems;
    		}
    		
    		topAd = new TopAd(rankThemeBean.getTopAd());
    		
    		// Ads are merged only when there is at least one slot position, at least one ad and at
    		// least one ranking row to place them among.
    		if(topAd.getAdIndexPosition() != null && topAd.getAdIndexPosition().length > 0
    				&& !StringUtils.isEmptyList(topAd.getAds()) && !StringUtils.isEmptyList(items)){
    			//入库缓存拿出来判断是否在规定时间之后关闭
    			sortAds(topAd.getAdIndexPosition(),topAd.getAds());
    			// Counts the ads already inserted; each one pushes later ranking rows one place
    			// down, so later indices are shifted by this count.
    			int adSize = 0;
    			for(int z = 0; z < topAd.getAdIndexPosition().length; z++){
    				// A position beyond the end of the ad list has no ad to place, so the loop
    				// stops at whichever of the two is shorter.
    				if(topAd.getAds().size() <= z){
    					break;
    				}
    				TopAd.Ad ad = topAd.getAds().get(z);
    				// Looks up the cached record for this ad id; its time, when above 0, is taken
    				// as a past timestamp in milliseconds and compared with the current time.
    				JsonBean jsonBean =JsonCacheFacade.getJsonBeanByType(17,ad.getAdId());
    				boolean isShowAd = true;
    				if(jsonBean.getTime() > 0){
    					long effectiveTime = System.currentTimeMillis()- jsonBean.getTime();
    					// The ad is hidden while the elapsed time is positive and under
    					// effectiveCloseTime minutes: a stored time 10 minutes ago with
    					// effectiveCloseTime 30 gives 600000 < 1800000, so it is hidden, while
    					// effectiveCloseTime 0 never hides it and a stored time in the future does
    					// not either.
    					if(effectiveTime > 0 && effectiveTime < ad.getEffectiveCloseTime()*60*1000){
    						isShowAd = false;
    					}
    				}
    				
    				if(isShowAd && topAd.getAds().size() > z){
    					RankItem rankItem = new RankItem();
    					rankItem.setAd(ad);
    					rankItem.setItemType(9);//广告条目
    						// Slots are 1-based and count ranking rows. With 5 rows and sorted
    						// slots [1, 3], the first ad goes to index 0 + 0 = 0 and the second to
    						// index 2 + 1 = 3, giving ad, row0, row1, ad, row2 and so on. Slots of
    						// 0 or below are clamped to the front.
    						int index = topAd.getAdIndexPosition()[z]-1;//广告从1开始，所以要减1
    						index = index < 0?0:index;
    						index = adSize + index;
    						// A slot past the current end appends the ad instead of failing with
    						// an index out of range.
    						if(index >= items.size()){
    		    				items.add(rankItem);
    		    			}else{
    		    				items.add(index, rankItem);
    		    			}
    						adSize++;
    				}
    				
    			}
    		}
    		
    		
    	}
    }
    
    /**
     * Sorts nums ascending in place with a pairwise exchange sort and mirrors each swap in ads, so
     * ads.get(k) keeps matching nums[k]; for example, nums [3, 1] with ads [A, B] becomes [1, 3]
     * with [B, A].
     */
    private void sortAds(int[] nums,ArrayList<TopAd.Ad> ads){
    	for(int i = 0; i < nums.length; i++){
    		for(int j = i + 1;j < nums.length; j++){
    			if(nums[i] > nums[j]){
    				int temp = nums[i];
    				nums[i] = nums[j];
    				nums[j] = temp;
    				// When ads is shorter than nums, a swap that involves an index past its end
    				// moves only the number and leaves that ad where it was.
    				if(i < ads.size() && j < ads.size()){
    					TopAd.Ad temp_ad = ads.get(i);
        				ads.set(i,ads.get(j));
        				ads.set(j,temp_ad);
    				}
    			}
    		}
    	}
    }


    public String getIcon() {
		return icon;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}


	public int getMoreSkipType() {
		return moreSkipType;
	}


	public void setMoreSkipType(int moreSkipType) {
		this.moreSkipType = moreSkipType;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public int getCategory() {
		return category;
	}


	public void setCategory(int category) {
		this.category = category;
	}


	public int getSubcategory() {
		return subcategory;
	}


	public void setSubcategory(int subcategory) {
		this.subcategory = subcategory;
	}


	public String getMoreTitle() {
		return moreTitle;
	}


	public void setMoreTitle(String moreTitle) {
		this.moreTitle = moreTitle;
	}


	public ArrayList<RankItem> getItems() {
		return items;
	}


	public void setItems(ArrayList<RankItem> items) {
		this.items = items;
	}


	public TopAd getTopAd() {
		return topAd;
	}


	public void setTopAd(TopAd topAd) {
		this.topAd = topAd;
	}

    
    /**
     * Holds the slot positions and the ads meant for them, paired by index; the Ads and Ad classes
     * are declared inside it, so they need a TopAd as their enclosing instance.
     */
    public class TopAd implements Serializable{
    	
		private static final long serialVersionUID = -7371127682405442537L;
		private int[] adIndexPosition;//广告位在列表中的索引位置;
	    private ArrayList<Ad> ads;//广告位内容，对应上方数组
	    
	    public TopAd(){
	    	super();
	    }
	    
	    /**
	     * A null bean leaves both fields null; a bean with positions but an empty ad list leaves
	     * ads null, which makes the outer constructor skip ad insertion.
	     */
	    public TopAd(HomeRankThemeBean.TopAd topAdBean){
	    	super();
	    	
	    	if(topAdBean != null){
	    		this.adIndexPosition = topAdBean.getAdIndexPosition();
	    		if(!StringUtils.isEmptyList(topAdBean.getAds())){
	    			ads = new ArrayList<HomeRankThemeEntity.TopAd.Ad>();
	    			for(HomeRankThemeBean.TopAd.Ad adBean : topAdBean.getAds()){
		    			// Ad is an inner class of TopAd, so a fresh empty TopAd is made as the
		    			// outer object for each ad.
		    			Ad ad = new TopAd().new Ad(adBean);
		    			ads.add(ad);
		    		}
	    		}
	    		
	    	}
	    }

		public int[] getAdIndexPosition() {
			return adIndexPosition;
		}

		public void setAdIndexPosition(int[] adIndexPosition) {
			this.adIndexPosition = adIndexPosition;
		}

		public ArrayList<Ad> getAds() {
			return ads;
		}

		public void setAds(ArrayList<Ad> ads) {
			this.ads = ads;
		}


	/**
	 * Describes one ad linked to an Ad entry; besides the fields copied from the bean, it carries
	 * the native ad object, material, platform ad, ad item and loading flag, which the constructor
	 * does not fill and only the setters change.
	 */
	public class Ads implements Serializable{
		private static final long serialVersionUID = 7645591406392815084L;
		private int adId;//广告id
    	private int isShowAdSign;//是否需要展示广告标识 1：展示，-1：不展示
	    private String adSignUrl;//广告标识地址
	    private int shouldShowClose; //是否需要添加关闭按钮，是否根据effectiveCloseTime参数和其他标识，在规定时间后关闭  1：展示，-1：不展示
	    private int effectiveCloseTime; //关闭按钮消失时间，仅当shouldShowClose标识为1;的情况下此参数有效；0为不做要求，  非0为关闭标识在effectiveCloseTime分钟内不展示
	    private int width;//   间隔广告位宽，单位为像素
	    private int height;//  间隔广告位高，单位为像素
	    private GetAditemBean adItem;//广告内容
	    private int vendor;//广告平台渠道
		private String vendorPid;//广告渠道的pid
		private CTAdvanceNative advanceNative;//自渲染原生广告
		private int isIntergrated;//是否是接入平台1：需要表示：-1：不需要
		private MaterialBean materialBean;//素材对象
		private MangaPlatformAdBean mangaPlatformAd;//平台广告
		private String vendorName;//广告平台
		/**
		 * Starts false and is reset to false by the bean constructor; only setLoadingAd changes
		 * it.
		 */
		private boolean loadingAd = false;
	    public Ads(){
	    	super();
	    }
	    
	    /**
	     * A null bean leaves every field at its default; vendorName is copied as is, while
	     * adSignUrl and vendorPid pass through StringUtils.safeToStringOrEmpty.
	     */
	    public Ads(HomeRankThemeBean.TopAd.Ad.Ads adsBean){
	    	
	    	super();
	    	
	    	if(adsBean != null){
	    		this.adId = adsBean.getAdId();
	    		this.isShowAdSign = adsBean.getIsShowAdSign();
	    		this.adSignUrl = StringUtils.safeToStringOrEmpty(adsBean.getAdSignUrl());
	    		this.shouldShowClose = adsBean.getShouldShowClose();
	    		this.effectiveCloseTime = adsBean.getEffectiveCloseTime();
	    		this.width = adsBean.getWidth();
	    		this.height = adsBean.getHeight();
	    		this.vendor = adsBean.getVendor();
	    		this.vendorName = adsBean.getVendorName();
	    		this.vendorPid = StringUtils.safeToStringOrEmpty(adsBean.getVendorPid());
				this.isIntergrated = adsBean.getIsIntergrated();
				this.loadingAd = false;
	    	}
	    	
	    }

		public int getAdId() {
			return adId;
		}

		public void setAdId(int adId) {
			this.adId = adId;
		}

		public int getIsShowAdSign() {
			return isShowAdSign;
		}

		public void setIsShowAdSign(int isShowAdSign) {
			this.isShowAdSign = isShowAdSign;
		}

		public String getAdSignUrl() {
			return adSignUrl;
		}

		public void setAdSignUrl(String adSignUrl) {
			this.adSignUrl = adSignUrl;
		}

		public int getShouldShowClose() {
			return shouldShowClose;
		}

		public void setShouldShowClose(int shouldShowClose) {
			this.shouldShowClose = shouldShowClose;
		}

		public int getEffectiveCloseTime() {
			return effectiveCloseTime;
		}

		public void setEffectiveCloseTime(int effectiveCloseTime) {
			this.effectiveCloseTime = effectiveCloseTime;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public GetAditemBean getGetAditem() {
			return adItem;
		}

		public void setGetAditem(GetAditemBean adItem) {
			this.adItem = adItem;
		}

		public int getVendor() {
			return vendor;
		}

		public void setVendor(int vendor) {
			this.vendor = vendor;
		}

		public String getVendorPid() {
			return vendorPid;
		}

		public void setVendorPid(String vendorPid) {
			this.vendorPid = vendorPid;
		}

		public int getIsIntergrated() {
			return isIntergrated;
		}

		public void setIsIntergrated(int isIntergrated) {
			this.isIntergrated = isIntergrated;
		}

		public MaterialBean getMaterialBean() {
			return materialBean;
		}

		public void setMaterialBean(MaterialBean materialBean) {
			this.materialBean = materialBean;
		}

		public MangaPlatformAdBean getmMangaPlatformAdBean() {
			return mangaPlatformAd;
		}

		public void setmMangaPlatformAdBean(MangaPlatformAdBean mangaPlatformAd) {
			this.mangaPlatformAd = mangaPlatformAd;
		}
		public String getVendorName() {
			return vendorName;
		}

		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}

		public CTAdvanceNative getcTAdvanceNative() {
			return advanceNative;
		}

		public void setcTAdvanceNative(CTAdvanceNative advanceNative) {
			this.advanceNative = advanceNative;
		}

		public boolean isLoadingAd() {
			return loadingAd;
		}

		public void setLoadingAd(boolean loadingAd) {
			this.loadingAd = loadingAd;
		}

	    
    }

    /**
     * One ad for a slot: the object placed into a RankItem of type 9 and checked against the close
     * cache by its adId and effectiveCloseTime.
     */
    public class Ad implements Serializable{
    	
		private static final long serialVersionUID = -7272850433320692454L;
		private int adId;//广告id
    	private int isShowAdSign;//是否需要展示广告标识 1：展示，-1：不展示
	    private String adSignUrl;//广告标识地址
	    private int shouldShowClose; //是否需要添加关闭按钮，是否根据effectiveCloseTime参数和其他标识，在规定时间后关闭  1：展示，-1：不展示
	    private int effectiveCloseTime; //关闭按钮消失时间，仅当shouldShowClose标识为1;的情况下此参数有效；0为不做要求，  非0为关闭标识在effectiveCloseTime分钟内不展示
	    private int width;//   间隔广告位宽，单位为像素
	    private int height;//  间隔广告位高，单位为像素
	    private GetAditemBean adItem;//广告内容
	    private int vendor;//广告平台渠道
	    private String vendorPid;//广告渠道的pid
	    private int isIntergrated;//是否是接入平台1：需要表示：-1：不需要
	    private MaterialBean materialBean;//素材对象
	    private String vendorName;//广告平台
	    /**
	     * Child ads built from the bean's nested list; non-null whenever the bean was non-null,
	     * though possibly empty.
	     */
	    private ArrayList<Ads> ads;//关联的广告位
	    public Ad(){
	    	super();
	    }
	    
	    public Ad(HomeRankThemeBean.TopAd.Ad adBean){
	    	
	    	super();
	    	
	    	if(adBean != null){
	    		this.adId = adBean.getAdId();
	    		this.isShowAdSign = adBean.getIsShowAdSign();
	    		this.adSignUrl = StringUtils.safeToStringOrEmpty(adBean.getAdSignUrl());
	    		this.shouldShowClose = adBean.getShouldShowClose();
	    		this.effectiveCloseTime = adBean.getEffectiveCloseTime();
	    		this.width = adBean.getWidth();
	    		this.height = adBean.getHeight();
	    		this.vendor = adBean.getVendor();
	    		this.vendorName = adBean.getVendorName();
	    		this.vendorPid = StringUtils.safeToStringOrEmpty(adBean.getVendorPid());
				this.isIntergrated = adBean.getIsIntergrated();
				ads = new ArrayList<>();
				if(!StringUtils.isEmptyList(adBean.getAds())){
					for(HomeRankThemeBean.TopAd.Ad.Ads adsBean : adBean.getAds()){
						Ads ads_bean = new Ads(adsBean);
						ads.add(ads_bean);
					}
				}
	    		
	    	}
	    	
	    }

		public String getVendorName() {
			return vendorName;
		}

		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}

		public int getAdId() {
			return adId;
		}

		public void setAdId(int adId) {
			this.adId = adId;
		}

		public String getAdSignUrl() {
			return adSignUrl;
		}

		public void setAdSignUrl(String adSignUrl) {
			this.adSignUrl = adSignUrl;
		}

		public int getShouldShowClose() {
			return shouldShowClose;
		}

		public void setShouldShowClose(int shouldShowClose) {
			this.shouldShowClose = shouldShowClose;
		}

		public int getEffectiveCloseTime() {
			return effectiveCloseTime;
		}

		public void setEffectiveCloseTime(int effectiveCloseTime) {
			this.effectiveCloseTime = effectiveCloseTime;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public GetAditemBean getGetAditem() {
			return adItem;
		}

		public void setGetAditem(GetAditemBean adItem) {
			this.adItem = adItem;
		}

		public int getIsShowAdSign() {
			return isShowAdSign;
		}

		public void setIsShowAdSign(int isShowAdSign) {
			this.isShowAdSign = isShowAdSign;
		}

		public int getVendor() {
			return vendor;
		}

		public void setVendor(int vendor) {
			this.vendor = vendor;
		}

		public String getVendorPid() {
			return vendorPid;
		}

		public void setVendorPid(String vendorPid) {
			this.vendorPid = vendorPid;
		}

		public MaterialBean getMaterialBean() {
			return materialBean;
		}

		public void setMaterialBean(MaterialBean materialBean) {
			this.materialBean = materialBean;
		}

		public int getIsIntergrated() {
			return isIntergrated;
		}

		public void setIsIntergrated(int isIntergrated) {
			this.isIntergrated = isIntergrated;
		}

		public ArrayList<Ads> getAds() {
			return ads;
		}

		public void setAds(ArrayList<Ads> ads) {
			this.ads = ads;
		}
	    
    }

    }
    
    /**
     * One row of the ranking list: either a comic entry built from a bean item, or an ad holder
     * created empty with only ad and itemType set.
     */
    public class RankItem implements Serializable {
    	/**
		 *榜单实体
		 */
		
	    private String mangaName;//漫画名称
	    private String coverUrl;//漫画封面地址
	    private int mangaId;//漫画id
	    private String intro;//漫画简介
	    private String newestContent;//最近更新
	    private int hot;//热度
	    private int change;//上升或下降状态 0：没变化，1：上涨，-1：下降
	    private float score;//分数
	    private int isOver;//是否完结  返回1表示完结，返回-1表示更新中
	    /**
	     * 0 marks a ranking row and 9 an ad row, as set by the outer constructor; rows made with
	     * the no-arg constructor start as 0 until changed.
	     */
	    private int itemType = 0;
		/**
		 * Set only on ad rows; ranking rows leave it null.
		 */
		private TopAd.Ad ad;
	    private boolean checked = false;
	    /**
	     * Index of the row in the bean list; ad rows keep 0.
	     */
	    private int position;//该位置
	    
	    public RankItem(){
	    	super();
	    }
	    
	    /**
	     * Expects a non-null item, since its getters are called without a check; intro and
	     * newestContent are copied as is, while the name and cover pass through
	     * StringUtils.safeToStringOrEmpty.
	     */
	    public RankItem(HomeRankThemeBean.Item item){
	    	super();
	    	this.mangaName = StringUtils.safeToStringOrEmpty(item.getMangaName());
	        this.coverUrl = StringUtils.safeToStringOrEmpty(item.getMangaCoverimageUrl());
	        this.mangaId = item.getMangaId();
	        this.intro = item.getMangaIntro();
	        this.newestContent = item.getMangaNewestContent();
	        this.hot = item.getMangaHot();
	        this.change = item.getMangaChange();
	        this.score = item.getMangaScore();
	        this.isOver = item.getMangaIsOver();
	    }

		public int getIsOver() {
			return isOver;
		}

		public void setIsOver(int isOver) {
			this.isOver = isOver;
		}

		public String getMangaName() {
			return mangaName;
		}

		public void setMangaName(String mangaName) {
			this.mangaName = mangaName;
		}

		public String getCoverUrl() {
			return coverUrl;
		}

		public void setCoverUrl(String coverUrl) {
			this.coverUrl = coverUrl;
		}

		public int getMangaId() {
			return mangaId;
		}

		public void setMangaId(int mangaId) {
			this.mangaId = mangaId;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getNewestContent() {
			return newestContent;
		}

		public void setNewestContent(String newestContent) {
			this.newestContent = newestContent;
		}

		public int getHot() {
			return hot;
		}

		public void setHot(int hot) {
			this.hot = hot;
		}

		public int getChange() {
			return change;
		}

		public void setChange(int change) {
			this.change = change;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public float getScore() {
			return score;
		}

		public void setScore(float score) {
			this.score = score;
		}

		public TopAd.Ad getAd() {
			return ad;
		}

		public void setAd(TopAd.Ad ad) {
			this.ad = ad;
		}

		/**
		 * Does the same as setChecked.
		 */
		public void setCheckedState(boolean checked){
	    	this.checked = checked;
	    }

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public int getItemType() {
			return itemType;
		}

		public void setItemType(int itemType) {
			this.itemType = itemType;
		}
	    
	    
	    
    }

}
