/*
 * Builds the horizontal bottom bar of a camera screen: four tab items inflated from item_tab sit
 * on either side of a CaptureButton in the middle, and confirm/cancel image views, a return button
 * and a tip text are built alongside them. CaptureButton events are forwarded to an outside
 * CaptureListener and also start the tip fade and the slide-in of the confirm/cancel views. Tab
 * clicks report an index through OnTabClickListener, while the second tab opens a dialog whose
 * selection fires OnSyClickListener. The bar's size is computed once in the constructor from the
 * screen width and orientation, and onMeasure enforces it. Listeners may be set at any time,
 * because each callback null-checks the listener before calling it.
 */
package com.teldatec.baselibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldatec.baselibrary.listener.CaptureListener;
import com.teldatec.baselibrary.listener.ClickListener;
import com.teldatec.baselibrary.listener.ReturnListener;
import com.teldatec.baselibrary.listener.TypeListener;
import com.teldatec.baselibrary.util.DensityUtil;
import com.teldatec.baselibrary.view.BottomSelectSyDialog;

public class CaptureLayout extends LinearLayout {
    private CaptureButton btn_capture;
    private TypeButton btn_confirm;
    private TypeButton btn_cancel;
    private ReturnButton btn_return;


    private int iconRight;
    /**
     * Gates startAlphaAnimation so the tip fades out only on its first call for this instance;
     * nothing sets it back to true.
     */
    private boolean isFirst = true;
    private ImageView iv_custom_confirm;
    private ImageView iv_custom_cancel;
    private TextView txt_tip;//提示文本
    /**
     * Full screen width in portrait, half of it in landscape. It is the base for button_size, the
     * return button margin and the slide distance in startTypeBtnAnimator.
     */
    private int layout_width;
    /**
     * One fifth of layout_width, e.g. 1080 px wide in portrait gives 216 px.
     */
    private int button_size;
    private ClickListener leftClickListener;
    /**
     * Fixed at 110 dp regardless of orientation.
     */
    private int layout_height;
    /**
     * Icon ids saved by setIconSrc; 0 means no custom icon was given.
     */
    private int iconLeft = 0;
    private int iconConfirm = 0;
    private int iconCancel = 0;
    private CaptureListener captureLisenter;    //拍照按钮监听
    private TypeListener typeLisenter;      //确定与取消按钮回调监听
    private ReturnListener returnListener;     //退出按钮回调监听

    private OnTabClickListener onTabClickListener;

    public void setTypeLisenter(TypeListener typeLisenter) {
        this.typeLisenter = typeLisenter;
    }

    public void setCaptureLisenter(CaptureListener captureLisenter) {
        this.captureLisenter = captureLisenter;
    }

    public void setReturnLisenter(ReturnListener returnListener) {
        this.returnListener = returnListener;
    }

    public CaptureLayout(Context context) {
        this(context,null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Screen metrics are read only here, so the width and size values reflect the orientation
        // at the time of construction, not later rotations.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //根据屏幕方向获取宽高
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            layout_width = dm.widthPixels ;
        }else {
            // In landscape only half the width is used, e.g. 1920 px gives layout_width 960 and
            // button_size 192.
            layout_width = dm.widthPixels / 2;
        }
        button_size = (int) (layout_width / 5f);
        layout_height = DensityUtil.dp2px(110);
        // initView must run first, because initEvent uses iv_custom_cancel and iv_custom_confirm,
        // which initView creates.
        initView();
        initEvent();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size measured by the parent with the fixed layout_width by layout_height.
        // The super call still measures the children, so XML width and height for this view have
        // no effect.
        setMeasuredDimension(layout_width, layout_height);
    }

    /**
     * 一些事件的逻辑处理
     */
    public void initEvent() {
        //默认Typebutton为隐藏
        iv_custom_cancel.setVisibility(GONE);
        // Both views stay hidden until startTypeBtnAnimator or setIconSrc shows them.
        iv_custom_confirm.setVisibility(GONE);

    }

    /**
     * 开始拍照或录制后切换相应的Typebutton动画
     */
    public void startTypeBtnAnimator() {
        //拍照录制结束后，Typebutton显示
        iv_custom_confirm.setVisibility(VISIBLE);
        //左边动画
        ObjectAnimator animator_cancel = ObjectAnimator.ofFloat(iv_custom_cancel, "translationX", layout_width / 4, 0);
        //右边动画
        ObjectAnimator animator_confirm = ObjectAnimator.ofFloat(iv_custom_confirm, "translationX", -layout_width / 4, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator_cancel, animator_confirm);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iv_custom_cancel.setClickable(true);
                iv_custom_confirm.setClickable(true);
            }
        });
        // Clicks are disabled before the 200 ms animation starts and re-enabled in onAnimationEnd,
        // so taps made while the views slide are ignored.
        iv_custom_cancel.setClickable(false);
        iv_custom_confirm.setClickable(false);
        animatorSet.setDuration(200);
        animatorSet.start();
    }


    /**
     * 初始化View
     */
    private void initView() {
        // ViewGroups skip onDraw by default, and this turns drawing back on for the bar itself.
        setWillNotDraw(false);
        //拍照按钮
        btn_capture = new CaptureButton(getContext(), button_size);
        LayoutParams btn_capture_param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        btn_capture_param.gravity = Gravity.CENTER ;
        btn_capture.setLayoutParams(btn_capture_param);
        // Every capture event is passed on to captureLisenter when one is set. The
        // short-recording, record-start and record-end events also fade the tip, and recordEnd
        // additionally slides in confirm/cancel. Taking pictures, zoom and error only forward.
        btn_capture.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                if (captureLisenter != null) {
                    captureLisenter.takePictures();
                }
            }

            @Override
            public void recordShort(long time) {
                if (captureLisenter != null) {
                    captureLisenter.recordShort(time);
                }
                startAlphaAnimation();
            }

            @Override
            public void recordStart() {
                if (captureLisenter != null) {
                    captureLisenter.recordStart();
                }
                startAlphaAnimation();
            }

            @Override
            public void recordEnd(long time) {
                if (captureLisenter != null) {
                    captureLisenter.recordEnd(time);
                }
                startAlphaAnimation();
                startTypeBtnAnimator();
            }

            @Override
            public void recordZoom(float zoom) {
                if (captureLisenter != null) {
                    captureLisenter.recordZoom(zoom);
                }
            }

            @Override
            public void recordError() {
                if (captureLisenter != null) {
                    captureLisenter.recordError();
                }
            }
        });

        //取消按钮
        iv_custom_cancel = new ImageView(getContext());
        LayoutParams cancel_param = new LayoutParams(DensityUtil.dp2px(56.0f), DensityUtil.dp2px(56.0f));
        cancel_param.gravity = Gravity.CENTER_VERTICAL;
        cancel_param.setMargins(DensityUtil.dp2px(30.0f), 0, 0, 0);
        iv_custom_cancel.setLayoutParams(cancel_param);
        // Cancel notifies typeLisenter first, then runs the one-time tip fade.
        iv_custom_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeLisenter != null) {
                    typeLisenter.cancel();
                }
                startAlphaAnimation();
            }
        });
        //确认按钮
        iv_custom_confirm = new ImageView(getContext());
        LayoutParams confirm_param = new LayoutParams(DensityUtil.dp2px(56.0f), DensityUtil.dp2px(56.0f));
        confirm_param.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        confirm_param.setMargins(0, 0, DensityUtil.dp2px(30.0f), 0);
        iv_custom_confirm.setLayoutParams(confirm_param);
        iv_custom_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // Confirm shares startPhoto with outside callers, so both paths notify
               // typeLisenter.confirm and fade the tip.
               startPhoto();
            }
        });



        //返回按钮
        btn_return = new ReturnButton(getContext(), (int) (button_size / 2.5f));
        btn_return.setVisibility(GONE);
        LayoutParams btn_return_param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btn_return_param.gravity = Gravity.CENTER_VERTICAL;
        btn_return_param.setMargins((layout_width / 6), 0, 0, 0);
        btn_return.setLayoutParams(btn_return_param);
        btn_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        // Inflated with a null root, so the root's XML layout params are dropped and replaced
        // below. Width button_size with weight 1 lets the tabs share the bar's spare width
        // equally.
        View item_h1 = LayoutInflater.from(getContext()).inflate(R.layout.item_tab,null,false);
        TextView tvTab = item_h1.findViewById(R.id.tvTab);
        ImageView ivTab = item_h1.findViewById(R.id.ivTab1);
        ivTab.setBackgroundResource(R.mipmap.icon_h1);
        tvTab.setText("相册");
        LayoutParams item_h1_param = new LayoutParams(button_size, ViewGroup.LayoutParams.MATCH_PARENT);
        item_h1_param.weight = 1;
        item_h1_param.gravity = Gravity.CENTER_VERTICAL;
        item_h1.setLayoutParams(item_h1_param);
        item_h1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTabClickListener !=null) {
                    // The tabs report indexes 0, 2 and 3. Index 1 is never sent, because the
                    // second tab opens a dialog instead.
                    onTabClickListener.onClick(0);
                }
            }
        });

        View item_h2 = LayoutInflater.from(getContext()).inflate(R.layout.item_tab,null,false);
        TextView tvTab1 = item_h2.findViewById(R.id.tvTab);
        ImageView ivTab1 = item_h2.findViewById(R.id.ivTab1);
        ivTab1.setBackgroundResource(R.mipmap.icon_h2);
        tvTab1.setText("水印模版");
        LayoutParams item_h2_param = new LayoutParams(button_size, ViewGroup.LayoutParams.MATCH_PARENT);
        item_h2_param.gravity = Gravity.CENTER_VERTICAL;
        item_h2_param.weight = 1;
        item_h2.setLayoutParams(item_h2_param);
        item_h2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to Activity, so this layout must be created with an Activity
                // context, or the click throws ClassCastException. The string chosen in the dialog
                // is not passed on; onSyClickListener only receives a notification.
                BottomSelectSyDialog dialog = new BottomSelectSyDialog((Activity) getContext(), new BottomSelectSyDialog.OnViewClickListener() {
                    @Override
                    public void setData(String data) {
                        if(onSyClickListener !=null) {
                            onSyClickListener.onClick();
                        }
                    }
                });
                dialog.show();
                dialog.setData();
            }
        });

        View item_h3 = LayoutInflater.from(getContext()).inflate(R.layout.item_tab,null,false);
        TextView tvTab2 = item_h3.findViewById(R.id.tvTab);
        ImageView ivTab2 = item_h3.findViewById(R.id.ivTab1);
        ivTab2.setBackgroundResource(R.mipmap.icon_h3);
        tvTab2.setText("编辑模版");
        LayoutParams item_h3_param = new LayoutParams(button_size, ViewGroup.LayoutParams.MATCH_PARENT);
        item_h3_param.weight = 1;
        item_h3_param.gravity = Gravity.CENTER_VERTICAL;
        item_h3.setLayoutParams(item_h3_param);
        item_h3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTabClickListener !=null) {
                    onTabClickListener.onClick(2);
                }
            }
        });

        View item_h4 = LayoutInflater.from(getContext()).inflate(R.layout.item_tab,null,false);
        TextView tvTab3 = item_h4.findViewById(R.id.tvTab);
        ImageView ivTab3 = item_h4.findViewById(R.id.ivTab1);
        ivTab3.setBackgroundResource(R.mipmap.icon_h4);
        tvTab3.setText("我的");
        LayoutParams item_h4_param = new LayoutParams(button_size, ViewGroup.LayoutParams.MATCH_PARENT);
        item_h4_param.gravity = Gravity.CENTER_VERTICAL;
        item_h4_param.weight = 1;
        item_h4.setLayoutParams(item_h4_param);
        item_h4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTabClickListener !=null) {
                    onTabClickListener.onClick(3);
                }
            }
        });


        // Starts GONE until showTip is called. The fade animations change only alpha, so they
        // never change its visibility.
        txt_tip = new TextView(getContext());
        txt_tip.setVisibility(GONE);
        LayoutParams txt_param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        txt_param.gravity = Gravity.CENTER_HORIZONTAL;
        txt_param.setMargins(0, 0, 0, 0);
        txt_tip.setText("轻触拍照，长按摄像");
        txt_tip.setTextColor(0xFFFFFFFF);
        txt_tip.setGravity(Gravity.CENTER);
        txt_tip.setLayoutParams(txt_param);


        // The order of addView sets the left-to-right order: two tabs, the capture button, then
        // two tabs.
        this.addView(item_h1);
        this.addView(item_h2);
        this.addView(btn_capture);
        this.addView(item_h3);
        this.addView(item_h4);
        this.setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    /**
     * Notifies typeLisenter.confirm when set, then runs the one-time tip fade.
     */
    public void startPhoto(){
        if (typeLisenter != null) {
            typeLisenter.confirm();
        }
        startAlphaAnimation();
    }

    /**
     * Returns the capture button to its initial state and hides confirm/cancel, including views
     * that setIconSrc had made visible.
     */
    public void resetCaptureLayout() {
        btn_capture.resetState();
        iv_custom_cancel.setVisibility(GONE);
        iv_custom_confirm.setVisibility(GONE);
        btn_capture.setVisibility(VISIBLE);
    }

    /**
     * 提示文本淡出动画（仅首次）
     */
    public void startAlphaAnimation() {
        if (isFirst) {
            ObjectAnimator animator_txt_tip = ObjectAnimator.ofFloat(txt_tip, "alpha", 1f, 0f);
            animator_txt_tip.setDuration(500);
            animator_txt_tip.start();
            isFirst = false;
        }
    }

    /**
     * 设置提示显示的文本信息
     */
    public void setTextWithAnimation(String tip) {
        txt_tip.setText(tip);
        // The four keyframes split 2500 ms into three segments of about 833 ms each: fade in, hold
        // fully visible, then fade out. Unlike startAlphaAnimation, this runs on every call.
        ObjectAnimator animator = ObjectAnimator.ofFloat(txt_tip, "alpha", 0f, 1f, 1f, 0f);
        animator.setDuration(2500);
        animator.start();
    }

    /**
     * 设置录制视频最大时长
     * @param duration
     */
    public void setDuration(int duration) {
        btn_capture.setDuration(duration);
    }

    /**
     * 设置录制按钮可执行的功能
     * @param state
     */
    public void setButtonFeatures(int state) {
        btn_capture.setButtonFeatures(state);
    }

    /**
     * 设置提示文本信息
     * @param txt
     */
    public void setTip(String txt) {
        txt_tip.setText(txt);
    }

    /**
     * 显示提示文本信息
     */
    public void showTip() {
        txt_tip.setVisibility(VISIBLE);
    }

    /**
     * 自定义功能按钮图片
     * @param left 左边按钮图片资源
     * @param right 右边按钮图片资源
     * @param confirm Confirm按钮图片资源
     * @param cancel Cancel按钮图片资源
     */
    public void setIconSrc(int left, int right, int confirm, int cancel) {
        this.iconLeft = left;
        this.iconRight = right;
        this.iconConfirm = confirm;
        this.iconCancel = cancel;
        // A nonzero id sets the image and shows the view at once; 0 leaves it unchanged.
        if(iconConfirm != 0){
            iv_custom_confirm.setImageResource(iconConfirm);
            iv_custom_confirm.setVisibility(VISIBLE);
        }
        if(iconCancel != 0){
            iv_custom_cancel.setImageResource(iconCancel);
            iv_custom_cancel.setVisibility(VISIBLE);
        }
    }

    public void setLeftClickListener(ClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    /**
     * Notified after the user makes a selection in the dialog opened by the second tab.
     */
    private OnSyClickListener onSyClickListener;
    public void setOnSyClickListener(OnSyClickListener listener) {
        onSyClickListener = listener;
    }
    public interface OnSyClickListener{
        void onClick();
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }
    /**
     * Receives 0, 2 or 3 for the first, third and fourth tab.
     */
    public interface OnTabClickListener{
        void onClick(int index);
    }

}
