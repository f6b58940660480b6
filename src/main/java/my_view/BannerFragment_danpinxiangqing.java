/*
 * Shows a product-detail banner whose image URL is built from the type mark given to the
 * constructor, loading it through IMAGEUtils into the banner_image view of fragment_banner.
 */
package my_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.iDengBao.PlaceOrder.R;

import java.util.ArrayList;

import utils.IMAGEUtils;
import utils.URLinterface;

/**
 * 用于商品详情广告栏
 *
 */
public class BannerFragment_danpinxiangqing extends Fragment {
    private ArrayList<Integer> headList=new ArrayList<Integer>();
    private String ss = "";
	public BannerFragment_danpinxiangqing(String typeMark) {
		ss = typeMark;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.banner_image);
        int position= this.getArguments().getInt("position");
        // Every page shows the same image, e.g. typeMark "x.jpg" gives Image_URL +
        // "salsa/product_photo/x.jpg" whatever position was read, though getArguments() must still
        // be set for that read.
        IMAGEUtils.displayImage(URLinterface.Image_URL+"salsa/product_photo/"+ss, img);
        return view;
    }
}
