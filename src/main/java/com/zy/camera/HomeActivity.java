/*
 * Runs a camera home screen that stamps an overlay view (llWatermarkInfo) onto photos and videos
 * and hands the result to ResultActivity. Tabs switch JCameraView between capture and record mode
 * and set the static index. Each onResume reloads the overlay settings through getSyData and
 * rebuilds the overlay through setSyView. A photo is stamped by Stamper with a bitmap snapshot of
 * the overlay, or, on tab 3, saved scaled and unstamped. A recording is re-encoded by ffmpeg with
 * the overlay PNG mapped from screen to frame pixels. Both paths end in callback, which reads the
 * shared fields filePath, watermarkVideoPath, featuresType and from, so those must be set before
 * it runs.
 */
package com.zy.camera;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.teldatec.baselibrary.Config;
import com.teldatec.baselibrary.JCameraView;
import com.teldatec.baselibrary.listener.ErrorListener;
import com.teldatec.baselibrary.listener.JCameraListener;
import com.teldatec.baselibrary.util.DisplayUtil;
import com.teldatec.baselibrary.util.DisplayUtils;
import com.teldatec.baselibrary.util.FileUtil;
import com.teldatec.baselibrary.util.FileUtils;
import com.teldatec.baselibrary.util.SpUtils;
import com.teldatec.baselibrary.util.StringUtils;
import com.teldatec.baselibrary.util.SyBean;
import com.teldatec.baselibrary.watermark.StampPadding;
import com.teldatec.baselibrary.watermark.StampType;
import com.teldatec.baselibrary.watermark.StampWatcher;
import com.teldatec.baselibrary.watermark.Stamper;
import com.meldelor.admodule.IEnterHomeCallback;
import com.meldelor.admodule.IPolicyDialogCallback;
import com.meldelor.admodule.IShowListener;
import com.meldelor.admodule.apiprocessor.OutRewardAdApi;
import com.meldelor.admodule.apiprocessor.listener.IOutRewardCallback;
import com.meldelor.admodule.outstatus.AppStatusProcessor;
import com.meldelor.admodule.someutils.PermissionUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zy.camera.base.BasicBaseActivity;
import com.zy.camera.databinding.ActivityHomeBinding;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * viewBinding, used throughout, is the ActivityHomeBinding held by BasicBaseActivity; setListener
 * and initData are its overridden hooks.
 */
public class HomeActivity extends BasicBaseActivity<ActivityHomeBinding> {

    //只拍照
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    //只录像
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;


    /**
     * Passed to Stamper as the first label of each stamped photo.
     */
    private String addressInfo = "";
    /**
     * Passed to Stamper as the second label of each stamped photo.
     */
    private String nameAndTimeInfo = "";
    /**
     * Image path that callback sends as image_path; written by the capture flow (getPath or
     * FileUtil.saveBitmap) and by onActivityResult from the picker.
     */
    private String filePath = "";

    private String originalVideoPath = "";  // 原始视频路径（Video A）
    /**
     * Built in recordSuccess as the ffmpeg output file and read by callback when the mode is
     * recording.
     */
    private String watermarkVideoPath = ""; // 生成的水印视频路径（Video B）

    /**
     * The whole ffmpeg command is split on single spaces before it runs, so every path placed in
     * it must contain no space to stay one argument.
     */
    private String strCommand = "";
    /**
     * Set only by createWatermarkBitmap to the overlay PNG it writes; recordSuccess uses it as
     * ffmpeg's second input. The methods createWatermarkBitmapStr and getPath declare their own
     * local imagePath and leave this field alone.
     */
    private String imagePath;

    /**
     * Current camera mode, either BUTTON_STATE_ONLY_CAPTURE or BUTTON_STATE_ONLY_RECORDER; it
     * drives JCameraView's features, the tip text and which extras callback sends.
     */
    private int featuresType;

    public static HomeActivity instance = null;

    /**
     * Updated by onProgress only when it is not null.
     */
    private TextView loadText;

    /**
     * Dismissed by closeProgressDialog when not null.
     */
    private AlertDialog progressDialog;

    private int position = 0;

    /**
     * Screen metrics go into the shared Config fields that recordSuccess later uses to map the
     * overlay from screen pixels to video pixels.
     */
    @Override
    protected void setListener() {
        Config.BARHEIGHT = DisplayUtils.Companion.getStatusBarHeight(this);
        Config.WIDTH = DisplayUtils.Companion.getScreenWidthPixels(this);
        Config.HEIGHT = DisplayUtils.Companion.getScreenHeightPixels(this);

        // Reading the overlay position inside post delays it until after the view has been laid
        // out, so the values reflect its placed position.
        viewBinding.llWatermarkInfo.post(new Runnable() {
            @Override
            public void run() {

                Config.TOP = viewBinding.llWatermarkInfo.getViewY();
                Config.LEFT = viewBinding.llWatermarkInfo.getViewX();


            }
        });

        // Recording tab. All three mode tabs follow the same pattern: the chosen tab gets the
        // highlight drawable and black text, the other two get no background and white text.
        viewBinding.tvHomeTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                featuresType = BUTTON_STATE_ONLY_RECORDER;
                viewBinding.jCameraView.setFeatures(featuresType);
                viewBinding.tvHomeTab1.setBackgroundResource(R.drawable.bg_ffffff_15);
                viewBinding.tvHomeTab2.setBackgroundResource(0);
                viewBinding.tvHomeTab3.setBackgroundResource(0);
                viewBinding.tvHomeTab1.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.color_000000));
                viewBinding.tvHomeTab2.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.color_ffffff));
                viewBinding.tvHomeTab3.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.color_ffffff));
                viewBinding.llWatermarkInfo.setVisibility(View.VISIBLE);

                // Tab number read by captureSuccess; only the value 3 changes how a photo is
                // handled.
                index = 1;

            }
        });
        // Photo tab with the overlay shown, so captured photos are stamped.
        viewBinding.tvHomeTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                featuresType = BUTTON_STATE_ONLY_CAPTURE;
                viewBinding.jCameraView.setFeatures(featuresType);
                viewBinding.tvHomeTab2.setBackgroundResource(R.drawable.bg_ffffff_15);
                viewBinding.tvHomeTab1.setBackgroundResource(0);
                viewBinding.tvHomeTab3.setBackgroundResource(0);
                viewBinding.tvHomeTab2.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.color_000000));
                viewBinding.tvHomeTab1.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.color_ffffff));
                viewBinding.tvHomeTab3.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.color_ffffff));
                viewBinding.llWatermarkInfo.setVisibility(View.VISIBLE);

                index = 2;

            }
        });

        // Photo tab with the overlay hidden; index 3 makes captureSuccess save the photo scaled
        // and unstamped.
        viewBinding.tvHomeTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                index = 3;

                featuresType = BUTTON_STATE_ONLY_CAPTURE;
                viewBinding.jCameraView.setFeatures(featuresType);
                viewBinding.tvHomeTab3.setBackgroundResource(R.drawable.bg_ffffff_15);
                viewBinding.tvHomeTab1.setBackgroundResource(0);
                viewBinding.tvHomeTab2.setBackgroundResource(0);
                viewBinding.tvHomeTab3.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.color_000000));
                viewBinding.tvHomeTab1.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.color_ffffff));
                viewBinding.tvHomeTab2.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.color_ffffff));
                viewBinding.llWatermarkInfo.setVisibility(View.GONE);

            }
        });

        // Tapping the overlay opens its editor; edits take effect when onResume reloads settings
        // on return.
        viewBinding.llWatermarkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomeActivity.this, EditSyActivity.class);
                startActivity(intent);

            }
        });

        // Snapshots the overlay as it stands now into a PNG and opens ResultActivity with that
        // path and the current mode, without taking a picture.
        viewBinding.tvHomeTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomeActivity.this, ResultActivity.class);
                intent.putExtra("image_path", createWatermarkBitmapStr());
                intent.putExtra("type", featuresType);
                startActivity(intent);

            }
        });

    }

    private boolean isFromInit = false;

    /**
     * Clears the container and inflates one of four layouts chosen by syType; for any other value
     * the container is left empty. Texts are scaled first, then overwritten only by non-empty
     * values, so an empty value keeps the layout's own text. Config.DATE feeds both the date view
     * and, through StringUtils.getWeekDay, the weekday view.
     */
    private void setSyView() {

        // Needed because this runs on every onResume, overlay switch and permission grant; without
        // it each call would add another overlay layout on top of the old ones.
        viewBinding.llWatermarkInfo.removeAllViews();

        // Layout 1 shows bz and the address, each switched on or off by its flag.
        if (syType == 1) {

            View view = LayoutInflater.from(this).inflate(R.layout.layout_sy1, null, false);
            TextView textView1 = view.findViewById(R.id.tvSy1);
            TextView textViewTime = view.findViewById(R.id.tvTimeSy1);
            TextView textViewDate = view.findViewById(R.id.tvDateSy1);
            TextView textViewDateWeek = view.findViewById(R.id.tvDate1Sy1);
            TextView textViewAddress = view.findViewById(R.id.tvAddressSy1);
            ImageView ivAddress = view.findViewById(R.id.ivLocationSy1);

            viewBinding.llWatermarkInfo.addView(view);
            // Each call inflates a fresh layout, so the scale by size is applied once to the
            // layout's own text size and does not build up across calls.
            setViewSize(textView1, textViewTime, textViewDate, textViewDateWeek, textViewAddress);

            if (!TextUtils.isEmpty(bz)) {
                textView1.setText(bz);
            }

            if (!TextUtils.isEmpty(Config.TIME)) {
                textViewTime.setText(Config.TIME);
            }

            if (!TextUtils.isEmpty(Config.DATE)) {
                textViewDate.setText(Config.DATE);
                textViewDateWeek.setText(StringUtils.getWeekDay(Config.DATE));
            }

            if (!TextUtils.isEmpty(address)) {
                textViewAddress.setText(address);
            }


            // The address icon and the address text are shown or hidden together by one flag.
            ivAddress.setVisibility(addressType ? View.VISIBLE : View.GONE);
            textViewAddress.setVisibility(addressType ? View.VISIBLE : View.GONE);
            textView1.setVisibility(bzType ? View.VISIBLE : View.GONE);

        } else if (syType == 2) {

            // Layout 2 carries no address; instead it shows xcName and xcThem with their prefixes,
            // each switched by its own flag.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_sy2, null, false);
            TextView textView1 = view.findViewById(R.id.tvSy2);
            TextView textViewTime = view.findViewById(R.id.tvTimeSy2);
            TextView textViewDate = view.findViewById(R.id.tvDateSy2);
            TextView textViewDateWeek = view.findViewById(R.id.tvDate1Sy2);
            TextView textViewAddress = view.findViewById(R.id.tvContentSy2);
            TextView textViewAddressInfo = view.findViewById(R.id.tvAddressSy2);

            viewBinding.llWatermarkInfo.addView(view);

            // textView1 is scaled here but layout 2 never sets its text.
            setViewSize(textView1, textViewTime, textViewDate, textViewDateWeek, textViewAddress,textViewAddressInfo);

            if (!TextUtils.isEmpty(Config.TIME)) {
                textViewTime.setText(Config.TIME);
            }

            if (!TextUtils.isEmpty(Config.DATE)) {
                textViewDate.setText(Config.DATE);
                textViewDateWeek.setText(StringUtils.getWeekDay(Config.DATE));
            }

            if (!TextUtils.isEmpty(xcName)) {
                // The prefix is added only when the value is non-empty; otherwise the layout's
                // default text stays.
                textViewAddress.setText("巡查人：" + xcName);
            }

            if (!TextUtils.isEmpty(xcThem)) {
                textViewAddressInfo.setText("巡查主题：" + xcThem);
            }

            textViewAddress.setVisibility(xcNameType ? View.VISIBLE : View.GONE);
            textViewAddressInfo.setVisibility(xcThemType ? View.VISIBLE : View.GONE);


        } else if (syType == 3) {

            // Layout 3 matches layout 1 without the bz line.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_sy3, null, false);
            TextView textView1 = view.findViewById(R.id.tvSy3);
            TextView textViewTime = view.findViewById(R.id.tvTimeSy3);
            TextView textViewDate = view.findViewById(R.id.tvDateSy3);
            TextView textViewDateWeek = view.findViewById(R.id.tvDate1Sy3);
            TextView textViewAddress = view.findViewById(R.id.tvAddressSy3);
            ImageView ivAddress = view.findViewById(R.id.ivLocationSy3);

            viewBinding.llWatermarkInfo.addView(view);
            setViewSize(textView1, textViewTime, textViewDate, textViewDateWeek, textViewAddress);

            if (!TextUtils.isEmpty(Config.TIME)) {
                textViewTime.setText(Config.TIME);
            }

            if (!TextUtils.isEmpty(Config.DATE)) {
                textViewDate.setText(Config.DATE);
                textViewDateWeek.setText(StringUtils.getWeekDay(Config.DATE));
            }

            if (!TextUtils.isEmpty(address)) {
                textViewAddress.setText(address);
            }

            ivAddress.setVisibility(addressType ? View.VISIBLE : View.GONE);
            textViewAddress.setVisibility(addressType ? View.VISIBLE : View.GONE);

        }else if (syType == 4) {

            // Layout 4 fills the same fields as layout 3 from its own layout resource.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_sy4, null, false);
            TextView textView1 = view.findViewById(R.id.tvSy4);
            TextView textViewTime = view.findViewById(R.id.tvTimeSy4);
            TextView textViewDate = view.findViewById(R.id.tvDateSy4);
            TextView textViewDateWeek = view.findViewById(R.id.tvDate1Sy4);
            TextView textViewAddress = view.findViewById(R.id.tvAddressSy4);
            ImageView ivAddress = view.findViewById(R.id.ivLocationSy4);

            viewBinding.llWatermarkInfo.addView(view);
            setViewSize(textView1, textViewTime, textViewDate, textViewDateWeek, textViewAddress);

            if (!TextUtils.isEmpty(Config.TIME)) {
                textViewTime.setText(Config.TIME);
            }

            if (!TextUtils.isEmpty(Config.DATE)) {
                textViewDate.setText(Config.DATE);
                textViewDateWeek.setText(StringUtils.getWeekDay(Config.DATE));
            }

            if (!TextUtils.isEmpty(address)) {
                textViewAddress.setText(address);
            }

            ivAddress.setVisibility(addressType ? View.VISIBLE : View.GONE);
            textViewAddress.setVisibility(addressType ? View.VISIBLE : View.GONE);

        }

    }

    /**
     * Multiplies each view's current size by the size field. For example, 12 sp with size 1.5
     * becomes 18 sp. While size is still its initial 0, every text gets size 0. A null array
     * returns at once and null entries are skipped, so a missing view id does not stop the rest.
     */
    private void setViewSize(TextView... textViews) {
        if (textViews == null) {
            return;
        }
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setTextSize(DisplayUtil.getTextSizeInSp(textView) * size);
            }
        }
    }

    /**
     * Overlay settings copied from the shown SyBean by getSyData and read by setSyView.
     */
    private String address;
    private String bz;
    private String xcName;
    private String xcThem;

    /**
     * Visibility switches for the matching overlay texts.
     */
    private boolean addressType;
    private boolean bzType;
    private boolean xcNameType;
    private boolean xcThemType;

    /**
     * Text scale factor applied by setViewSize; 0 until getSyData loads a shown entry.
     */
    private float size;

    /**
     * Wires policy links, sets capture mode, configures the camera and its listeners, then runs
     * the home ad step. The privacy dialog is requested only inside that step's onFinalEnd, so it
     * comes after the ad step ends, whether or not an ad was shown.
     */
    @Override
    protected void initData() {
        instance = this;

        //1、声明有该事件通知
        //2、进入主页回调
        AppStatusProcessor.statusEnterHome(this, new IEnterHomeCallback() {
            @Override
            public void onClickUserPolicy() {
                //去展示用户协议
                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                // WebActivity receives type 0 for the user agreement and type 1 for the privacy
                // policy, both here and in the privacy dialog callbacks.
                intent.putExtra("type", 0);
                startActivity(intent);
            }

            @Override
            public void onClickPrivacyPolicy() {
                //去展示隐私政策
                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });


        // Set before setCameraView so the view and its tip start in photo mode. index keeps its
        // initial 1, which captureSuccess treats like any value other than 3, so early photos are
        // stamped.
        featuresType = BUTTON_STATE_ONLY_CAPTURE;

        setCameraView();

        //切换水印
        viewBinding.jCameraView.setOnSyClickListener(new JCameraView.OnSyClickListener() {
            @Override
            public void onClick() {

                // Switching overlays is gated behind a reward ad; only when the ad ends are the
                // settings reloaded and the overlay rebuilt.
                OutRewardAdApi.showRewardAd(HomeActivity.this, "shuiyinqieh", new IOutRewardCallback() {
                    @Override
                    public void onRewardEnd() {

                        getSyData();
                        setSyView();

                    }
                });


            }
        });

        viewBinding.jCameraView.setTabClickListener(new JCameraView.OnTabClickListener() {
            @Override
            public void onClick(int type) {

                // Bottom tabs: 0 opens the gallery after a reward ad, 1 checks camera permission,
                // 2 opens the overlay editor after a reward ad, 3 opens MyActivity; other values
                // do nothing.
                if (type == 0) {

                    OutRewardAdApi.showRewardAd(HomeActivity.this, "xiance", new IOutRewardCallback() {
                        @Override
                        public void onRewardEnd() {
                            initImagePermission();
                        }
                    });


                } else if (type == 1) {

                    initCameraPermission();

                } else if (type == 2) {

                    OutRewardAdApi.showRewardAd(HomeActivity.this, "edit", new IOutRewardCallback() {
                        @Override
                        public void onRewardEnd() {
                            Intent intent = new Intent(HomeActivity.this, EditSyActivity.class);
                            startActivity(intent);
                        }
                    });


                } else if (type == 3) {

                    Intent intent = new Intent(HomeActivity.this, MyActivity.class);
                    startActivity(intent);

                }

            }
        });

        isFromInit = true;


        // The privacy dialog is shown only after this ad step reports its end.
        AppStatusProcessor.statusHomeShowAd(HomeActivity.this, new IShowListener() {
            @Override
            public void onFinalEnd(boolean isShow) {

                //到主页last。展示隐私政策弹窗
                AppStatusProcessor.statusHomePrivacy(HomeActivity.this, new IPolicyDialogCallback() {
                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onCancel() {
                        // Declining the privacy dialog closes the home screen.
                        finish();
                    }

                    @Override
                    public void onClickUserPolicy() {

                        //去展示用户协议
                        Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);

                    }

                    @Override
                    public void onClickPrivacyPolicy() {

                        //去展示隐私政策
                        Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);


                    }
                });

            }
        });


    }

    /**
     * Recordings are saved under the same /Peace folder as the overlay PNGs and ffmpeg output.
     * This runs from initData and again after camera permission is granted, re-applying mode, tip
     * and listeners each time.
     */
    private void setCameraView() {
        //设置视频保存路径
        String path = FileUtils.getFilePath(this) + "/Peace";
        viewBinding.jCameraView.setSaveVideoPath(path);
        viewBinding.jCameraView.setFeatures(featuresType);
        viewBinding.jCameraView.setMediaQuality(1600000);


        // The tip follows featuresType; the last branch covers any value that is neither constant.
        if (featuresType == BUTTON_STATE_ONLY_CAPTURE) {
            viewBinding.jCameraView.setTip("单击拍照");
        } else if (featuresType == BUTTON_STATE_ONLY_RECORDER) {
            viewBinding.jCameraView.setTip("长按录制");
        } else {
            viewBinding.jCameraView.setTip("单击拍照,长按录制");
        }
        viewBinding.jCameraView.setErrorLisenter(new ErrorListener() {
            // Camera errors are only logged; nothing is shown to the user.
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "camera error");


            }

            @Override
            public void AudioPermissionError() {

                if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO) && PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                    //有录制和权限
                    return;
                }

                showRecordPermissionLayer();

                PermissionX.init(HomeActivity.this).permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                        .request(new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {

                                hideRecordPermissionLayer();

                                if (!allGranted) {
                                    //授权失败

                                    Toast.makeText(HomeActivity.this, "请授予录音和相机权限！", Toast.LENGTH_LONG).show();

                                } else {
                                    //授权成功

                                    if (viewBinding.jCameraView != null) {
                                        // Resume then open, the same order used after camera
                                        // permission is granted in initCameraPermission.
                                        viewBinding.jCameraView.onResume();
                                        viewBinding.jCameraView.doOpen();
                                    }
                                    setSyView();


                                    Toast.makeText(HomeActivity.this, "长按录制视频！", Toast.LENGTH_LONG).show();

                                }

                            }
                        });

            }


        });

        viewBinding.jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {

                // Tab 3 saves a 0.85-scaled copy of the raw photo and opens the result without
                // stamping, leaving from at its current value.
                if (index == 3) {

                    filePath = getPath(bitmap);

                    callback();

                } else {
                    // createWatermarkBitmap also writes the overlay PNG and sets imagePath, though
                    // only the returned bitmap is used for the photo.
                    Bitmap bmp = createWatermarkBitmap();

                    Stamper.with(HomeActivity.this)
                            .setLabel(addressInfo)
                            .setLabel2(nameAndTimeInfo)
                            .setLabelColor(ContextCompat.getColor(HomeActivity.this, R.color.white))
                            .setLabelSize(DisplayUtil.sp2px(HomeActivity.this, 0))
                            .setMasterBitmap(bitmap)
                            .setWatermark(bmp)
                            .setStampType(StampType.IMAGE)
                            .setStampPadding(new StampPadding(DisplayUtil.dpToPx(HomeActivity.this, 0),
                                    0))
                            .setStampWatcher(new StampWatcher() {
                                @Override
                                protected void onSuccess(Bitmap stampedBitmap, int requestId) {
                                    // The check matches setRequestId(1001) below; results for
                                    // other ids are ignored. A null stamped bitmap falls back to
                                    // saving the raw photo, so a result screen still opens.
                                    if (requestId == 1001) {
                                        if (stampedBitmap != null) {
                                            filePath = FileUtil.saveBitmap(HomeActivity.this, stampedBitmap);
                                            Log.i("CJT", "加水印后的本地路径url = $filePath");
                                        } else {
                                            filePath = FileUtil.saveBitmap(HomeActivity.this, bitmap);
                                            Log.i("CJT", "不加水印的本地路径url = $filePath");
                                        }
                                        // Marks the image as coming from the camera rather than
                                        // the gallery (from = 1 in onActivityResult).
                                        from = 0;

                                        callback();
                                    }
                                }

                                // Only defers to the base handler; callback is not called, so no
                                // result screen opens and filePath keeps its previous value.
                                @Override
                                protected void onError(String errorMsg, int requestId) {
                                    super.onError(errorMsg, requestId);
                                }
                            }).setRequestId(1001) // 这里是请求ID 使用者自己指定
                            .build();
                }

            }


            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {

                originalVideoPath = url;
                String path = FileUtils.getFilePath(HomeActivity.this) + "/Peace";
                long timeStap = System.currentTimeMillis();
                watermarkVideoPath = path + File.separator + "watermark_" + timeStap + ".mp4";


                Log.i("TAG", "Bitmap宽：" + firstFrame.getWidth());
                Log.i("TAG", "Bitmap高：" + firstFrame.getHeight());

                Config.VIDEO_HEIGHT = firstFrame.getHeight();
                Config.VIDEO_WIDTH = firstFrame.getWidth();

                Bitmap bitmap = createWatermarkBitmap();



                double top;
                double left;
                double overlayX;
                double overlayY;

                // Screen-to-frame mapping, with Config.BARHEIGHT added to Config.TOP first. For
                // example, screen 1080x2340, bar 80, overlay at top 200 and left 40, a 600x300
                // overlay bitmap and a 720x1280 frame give top = 280 * 1280/2340 = 153.16, left =
                // 40 * 720/1080 = 26.67, overlayX = 600 * 0.667 = 400.0 and overlayY = 300 * 0.547
                // = 164.1. These are doubles, so the command carries decimal text.
                top = (Config.TOP + Config.BARHEIGHT) * ((double) firstFrame.getHeight() / Config.HEIGHT);
                left = (Config.LEFT) * ((double) firstFrame.getWidth() / Config.WIDTH);
                overlayX = bitmap.getWidth() * ((double) firstFrame.getWidth() / Config.WIDTH);
                overlayY = bitmap.getHeight() * ((double) firstFrame.getHeight() / Config.HEIGHT);


                // Input 0 is the recording and input 1 is the overlay PNG at imagePath, so
                // createWatermarkBitmap must run before this line. The first filter chain scales
                // the overlay to overlayX by overlayY and overlays it at left:top; -y lets ffmpeg
                // overwrite the output file.
                strCommand = "ffmpeg -y -i " + url + " -i "
                        + imagePath +
                        " -filter_complex " +
                        "[1]scale=" + overlayX + ":" + overlayY + "[wm];[0][wm]overlay=" + left + ":" + top +
                        ";[0:v]scale=iw:ih[outv0];[1:0]scale=0.0:0.0[outv1];[outv0][outv1]overlay=20:" + firstFrame.getHeight()
                        + " -preset superfast " + watermarkVideoPath;

                //将字符串命令转为数组
                String[] commands = strCommand.split(" ");
                // The loading state opened here is ended by dissmissLoading in onFinish or
                // onError.
                showLoading();
                //执行命令
                RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new MyRxFFmpegSubscriber());


            }
        });

    }

    /**
     * Handles the ffmpeg watermark run started in recordSuccess. Only onFinish opens the result
     * screen; an error ends the loading state and tells the user, a cancel only ends it.
     */
    class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

        /**
         * callback reads featuresType when the run finishes, so it sends video_path only if
         * recording mode is still selected at that moment.
         */
        @Override
        public void onFinish() {///完成
            dissmissLoading();
            Log.i("CJT", "水印视频完成");
            closeProgressDialog();

            callback();

        }

        /**
         * The loading text changes only when loadText exists and progress is above 0.
         */
        @Override
        public void onProgress(int progress, long progressTime) {//进度
            Log.i("CJT", "水印视频进度：" + progress);
            if (loadText != null) {
                if (progress > 0) {
                    loadText.setText("视频处理中 ${progress}%");
                }
            }


        }

        /**
         * Ends loading and shows a toast; callback is not called, so no result screen opens.
         */
        @Override
        public void onError(String message) {//错误
            dissmissLoading();
            Log.i("CJT", "水印视频错误：" + message);
            Toast.makeText(HomeActivity.this, "视频处理失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {///取消
        }

    }

    /**
     * Runs on every return to this screen, including from EditSyActivity, so overlay edits show
     * without extra calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSyData();
        if (viewBinding.jCameraView != null) {
            viewBinding.jCameraView.onResume();
        }
        setSyView();
    }


    /**
     * Walks the whole list and copies each entry whose isShow is set, so when several are shown
     * the last one wins. With an empty list or no shown entry, the fields keep their previous
     * values (at first syType 1, null texts, false flags and size 0).
     */
    private void getSyData() {

        List<SyBean> syBeans = SpUtils.getInstance().getList();
        if (!syBeans.isEmpty()) {

            for (int i = 0; i < syBeans.size(); i++) {
                SyBean syBean = syBeans.get(i);
                if (syBean.isShow) {

                    syType = syBean.syType;
                    bz = syBean.bz;
                    address = syBean.address;
                    addressType = syBean.addressType;
                    bzType = syBean.bzType;
                    xcName = syBean.xcName;
                    xcThem = syBean.xcThem;
                    xcNameType = syBean.xcNameType;
                    xcThemType = syBean.xcThemType;
                    size = syBean.size;

                }
            }

        }

    }

    /**
     * Pauses the camera, matching the resume in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (viewBinding.jCameraView != null) {
            viewBinding.jCameraView.onPause();
        }

    }

    /**
     * Public and static, so its value is shared and readable outside this activity; tabs set 1, 2
     * or 3.
     */
    public static int index = 1;

    /**
     * Returns at once if camera permission is already held, without reopening the camera.
     * Otherwise the layer covers the screen while the request runs; a grant re-applies
     * setCameraView, opens the camera and rebuilds the overlay, a denial shows a toast.
     */
    private void initCameraPermission() {

        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            //有权限

            return;

        }

        showCameraPermissionLayer();

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {

                hideCameraPermissionLayer();

                if (granted) {

                    setCameraView();

                    if (viewBinding.jCameraView != null) {
                        viewBinding.jCameraView.onResume();
                        viewBinding.jCameraView.doOpen();
                    }
                    setSyView();

                } else {
                    Toast.makeText(HomeActivity.this, "请授予权限！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable e) {
                hideCameraPermissionLayer();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES, earlier versions
     * WRITE_EXTERNAL_STORAGE. With the permission held, PhotoActivity opens at once for request
     * code 300, which onActivityResult matches.
     */
    private void initImagePermission() {

        String imagePermission;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            imagePermission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            imagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        if (PermissionUtils.isGranted(imagePermission)) {
            //有权限
            Intent intent = new Intent(HomeActivity.this, PhotoActivity.class);
            startActivityForResult(intent, 300);
            return;

        }

        showFilePermissionLayer();

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(imagePermission).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {

                hideFilePermissionLayer();

                if (granted) {

                    Intent intent = new Intent(HomeActivity.this, PhotoActivity.class);
                    startActivityForResult(intent, 300);

                } else {
                    Toast.makeText(HomeActivity.this, "请授予权限！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable e) {
                hideFilePermissionLayer();
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Selects the overlay layout in setSyView; 1 until getSyData loads a shown entry.
     */
    private int syType = 1;

    /**
     * Saves an overlay snapshot as a PNG and returns its path, leaving the imagePath field
     * untouched. The name uses the current millis, so two calls in the same millisecond write the
     * same file. An IOException is rethrown unchecked out of the tab 4 click handler.
     */
    private String createWatermarkBitmapStr() {
        String path = FileUtils.getFilePath(this) + "/Peace";
        long timeStap = System.currentTimeMillis();
        String imagePath = path + File.separator + "watermark_" + timeStap + ".png";

        Bitmap watermarkBitmap = viewToBitmapWithTextFix(viewBinding.llWatermarkInfo);
        Canvas canvas = new Canvas(watermarkBitmap);
        viewBinding.llWatermarkInfo.draw(canvas);

        // 保存水印图片
        FileOutputStream watermarkOut = null;
        try {
            watermarkOut = new FileOutputStream(new File(imagePath));
            watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, watermarkOut);
            watermarkOut.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return imagePath;
    }

    /**
     * When the view has no size yet, it is measured unconstrained and laid out at its natural
     * size; otherwise its current size is used. Bitmap.createBitmap throws for a zero width or
     * height, so the view must end with a non-zero size. Scale is set to 1 for the draw and then
     * put back, so the bitmap matches the unscaled layout.
     */
    public static Bitmap viewToBitmapWithTextFix(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        // 清除缩放状态
        float originalScaleX = view.getScaleX();
        float originalScaleY = view.getScaleY();
        view.setScaleX(1);
        view.setScaleY(1);

        // 创建 Bitmap 时使用 ARGB_8888 格式以支持高质量文本渲染
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        bitmap.setDensity(DisplayMetrics.DENSITY_XXHIGH);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDensity(bitmap.getDensity());

        // 强制关闭硬件加速
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.draw(canvas);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null); // 恢复硬件加速

        // 恢复状态
        view.setScaleX(originalScaleX);
        view.setScaleY(originalScaleY);

        return bitmap;
    }


    /**
     * Same snapshot and save as createWatermarkBitmapStr, but stores the PNG path in the imagePath
     * field for ffmpeg and returns the bitmap for Stamper.
     */
    private Bitmap createWatermarkBitmap() {

        String path = FileUtils.getFilePath(this) + "/Peace";
        long timeStap = System.currentTimeMillis();

        imagePath = path + File.separator + "watermark_" + timeStap + ".png";

        Bitmap watermarkBitmap = viewToBitmapWithTextFix(viewBinding.llWatermarkInfo);
        Canvas canvas = new Canvas(watermarkBitmap);
        viewBinding.llWatermarkInfo.draw(canvas);

        // 保存水印图片
        FileOutputStream watermarkOut = null;
        try {
            watermarkOut = new FileOutputStream(new File(imagePath));
            watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, watermarkOut);
            watermarkOut.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return watermarkBitmap;

    }

    /**
     * Scales the photo to 0.85 of its size with filtering and saves it as a PNG. For example,
     * 4000x3000 becomes 3400x2550. Returns the new file's path; an IOException is rethrown
     * unchecked.
     */
    private String getPath(Bitmap bmp) {

        String path = FileUtils.getFilePath(this) + "/Peace";
        long timeStap = System.currentTimeMillis();

        String imagePath = path + File.separator + "watermark_" + timeStap + ".png";

        Matrix matrix = new Matrix();
        // 缩放比例（0.85倍）
        float scale = 0.85f;
        matrix.postScale(scale, scale);

        // 创建缩放后的 Bitmap
        bmp = Bitmap.createBitmap(
                bmp,
                0,
                0,
                bmp.getWidth(),
                bmp.getHeight(),
                matrix,
                true
        );

        // 保存图片
        FileOutputStream watermarkOut = null;
        try {
            watermarkOut = new FileOutputStream(new File(imagePath));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, watermarkOut);
            watermarkOut.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if (imagePath != null) {
            return imagePath;
        } else {
            return "";
        }

    }

    /**
     * Any exception from dismiss is swallowed so finishing a video run cannot fail here.
     */
    private void closeProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            //不做
        }

    }

    /**
     * Recording mode sends only video_path. Any other mode sends image_path, type and from, where
     * from is 0 for a camera photo and 1 for a gallery pick.
     */
    private void callback() {
        Intent intent = new Intent(this, ResultActivity.class);
        if (featuresType == BUTTON_STATE_ONLY_RECORDER) {
            intent.putExtra("video_path", watermarkVideoPath);
        } else {
            intent.putExtra("image_path", filePath);
            intent.putExtra("type", featuresType);
            intent.putExtra("from", from);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 300 is the request code used in initImagePermission. 400 is the result code PhotoActivity
        // is expected to return with the picked path under "img".
        if (requestCode == 300 && resultCode == 400) {

            // data must not be null here, since the path is read from it directly.
            filePath = data.getStringExtra("img");
            // Forced to the capture type so callback sends image extras even if the recording tab
            // was active. The tab's type and from = 0 are put back afterwards, so the next capture
            // or recording on this tab sends its own result.
            int tabType = featuresType;
            featuresType = BUTTON_STATE_ONLY_CAPTURE;

            from = 1;

            callback();

            featuresType = tabType;
            from = 0;
        }


    }

    @Override
    protected void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);

        // Forwards each new intent delivered to this activity to AppStatusProcessor.
        AppStatusProcessor.statusOnIntentHome(HomeActivity.this);

    }

    /**
     * Sent by callback with images: 0 for a camera photo, 1 for a gallery pick; onActivityResult
     * puts it back to 0 after use.
     */
    int from = 0;

    @Override
    protected void onStop() {
        // Clears the flag set at the end of initData and reports the stop to AppStatusProcessor.
        super.onStop();
        isFromInit = false;


        AppStatusProcessor.statusStopHome();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Each permission layer covers the screen while its request is pending; every show is paired
     * with a hide in both the result and the error handler.
     */
    private void showFilePermissionLayer() {
        viewBinding.layerImagePermission.setVisibility(View.VISIBLE);
    }

    private void hideFilePermissionLayer() {
        viewBinding.layerImagePermission.setVisibility(View.GONE);
    }

    private void showRecordPermissionLayer() {
        viewBinding.layerRecordPermission.setVisibility(View.VISIBLE);
    }

    private void hideRecordPermissionLayer() {
        viewBinding.layerRecordPermission.setVisibility(View.GONE);
    }

    private void showCameraPermissionLayer() {
        viewBinding.layerCameraPermission.setVisibility(View.VISIBLE);
    }

    private void hideCameraPermissionLayer() {
        viewBinding.layerCameraPermission.setVisibility(View.GONE);
    }
}
