/*
 * Shows a photo or video passed in through intent extras, previews a chosen watermark over it, and
 * saves or shares the result. initData picks the mode from whether "video_path" is non-empty, and
 * the share and save handlers repeat that same check. setSyView reads the watermark settings from
 * SpUtils and inflates one of four layouts into llWatermarkInfo. When a watermark is active, a
 * photo is rendered from relyContent to a bitmap and saved. A video gets its overlay rendered to a
 * PNG, which an FFmpeg command burns in; the command's subscriber then copies the output into
 * MediaStore through saveVideoToGallery.
 */
package com.zy.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.teldatec.baselibrary.Config;
import com.teldatec.baselibrary.util.DisplayUtil;
import com.teldatec.baselibrary.util.FileUtil;
import com.teldatec.baselibrary.util.FileUtils;
import com.teldatec.baselibrary.util.ShareUtils;
import com.teldatec.baselibrary.util.SpUtils;
import com.teldatec.baselibrary.util.StringUtils;
import com.teldatec.baselibrary.util.SyBean;
import com.teldatec.baselibrary.view.BottomSelectSyDialog;
import com.zy.camera.base.BasicBaseActivity;
import com.zy.camera.databinding.ActivityResultBinding;
import com.zy.camera.utils.ImageGalleryUpdater;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ResultActivity extends BasicBaseActivity<ActivityResultBinding> {

    /**
     * Path from the "image_path" extra; used for display, sharing and saving whenever video_path
     * is empty.
     */
    private String photoPath;
    /**
     * Set to true only by the watermark dialog callback; nothing shown resets it, so once set
     * every later save takes the watermark branch.
     */
    private boolean isSy = false;
    private BottomSelectSyDialog bottomSelectSyDialog;
    /**
     * Selects the watermark layout, 1 to 4; stays 1 if no stored SyBean is marked shown, and any
     * other value leaves the preview container empty.
     */
    private int syType = 1;
    /**
     * Copied from the last SyBean with isShow set; if none is set, earlier values (or null)
     * remain.
     */
    private String bz, address, xcName, xcThem;
    private boolean addressType, bzType, xcNameType, xcThemType;
    /**
     * Non-empty means the screen is in video mode for playback, sharing and saving.
     */
    private String video_path;
    /**
     * FFmpeg output file, written by setVideSy and read by the subscriber's onFinish once the
     * command ends.
     */
    private String watermarkVideoPath;
    private String strCommand = "";
    /**
     * PNG of the most recently rendered watermark, written by both createWatermarkBitmap methods;
     * the FFmpeg command reads it as its second input.
     */
    private String imagePath;

    /**
     * Intent extra "from", default 0; the value 1 makes onResume rebuild the watermark preview
     * each time the screen returns.
     */
    private int from;
    /**
     * Text scale factor from the shown SyBean, applied by setViewSize; it is 0.0f until setSyView
     * finds a shown bean.
     */
    private float size;


    @Override
    protected void setListener() {
        viewBinding.ivL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //水印功能
        viewBinding.linearSy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused; its callback ignores the string it receives
                // and rebuilds the preview from the stored settings instead.
                if (bottomSelectSyDialog == null) {
                    bottomSelectSyDialog = new BottomSelectSyDialog(ResultActivity.this, new BottomSelectSyDialog.OnViewClickListener() {
                        @Override
                        public void setData(String data) {
                            isSy = true;
                            setSyView();
                        }
                    });
                }
                bottomSelectSyDialog.show();
                bottomSelectSyDialog.setData();
            }
        });

        //分享
        viewBinding.linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the video; in photo mode photoPath must be non-null, since new
                // File(null) throws NullPointerException.
                if (!TextUtils.isEmpty(video_path)) {
                    ShareUtils.shareSingleFile(ResultActivity.this, new File(video_path));
                } else {
                    ShareUtils.shareSingleFile(ResultActivity.this, new File(photoPath));
                }
            }
        });

        //保存到相册
        viewBinding.linearSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four paths: watermarked video goes through FFmpeg, a watermarked photo through a
                // view render, and unwatermarked files are copied as they are.
                if (isSy) {
                    if (!TextUtils.isEmpty(video_path)) {
                        setVideSy();
                    } else {
                        setPhotoSy();
                    }
                } else {
                    if (!TextUtils.isEmpty(video_path)) {
                        saveVideoToGallery(new File(video_path));
                    } else {
                        // The name is the current local time in yyyyMMdd_HHmmss form plus a fixed
                        // suffix, so two saves within the same second get the same name.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                        String timestamp = sdf.format(new Date());
                        String fileName = timestamp + "_" + "public_image" + ".jpg";

                        ImageGalleryUpdater.saveImageToGallery(ResultActivity.this, photoPath, fileName);
                    }
                }
            }
        });


        // Opens the watermark editor; the edits appear on return only through onResume, and only
        // when from is 1.
        viewBinding.llWatermarkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResultActivity.this, EditSyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        photoPath = intent.getStringExtra("image_path");
        video_path = intent.getStringExtra("video_path");

        from = intent.getIntExtra("from", 0);

        // Video mode hides the image view and builds a controller carrying prepare, complete,
        // error, playback-control and gesture components before playback starts.
        if (!TextUtils.isEmpty(video_path)) {
            viewBinding.ivBg.setVisibility(View.GONE);
            viewBinding.player.setVisibility(View.VISIBLE);
            StandardVideoController controller = new StandardVideoController(this);
            controller.setEnableOrientation(true);
            viewBinding.player.setScreenScaleType(3);
            PrepareView prepareView = new PrepareView(this);
            controller.addControlComponent(prepareView);
            CompleteView completeView = new CompleteView(this);
            controller.addControlComponent(completeView);
            ErrorView errorView = new ErrorView(this);
            controller.addControlComponent(errorView);
            VodControlView vodControlView = new VodControlView(this);
            controller.addControlComponent(vodControlView);
            GestureView gestureView = new GestureView(this);
            controller.addControlComponent(gestureView);
            viewBinding.player.setVideoController(controller);
            // Reads the extra again; it holds the same value as video_path.
            viewBinding.player.setUrl(intent.getStringExtra("video_path"));
            viewBinding.player.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
                @Override
                public void onPlayStateChanged(int playState) {
                    // Seeks back to 0 when playback completes, so the player rests at the start
                    // rather than on the last frame.
                    if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                        viewBinding.player.seekTo(0);
                    }
                }
            });
            viewBinding.player.start();
        } else {
            viewBinding.ivBg.setVisibility(View.VISIBLE);
            // Photo mode loads photoPath into the background image with Glide; the player stays
            // hidden.
            Glide.with(ResultActivity.this).load(photoPath).into(viewBinding.ivBg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing on every resume lets changes made in EditSyActivity appear in the preview.
        if (from == 1) {
            setSyView();
        }
    }

    /**
     * Scans the whole list, so if several beans have isShow set, the last one's values win.
     * Clearing the container first keeps repeated calls from stacking layouts.
     */
    private void setSyView() {
        List<SyBean> list = SpUtils.getInstance().getList();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                SyBean syBean = list.get(i);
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

        viewBinding.llWatermarkInfo.removeAllViews();
        // Layout 1 alone shows the remark text (bz); layout 2 shows inspector name and theme;
        // layouts 3 and 4 show only time, date and address.
        if (syType == 1) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_sy1, null, false);
            TextView tvSy1 = view.findViewById(R.id.tvSy1);
            TextView tvTimeSy1 = view.findViewById(R.id.tvTimeSy1);
            TextView tvDateSy1 = view.findViewById(R.id.tvDateSy1);
            TextView tvDate1Sy1 = view.findViewById(R.id.tvDate1Sy1);
            TextView tvAddressSy1 = view.findViewById(R.id.tvAddressSy1);
            ImageView ivLocationSy1 = view.findViewById(R.id.ivLocationSy1);

            viewBinding.llWatermarkInfo.addView(view);

            setViewSize(tvSy1, tvTimeSy1, tvDateSy1, tvDate1Sy1, tvAddressSy1);

            if (!TextUtils.isEmpty(bz)) {
                tvSy1.setText(bz);
            }
            if (!TextUtils.isEmpty(Config.TIME)) {
                tvTimeSy1.setText(Config.TIME);
            }
            if (!TextUtils.isEmpty(Config.DATE)) {
                tvDateSy1.setText(Config.DATE);
                // The second date view shows the weekday that StringUtils derives from
                // Config.DATE.
                tvDate1Sy1.setText(StringUtils.getWeekDay(Config.DATE));
            }
            if (!TextUtils.isEmpty(address)) {
                tvAddressSy1.setText(address);
            }

            // Visibility follows addressType even when address is empty, in which case the
            // layout's default text stays visible.
            ivLocationSy1.setVisibility(addressType ? View.VISIBLE : View.GONE);
            tvAddressSy1.setVisibility(addressType ? View.VISIBLE : View.GONE);
            tvSy1.setVisibility(bzType ? View.VISIBLE : View.GONE);
        } else if (syType == 2) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_sy2, null, false);
            TextView tvSy2 = view.findViewById(R.id.tvSy2);
            TextView tvTimeSy2 = view.findViewById(R.id.tvTimeSy2);
            TextView tvDateSy2 = view.findViewById(R.id.tvDateSy2);
            TextView tvDate1Sy2 = view.findViewById(R.id.tvDate1Sy2);
            TextView tvContentSy2 = view.findViewById(R.id.tvContentSy2);
            TextView tvAddressSy2 = view.findViewById(R.id.tvAddressSy2);

            viewBinding.llWatermarkInfo.addView(view);

            // Each branch scales its text views before setting text; because the layout is freshly
            // inflated on every call, the scaling never compounds across calls.
            setViewSize(tvSy2, tvTimeSy2, tvDateSy2, tvDate1Sy2, tvContentSy2, tvAddressSy2);

            if (!TextUtils.isEmpty(Config.TIME)) {
                tvTimeSy2.setText(Config.TIME);
            }
            if (!TextUtils.isEmpty(Config.DATE)) {
                tvDateSy2.setText(Config.DATE);
                tvDate1Sy2.setText(StringUtils.getWeekDay(Config.DATE));
            }

            if (!TextUtils.isEmpty(xcName)) {
                // Each value is prefixed with a fixed label, and its visibility is controlled
                // separately by xcNameType and xcThemType.
                tvContentSy2.setText("巡查人：" + xcName);
            }
            if (!TextUtils.isEmpty(xcThem)) {
                tvAddressSy2.setText("巡查主题：" + xcThem);
            }

            tvContentSy2.setVisibility(xcNameType ? View.VISIBLE : View.GONE);
            tvAddressSy2.setVisibility(xcThemType ? View.VISIBLE : View.GONE);
        } else if (syType == 3) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_sy3, null, false);
            TextView tvSy3 = view.findViewById(R.id.tvSy3);
            TextView tvTimeSy3 = view.findViewById(R.id.tvTimeSy3);
            TextView tvDateSy3 = view.findViewById(R.id.tvDateSy3);
            TextView tvDate1Sy3 = view.findViewById(R.id.tvDate1Sy3);
            TextView tvAddressSy3 = view.findViewById(R.id.tvAddressSy3);
            ImageView ivLocationSy3 = view.findViewById(R.id.ivLocationSy3);

            viewBinding.llWatermarkInfo.addView(view);

            setViewSize(tvSy3, tvTimeSy3, tvDateSy3, tvDate1Sy3, tvAddressSy3);

            if (!TextUtils.isEmpty(Config.TIME)) {
                tvTimeSy3.setText(Config.TIME);
            }
            if (!TextUtils.isEmpty(Config.DATE)) {
                tvDateSy3.setText(Config.DATE);
                tvDate1Sy3.setText(StringUtils.getWeekDay(Config.DATE));
            }
            if (!TextUtils.isEmpty(address)) {
                tvAddressSy3.setText(address);
            }

            ivLocationSy3.setVisibility(addressType ? View.VISIBLE : View.GONE);
            tvAddressSy3.setVisibility(addressType ? View.VISIBLE : View.GONE);
        } else if (syType == 4) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_sy4, null, false);
            TextView tvSy4 = view.findViewById(R.id.tvSy4);
            TextView tvTimeSy4 = view.findViewById(R.id.tvTimeSy4);
            TextView tvDateSy4 = view.findViewById(R.id.tvDateSy4);
            TextView tvDate1Sy4 = view.findViewById(R.id.tvDate1Sy4);
            TextView tvAddressSy4 = view.findViewById(R.id.tvAddressSy4);
            ImageView ivLocationSy4 = view.findViewById(R.id.ivLocationSy4);

            viewBinding.llWatermarkInfo.addView(view);

            setViewSize(tvSy4, tvTimeSy4, tvDateSy4, tvDate1Sy4, tvAddressSy4);

            if (!TextUtils.isEmpty(Config.TIME)) {
                tvTimeSy4.setText(Config.TIME);
            }
            if (!TextUtils.isEmpty(Config.DATE)) {
                tvDateSy4.setText(Config.DATE);
                tvDate1Sy4.setText(StringUtils.getWeekDay(Config.DATE));
            }
            if (!TextUtils.isEmpty(address)) {
                tvAddressSy4.setText(address);
            }

            ivLocationSy4.setVisibility(addressType ? View.VISIBLE : View.GONE);
            tvAddressSy4.setVisibility(addressType ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Multiplies each view's current sp size by size; for example, 14sp with size 1.5 becomes
     * 21sp. Null entries are skipped.
     */
    private void setViewSize(TextView... syViews) {
        if (syViews == null) return;
        for (TextView view : syViews) {
            if (view != null) {
                view.setTextSize(DisplayUtil.getTextSizeInSp(view) * size);
            }
        }
    }

    /**
     * Inserts a MediaStore row for the file and copies the bytes on a background thread. On
     * Android Q and later it uses RELATIVE_PATH Movies/MyApp with IS_PENDING=1 so the entry stays
     * hidden until the copy ends. Earlier versions give an absolute DATA path in the public
     * Movies/MyApp folder and create that folder if needed.
     */
    public void saveVideoToGallery(File videoFile) {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timestamp = sdf.format(new Date());
        String fileName = "VIDEO_" + timestamp + ".mp4";

        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/MyApp");
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
        } else {
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            File myDir = new File(directory, "MyApp");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            File file = new File(myDir, fileName);
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        }

        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        // insert returns null when the provider cannot create the row; nothing has been written at
        // that point, so returning is enough.
        if (uri == null) {
            Toast.makeText(this, "Failed to create video file", Toast.LENGTH_SHORT).show();
            return;
        }

        // The copy runs off the main thread, so both toasts are posted back with runOnUiThread.
        new Thread(() -> {
            try (OutputStream outputStream = resolver.openOutputStream(uri);
                 FileInputStream inputStream = new FileInputStream(videoFile)) {

                if (outputStream == null) {
                    throw new IOException("Output stream is null");
                }

                byte[] buffer = new byte[4096];
                int length;
                // read returns -1 at end of file; with a non-empty buffer it never returns 0, so
                // the > 0 test ends the loop only at EOF.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }

                // Clearing IS_PENDING publishes the entry on Q and later; older versions instead
                // broadcast a media scan for the new URI.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear();
                    values.put(MediaStore.Video.Media.IS_PENDING, 0);
                    resolver.update(uri, values, null, null);
                } else {
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(scanIntent);
                }

                runOnUiThread(() -> Toast.makeText(ResultActivity.this, "保存成功", Toast.LENGTH_SHORT).show());

            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the row on failure keeps an empty or half-written entry out of the
                // gallery.
                resolver.delete(uri, null, null);
                runOnUiThread(() -> Toast.makeText(ResultActivity.this, "保存失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * Builds and runs an FFmpeg command that overlays the rendered watermark PNG onto the video.
     * Screen coordinates are mapped to video pixels by the ratio of the video size to Config.WIDTH
     * and Config.HEIGHT. For example, with Config.WIDTH 1080, VIDEO_WIDTH 720 and LEFT 54, toX
     * becomes 54 × 720/1080 = 36.
     */
    private void setVideSy() {
        String downloadPath = FileUtils.getFilePath(this) + "/Peace";
        long timestamp = System.currentTimeMillis();
        watermarkVideoPath = downloadPath + File.separator + "watermark_" + timestamp + ".mp4";

        Log.i("TAG", "Bitmap宽：" + viewBinding.player.getWidth());
        Log.i("TAG", "Bitmap高：" + viewBinding.player.getHeight());
        // This must run before the command is built, because it sets imagePath, which the command
        // reads as its second input.
        Bitmap watermarkBitmap = createWatermarkBitmapVideo();
        float videoWidth = Config.VIDEO_WIDTH;///获取视频宽
        float videoHeight = Config.VIDEO_HEIGHT;///获取视频高

        // The vertical offset adds Config.BARHEIGHT to Config.TOP before scaling; the horizontal
        // offset scales Config.LEFT alone.
        double toY = (Config.TOP + Config.BARHEIGHT) * ((double) videoHeight / Config.HEIGHT);
        double toX = Config.LEFT * ((double) videoWidth / Config.WIDTH);

        // The bitmap is sized in screen pixels, so it is scaled by the same ratios to keep its
        // size relative to the video frame.
        double sclaeWidth = watermarkBitmap.getWidth() * ((double) videoWidth / Config.WIDTH);
        double sclaeHeight = watermarkBitmap.getHeight() * ((double) videoHeight / Config.HEIGHT);

        strCommand = "ffmpeg -y -i " + video_path + " -i " + imagePath + " -filter_complex [1]scale=" + sclaeWidth + ":" + sclaeHeight + "[wm];[0][wm]overlay=" + toX + ":" + toY + ";"
                + "[0:v]scale=iw:ih[outv0];[1:0]scale=0.0:0.0[outv1];[outv0][outv1]overlay=20:" + videoHeight + " -preset superfast "
                + watermarkVideoPath;

        // Arguments are split on single spaces, so the video path, the PNG path and the output
        // path must contain no spaces.
        String[] cmds = strCommand.split(" ");

        showLoading();

        // Runs asynchronously; the loading indicator shown above is dismissed in the subscriber's
        // callbacks.
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmds).subscribe(new MyRxFFmpegSubscriber());
    }

    /**
     * Receives the FFmpeg result. Only onFinish continues the save, by copying watermarkVideoPath
     * into the gallery; onError only reports.
     */
    class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {
        @Override
        public void onFinish() {
            dissmissLoading();
            Log.i("CJT", "水印视频完成");
            dissmissLoading();

            if (!TextUtils.isEmpty(watermarkVideoPath)) {
                saveVideoToGallery(new File(watermarkVideoPath));
            }
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            Log.i("CJT", "水印视频进度：" + progress);
            dissmissLoading();
        }

        @Override
        public void onError(String message) {
            dissmissLoading();
            Log.i("CJT", "水印视频错误：" + message);
            // Shown with a plain Toast call, which presumes the callback arrives on the main
            // thread.
            Toast.makeText(ResultActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Renders the whole relyContent container, which holds the photo view and the watermark
     * overlay, and saves it under the fixed display name "public_image.jpg"; the null check skips
     * the save if no bitmap comes back.
     */
    private void setPhotoSy() {
        Bitmap watermarkedPhoto = createWatermarkBitmap();

        if (watermarkedPhoto != null) {
            String imgPath = FileUtil.saveBitmap(this, watermarkedPhoto);
            ImageGalleryUpdater.saveImageToGallery(this, imgPath, "public_image.jpg");
        }
    }


    /**
     * Renders only the watermark container and writes it as a lossless PNG to imagePath, which
     * setVideSy then passes to FFmpeg. If the Peace folder does not exist or the write fails, the
     * IOException is rethrown unchecked and the save stops.
     */
    private Bitmap createWatermarkBitmapVideo() {
        String downloadPath = FileUtils.getFilePath(this) + "/Peace";
        long timestamp = System.currentTimeMillis();
        imagePath = downloadPath + File.separator + "watermark_" + timestamp + ".png";

        Bitmap bitmap = viewToBitmapWithTextFix(viewBinding.llWatermarkInfo);

        // Draws the container a second time onto the bitmap that viewToBitmapWithTextFix has
        // already filled.
        Canvas canvas = new Canvas(bitmap);
        viewBinding.llWatermarkInfo.draw(canvas);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(imagePath));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bitmap;
    }

    private Bitmap createWatermarkBitmap() {
        String downloadPath = FileUtils.getFilePath(this) + "/Peace";
        long timestamp = System.currentTimeMillis();
        imagePath = downloadPath + File.separator + "watermark_" + timestamp + ".png";

        // Unlike the video path, the capture here includes the photo, so the saved image is the
        // preview exactly as laid out on screen.
        Bitmap bitmap = viewToBitmapWithTextFix(viewBinding.relyContent);

        Canvas canvas = new Canvas(bitmap);
        viewBinding.relyContent.draw(canvas);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(imagePath));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bitmap;
    }


    /**
     * Captures a view into an ARGB_8888 bitmap. A view that has not been laid out is measured with
     * UNSPECIFIED specs, so it takes its natural size. Bitmap.createBitmap throws
     * IllegalArgumentException if the width or height is still 0.
     */
    public static Bitmap viewToBitmapWithTextFix(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        // The scale is reset to 1 for the draw and restored afterwards, so the bitmap holds the
        // view's unscaled content at its layout size.
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        view.setScaleX(1);
        view.setScaleY(1);

        Bitmap screenshot = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        // Tags the bitmap and canvas with the XXHIGH density so both agree when text and images
        // are drawn.
        screenshot.setDensity(DisplayMetrics.DENSITY_XXHIGH);

        Canvas canvas = new Canvas(screenshot);
        canvas.setDensity(screenshot.getDensity());

        // 确保文字绘制正常
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.draw(canvas);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        return screenshot;
    }
}
