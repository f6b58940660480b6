/*
 * Shows one banner image for a pager page: the image URIs are handed in at construction, and
 * onCreateView takes the URI at the index stored under "position" in the fragment arguments and
 * loads it asynchronously through the shared ImageLoader with the options built in the
 * constructor.
 */
package my_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.iDengBao.PlaceOrder.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**
 * 用于广告栏
 *
 */
public class BannerFragment extends Fragment {
	
    private ArrayList<String> headList=new ArrayList<String>();

    
    public DisplayImageOptions options;   //  用于异步加载图片
    
    public BannerFragment() {
    	
    }
    /**
     * Only this constructor builds options; the no-argument one leaves options null and headList
     * empty.
     */
    public BannerFragment(ArrayList<String> list_imageUris) {
		headList = list_imageUris;
		 options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.banne_icon) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.banne_icon) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.banne_icon) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true) //加载图片时的缓存策略
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.resetViewBeforeLoading(true) // 设置加载前是否清空之前的bitmap对象
			.displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
			.build();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.banner_image);
        // The arguments must hold "position"; the index is not range-checked before the lookup.
        int position= this.getArguments().getInt("position");
        try {
        	  //  通过异步加载图片
			ImageLoader.getInstance().displayImage(headList.get(position), img, options);
		} catch (Exception e) {
			  // An index outside the list lands here, e.g. position 3 with three URIs; an empty
			  // URI is shown, which the options turn into banne_icon.
			  ImageLoader.getInstance().displayImage("", img, options);
		}
        
        return view;
    }
    
}
