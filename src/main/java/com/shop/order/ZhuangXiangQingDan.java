package com.shop.order;

import android.app.Activity;

/**
 * 订单装箱单页面
 * 
 */
public class ZhuangXiangQingDan extends Activity {
}
