/*
 * Holds the app's server addresses as public static strings shared by the whole process. URL and
 * Image_URL are base addresses that change through their setters. Most other fields are relative
 * procedure paths such as "query?proname=JJ0289" that callers append to a base, while LunBoTu and
 * SendCode are full addresses. Since the fields are plain mutable statics, any code can replace
 * them, and every later read sees the change, but strings already built from them do not.
 */
package utils;

import com.shop.helputil.TusSharedPreference;

public class URLinterface {
	
	/**
	 * The preference helper is created during class initialization, so MyApplication.context is
	 * read when this class is first loaded.
	 */
	private static TusSharedPreference tsp=new TusSharedPreference(MyApplication.context); 
	/**
	 * Static initializers run in textual order, so getURL here returns this field's own default
	 * value, null, and URL stays null until setURL is called. The same holds for Image_URL on the
	 * next line.
	 */
	public static String URL = getURL();
	public static String Image_URL =getImage_URL();
	/**
	 * SendCode is concatenated from this value at class load, so reassigning verify_URL_KCC
	 * afterwards does not change SendCode.
	 */
	public static String verify_URL_KCC="http://api.example/";
	public static String versionPath="Android_WF_AD";
	
	
	public static String getURL() {
		return URL;
	}

	/**
	 * Changes the base for later reads only; strings built from URL earlier keep the old value.
	 */
	public static void setURL(String uRL) {
		URL = uRL;
	}

	public static String getImage_URL() {
		return Image_URL;
	}

	/**
	 * Must run before SubMitImageUtils is first loaded, because that class copies Image_URL into
	 * its endpoint fields once.
	 */
	public static void setImage_URL(String image_URL) {
		Image_URL = image_URL;
	}
	/** 首页滚动新闻标题链接地址 */
	public static String urlNewList = "query?proname=JJ0289";  //列表
	/** 首页滚动新闻标题已读链接地址 */
	public static String urlReadNewList = "query?proname=JJ0291";  //已读
	/**
	 * Uses the same IN0059 procedure as urlBGQGSubMit. Other pairs also share one procedure:
	 * BuTieKouQueDing_URL and BuTieKouCheXiao_URL both use IN0S15, and GetBank and URLBank both
	 * use JJ0019.
	 */
	public static String urlReadNewListS = "work?proname=IN0059";  //已读
	/** 首页滚动新闻标题详情链接地址 */
	public static String urlNewDeailt = "query?proname=JJ0290";
	/** 待支付 */
	public static String ProduceXL = "query?proname=JJ0111";
	/** 待收货 */
	public static String ProduceLX = "query?proname=JJ0011";
	/** 查询补贴钱金额 */
	public static String BuTieKou_URL = "query?proname=JJ0004";
	/** 补贴确定 */
	public static String BuTieKouQueDing_URL = "work?proname=IN0S15";
	/** 补贴撤消 */
	public static String BuTieKouCheXiao_URL = "work?proname=IN0S15";
	/** 物流流信息*/
	public static String GetWuLiuliu_URL = "query?proname=JJ0112";
	/** 物流订单详情 */
	public static String GetWuLiuDetial_URL = "query?proname=JJ0114";
	/** 查询箱件信息*/
	public static String GetWuLiuNumDetial_URL = "query?proname=JJ0115";
	/** 物流订单详情 */
	public static String GetWuLiuDetial2_URL = "query?proname=JJ0113";
	/** 详情页面图片链接 */
	public static String ProduceDetialImg = "query?proname=JJ0054";

	/** 首页列表 */
	public static String HomeNewS = "query?proname=MJP112";
	
	/** 首页轮播图 */
	public static String LunBoTu= "http://api.example/mob/query?proname=JJ0146";
	/** 暗蛋进货 */
	public static String AnDanJinHuo = "query?proname=JJ0150";
	/** 提交暗蛋业绩 */
	public static String BaoDanJinHuo = "work?proname=IN0048";
	/** 待处理有单业绩 */
	public static String DDGJ_clqd = "query?proname=JJ0145";

	/** 大区经理 */
	public static String HomeToday_QYJL = "query?proname=JJ0159";
	/** 经销商 */
	public static String HomeToday_JXS = "query?proname=JJ0160";
	/** 总监 */
	public static String HomeToday_ZJ = "query?proname=JJ0162";

	/** 代分红提示大区 */
	public static String TiShi_QYJL = "query?proname=JJ0161";
	/** 代分红提示总监 */
	public static String TiShi_ZJ = "query?proname=JJ0163";

	/** 获取汇款大区 */
	public static String GetQYJL = "query?proname=JJ0165";

	/** 获取汇款省份 */
	public static String GetShengFen = "query?proname=JJ0164";

	/** 获取汇款区号查询 */
	public static String GetQHCX = "query?proname=JJ0166";

	/** 催单 */
	public static String CuiDan = "work?proname=IN0050";

	/** 待确认 */
	public static String DaiQueRen = "query?proname=JJ0167";

	/** 已确认 */
	public static String YiQueRen = "query?proname=JJ0168";

	/** 确认列表总计 */
	public static String ZongJi_HKQR = "query?proname=JJ0169";

	/** 确认汇款 */
	public static String QueRen_HKQR = "work?proname=IN0004";

	/** 获取订单银行 */
	public static String GetBank="query?proname="+"JJ0019";
	//查询销量
	public static String ChaXiaoLiang = "query?proname=JJ0170";

	/** 小量汇总 */
	public static String XiaoLiangHeJi = "query?proname=JJ0171";

	/** 查询汇总 */
	public static String ChaHuiKuangZongJi = "query?proname=JJ0172";

	/** 查报单 */
	public static String ChaBaoDan = "query?proname=JJ0173";

	/**  查报单汇总 */
	public static String ChaBaoDanZongJi = "query?proname=JJ0174";

	/** 获取验证码 */
	public static String SendCode = verify_URL_KCC + "mob/work?proname=DX0001";

	/** 查询星号 */
	public static String ChaXingHao = "query?proname=JJ0197";

	/** 获取订单银行规则 */
	public static String URLButieType = "query?proname=JJ0196";

	/** 查补贴（流向） */
	public static String URLChaBuTie = "query?proname=JJ0194";

	/** 查补贴汇总 */
	public static String uRLChaBuTieAll = "query?proname=JJ0195";

	/** 查星号详情 */
	public static String URLChaXingHaoDetial = "query?proname=JJ0198";

	/** 查补贴汇总 */
	public static String uRLChaXingHaoAll = "query?proname=JJ0204";

	/** 查询银行 */
	public static String URLBank = "query?proname=JJ0019";

	/** 星级汇款单获取OrderCode */
	public static String URL_XJHKD_OrderCode = "query?proname=JJ0203";

	/**  院庄查询 */
	public static String urlZhuangXiangChaXun = "query?proname=";

	/**  院庄查询详情 */
	public static String urlZhuangXiangChaXunDetial = "query?proname=";

	/**  门店档案 */
	public static String urlMenDianDangAn = "query?proname=JJ0207";

	/**  门店档案详情 */
	public static String urlMenDianDangAnXiangQing = "query?proname=JJ0208";

	/**  门店档案经办 */
	public static String urlMDDA_jb = "query?proname=JJ0209";

	/**  保广圈广 */
	public static String urlBGQG = "query?proname=JJ0215";

	/**  保广圈广提交 */
	public static String urlBGQGSubMit = "work?proname=IN0059";

	/**  安单绑点列表 */
	public static String urlAPDDetial = "query?proname=JJ0242";

	/**  提交店铺数据 */
	public static String urlSubMitShopData = "work?proname=IN0011";
	
	/**  提交店铺图片 */
	public static String urlShopImgSubMit="work?proname=UE0021";

	/**  查询店铺图片 */
	public static String urlShopImg = "query?proname=JJ0259";

	/**  补贴结算单 */
	public static String urlGetorderData = "query?proname=JJ0261";

	/**  提交补贴汇总 */
	public static String urlSubMitorderData = "work?proname=IN0074";

	/**  查询总补贴额度 */
	public static String urlGet_bt_amount = "query?proname=JJ0260";
	
	/**
	 * Has no initializer, so it holds null until some code assigns it.
	 */
	public static String AllNum;

}
