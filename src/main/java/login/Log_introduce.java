/*
 * Presents a swipeable introduction of three full-screen images, then lets the user continue to
 * LoginActivity. onCreate records a first-run flag in the "userdate" preferences, fills the
 * ViewFlipper with one ImageView per drawable and routes touches to a GestureDetector, whose
 * onFling moves between pages. The pack field mirrors the flipper's current page index, so fling
 * handling can stop at both ends and show the go_now link only on the last page.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.iDengBao.PlaceOrder.R;

public class Log_introduce extends Activity implements
        GestureDetector.OnGestureListener {
    private ViewFlipper log_ViewFlipper; // AVIEWFLIPPER用于每次加载一个背景图片
    private ImageView log_image1;
    private GestureDetector myGestureDetector = null;
    /**
     * Holds the current page index, kept in step with the flipper by onFling; it ranges from 0 to
     * 2.
     */
    private int pack = 0;
    private Boolean isfirst;
    private TextView go_now;
    // 下面的int数组是绑定开场图数组。
    private int[] imagedte = {R.drawable.defouly_1_k,
            R.drawable.defouly_2_z, R.drawable.defouly_3_z,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_introduce);
        // 下面的UI获取是多图展示组件。
        log_ViewFlipper = (ViewFlipper) findViewById(R.id.log_viewflipper);
        // 下面的UI获取用于立即跳转至登陆页面。
        go_now = (TextView) findViewById(R.id.go_now);
        go_now.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Log_introduce.this,
                        LoginActivity.class);
                startActivity(intent);
                Log_introduce.this.finish();
            }
        });
        // Runs on every launch of this screen, storing the string "true" under "isfirst" in the
        // private "userdate" preferences.
        wirte_date("isfirst", "true");
        myGestureDetector = new GestureDetector(this);
        // 此处就是创造多个imageview组件放入同一个viewflipper中。
        for (int i = 0; i < 3; i++) {
            log_image1 = new ImageView(this);
            int id = imagedte[i];
            log_image1.setImageResource(id);
            log_image1.setScaleType(ImageView.ScaleType.FIT_XY);
            log_ViewFlipper.addView(log_image1, new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        }
    }

    // 将触摸事件交给手势检测器处理。
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the detector, which calls back into the listener methods below;
        // only onFling acts on them.
        return myGestureDetector.onTouchEvent(event);
    }
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }
    // 有向哪个方面滑动进行的实现过程在这里
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A leftward drag of more than 50 pixels advances one page. For example, a start x of 300
        // and an end x of 200 give 100 > 50, so on page 1 the link appears, pack becomes 2 and the
        // flipper moves to the last page. At pack 2, further left flings do nothing.
        if (e1.getX() - e2.getX() > 50) {
            log_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_in));
            log_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.push_left_out));
            if (pack != 2) {
                if (pack == 1) {
                    go_now.setVisibility(View.VISIBLE);
                }
                pack++;
                log_ViewFlipper.showNext();
            }
        } else if (e1.getX() - e2.getX() < -50) {
            // A rightward drag of more than 50 pixels goes back one page unless the first page is
            // showing. The link is hidden whenever the user moves back, so it shows only on the
            // last page.
            if (pack > 0) {
                log_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
                        this, R.anim.push_right_in));
                log_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
                        this, R.anim.push_right_out));
                log_ViewFlipper.showPrevious();
                pack--;
                go_now.setVisibility(View.GONE);
            }
        }
        // Returns true for every fling, including ones too short to change pages.
        return true;
    }
    private void wirte_date(String date, String pake) {
        // commit writes the value synchronously before returning, so the flag is stored by the
        // time onCreate continues.
        SharedPreferences mySharedPreferences = getSharedPreferences(
                "userdate", Activity.MODE_PRIVATE);
        // 实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // 用putString的方法保存数据
        editor.putString(date, pake);
        // 提交当前数据
        editor.commit();
    }
}
