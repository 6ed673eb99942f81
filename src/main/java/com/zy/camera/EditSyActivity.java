/*
 * Lets the user edit one saved overlay template (an Sy entry) and see a live preview of it before
 * saving. initData reads the list from SpUtils, takes the entry flagged isShow, fills the form
 * labels and then calls setSyView. setSyView rebuilds the preview from the current label texts,
 * the size multiplier and the visibility flags. Each editor dialog, visibility toggle and location
 * result writes into a label and then calls setSyView again, so the labels are what both the
 * preview and the save step read. Saving copies labels and flags into every saved entry of the
 * current syType, writes the list back, and puts date and time into Config.DATE and Config.TIME
 * before finishing.
 */
package com.zy.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.amap.api.services.core.LatLonPoint;
import com.teldatec.baselibrary.Config;
import com.teldatec.baselibrary.util.DisplayUtil;
import com.teldatec.baselibrary.util.SpUtils;
import com.teldatec.baselibrary.util.StringUtils;
import com.teldatec.baselibrary.util.SyBean;
import com.teldatec.baselibrary.view.BottomDateDialog;
import com.teldatec.baselibrary.view.BottomSelectDialog;
import com.teldatec.baselibrary.view.BottomTimeDialog;
import com.teldatec.baselibrary.view.CenterAddressDialog;
import com.meldelor.admodule.someutils.PermissionUtils;
import com.zy.camera.base.BasicBaseActivity;
import com.zy.camera.databinding.ActivityEditBinding;
import com.zy.camera.utils.LocationUtils;

import java.util.List;
import java.util.Locale;

public class EditSyActivity extends BasicBaseActivity<ActivityEditBinding> {

    /**
     * Each dialog is built on its first click and then kept, so later clicks reuse the same
     * instance and its callback.
     */
    private BottomSelectDialog bottomSelectDialog;
    private BottomDateDialog bottomDateDialog;
    private BottomTimeDialog bottomTimeDialog;
    private CenterAddressDialog centerAddressDialog;
    /**
     * Same CenterAddressDialog class as centerAddressDialog, opened with a different title and
     * writing into tvBz instead of tvAddress.
     */
    private CenterAddressDialog centerBzDialog;
    private LatLonPoint currentPoint;
    /**
     * Text scale for the preview: 1.0f, 1.2f or 1.4f for the labels 小, 中 and 大. setViewSize
     * multiplies each preview text size by it.
     */
    private float size = 1.0f;
    /**
     * Each flag tells whether its element is shown in the preview: addressType and bzType for
     * types 1, 3 and 4, xcNameType and xcThemType for type 2. setAddressView and setBzView flip
     * them, and the save step stores all four.
     */
    private boolean addressType = true;
    private boolean bzType = true;
    private boolean xcNameType = true;
    private boolean xcThemType = true;
    /**
     * Picks the preview layout (layout_sy1 to layout_sy4) and what tvAddress and tvBz hold. It is
     * taken from the shown entry and stays 1 when no entry is flagged.
     */
    private int syType = 1;
    /**
     * Copies of the shown entry's texts, read only in initData to fill tvAddress and tvBz.
     */
    private String address;
    private String bz;
    private String xcName;
    private String xcThem;

    @Override
    protected void setListener() {
        // The permission answer arrives in onRequestPermissionsResult, which starts the lookup
        // that can fill tvAddress.
        viewBinding.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocaitionPermissions();
            }
        });
        viewBinding.linearSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSelectDialog == null) {
                    bottomSelectDialog = new BottomSelectDialog(EditSyActivity.this, new BottomSelectDialog.OnViewClickListener() {
                        @Override
                        public void setData(String text) {
                            // The chosen label is written first and then read back. A text other
                            // than the three known labels leaves size unchanged, but the preview
                            // is still rebuilt.
                            viewBinding.tvSize.setText(text);
                            String sizeText = viewBinding.tvSize.getText().toString();
                            if (sizeText.equals("小")) {
                                size = 1.0f;
                            } else if (sizeText.equals("中")) {
                                size = 1.2f;
                            } else if (sizeText.equals("大")) {
                                size = 1.4f;
                            }
                            setSyView();
                        }
                    });
                }
                bottomSelectDialog.show();
            }
        });
        viewBinding.linearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDateDialog == null) {
                    bottomDateDialog = new BottomDateDialog(EditSyActivity.this, new BottomDateDialog.OnViewClickListener() {
                        @Override
                        public void setData(String text) {
                            viewBinding.tvDate.setText(text);
                            setSyView();
                        }
                    });
                }
                bottomDateDialog.show();
                // The dialog gets the current tvDate text so it opens at the value already shown.
                // Its callback writes the pick back and redraws the preview.
                bottomDateDialog.setData(viewBinding.tvDate.getText().toString());
            }
        });
        viewBinding.linearTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomTimeDialog == null) {
                    bottomTimeDialog = new BottomTimeDialog(EditSyActivity.this, new BottomTimeDialog.OnViewClickListener() {
                        @Override
                        public void setData(String text) {
                            viewBinding.tvTime.setText(text);
                            setSyView();
                        }
                    });
                }
                bottomTimeDialog.show();
                // Same pattern as the date picker: it is pre-filled from tvTime, and a pick writes
                // back and redraws.
                bottomTimeDialog.setData(viewBinding.tvTime.getText().toString());
            }
        });
        viewBinding.tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centerAddressDialog == null) {
                    centerAddressDialog = new CenterAddressDialog(EditSyActivity.this, "地点", new CenterAddressDialog.OnViewClickListener() {
                        @Override
                        public void setData(String text) {
                            viewBinding.tvAddress.setText(text);
                            setSyView();
                        }
                    });
                }
                centerAddressDialog.show();
                // For type 2 this label holds xcName, yet the dialog keeps the title given when it
                // was first built.
                centerAddressDialog.setData(viewBinding.tvAddress.getText().toString());
            }
        });
        viewBinding.tvBz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centerBzDialog == null) {
                    centerBzDialog = new CenterAddressDialog(EditSyActivity.this, "备注", new CenterAddressDialog.OnViewClickListener() {
                        @Override
                        public void setData(String text) {
                            viewBinding.tvBz.setText(text);
                            setSyView();
                        }
                    });
                }
                centerBzDialog.show();
                centerBzDialog.setData(viewBinding.tvBz.getText().toString());
            }
        });
        // Flips visibility of the first text (address, or xcName for type 2), then redraws so the
        // preview matches at once.
        viewBinding.rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAddressView();
                setSyView();
            }
        });
        // Flips visibility of the second text (bz, or xcThem for type 2), then redraws.
        viewBinding.rlBz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBzView();
                setSyView();
            }
        });
        viewBinding.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save step maps the size label again instead of reading the size field. With
                // an unknown label, the entry keeps its stored size.
                String sizeText = viewBinding.tvSize.getText().toString();
                List<SyBean> syList = SpUtils.getInstance().getList();
                // An empty saved list means nothing is written back, but date and time still go to
                // Config below.
                if (!syList.isEmpty()) {
                    for (int i = 0; i < syList.size(); i++) {
                        SyBean syBean = syList.get(i);
                        // Every entry of the current type is updated, not only the one initData
                        // loaded. Entries of other types keep their values.
                        if (syBean.syType == syType) {
                            if (sizeText.equals("小")) {
                                syBean.size = 1.0f;
                            } else if (sizeText.equals("中")) {
                                syBean.size = 1.2f;
                            } else if (sizeText.equals("大")) {
                                syBean.size = 1.4f;
                            }
                            // Type 1 stores both texts as address and bz, type 2 as xcName and
                            // xcThem, and any other type stores only the address. These match the
                            // fields initData reads back for each type.
                            if (syBean.syType == 1) {
                                syBean.address = viewBinding.tvAddress.getText().toString();
                                syBean.bz = viewBinding.tvBz.getText().toString();
                            } else if (syBean.syType == 2) {
                                syBean.xcName = viewBinding.tvAddress.getText().toString();
                                syBean.xcThem = viewBinding.tvBz.getText().toString();
                            } else {
                                syBean.address = viewBinding.tvAddress.getText().toString();

                            }
                            // All four flags are written whatever the type, including those the
                            // type doesn't use.
                            syBean.addressType = addressType;
                            syBean.xcNameType = xcNameType;
                            syBean.xcThemType = xcThemType;
                            syBean.bzType = bzType;
                            // Marks the entry so initData picks it on the next open.
                            syBean.isShow = true;
                        }
                    }
                    SpUtils.getInstance().putList(syList);
                }
                // Date and time are kept outside the list. initData prefers them over the current
                // clock on the next open.
                Config.DATE = viewBinding.tvDate.getText().toString();
                Config.TIME = viewBinding.tvTime.getText().toString();
                finish();
            }
        });
    }

    /**
     * Flips the flag for the second text (bzType for type 1, xcThemType for type 2). ivBz1 becomes
     * visible when the element turns hidden, and ivBz2 when it turns shown. Types 3 and 4 match
     * neither branch, so flags and icons stay as they are.
     */
    private void setBzView() {
        if (syType == 1) {
            if (bzType) {
                bzType = false;
                viewBinding.ivBz1.setVisibility(View.VISIBLE);
                viewBinding.ivBz2.setVisibility(View.GONE);
            } else {
                bzType = true;
                viewBinding.ivBz2.setVisibility(View.VISIBLE);
                viewBinding.ivBz1.setVisibility(View.GONE);
            }
        } else if (syType == 2) {
            if (xcThemType) {
                xcThemType = false;
                viewBinding.ivBz1.setVisibility(View.VISIBLE);
                viewBinding.ivBz2.setVisibility(View.GONE);
            } else {
                xcThemType = true;
                viewBinding.ivBz2.setVisibility(View.VISIBLE);
                viewBinding.ivBz1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the flag for the first text: xcNameType for type 2, addressType for every other type.
     * ivAddress1 means hidden and ivAddress2 means shown. Two calls restore the starting state.
     */
    private void setAddressView() {
        if (syType == 2) {
            if (xcNameType) {
                xcNameType = false;
                viewBinding.ivAddress1.setVisibility(View.VISIBLE);
                viewBinding.ivAddress2.setVisibility(View.GONE);
            } else {
                xcNameType = true;
                viewBinding.ivAddress2.setVisibility(View.VISIBLE);
                viewBinding.ivAddress1.setVisibility(View.GONE);
            }
        } else {
            if (addressType) {
                addressType = false;
                viewBinding.ivAddress1.setVisibility(View.VISIBLE);
                viewBinding.ivAddress2.setVisibility(View.GONE);
            } else {
                addressType = true;
                viewBinding.ivAddress2.setVisibility(View.VISIBLE);
                viewBinding.ivAddress1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // If the list is empty, all fields keep their defaults: type 1, size 1.0f, all flags true.
        List<SyBean> syList = SpUtils.getInstance().getList();
        if (!syList.isEmpty()) {
            for (int i = 0; i < syList.size(); i++) {
                // When several entries are flagged isShow, the loop leaves the last one's values
                // in place.
                if (syList.get(i).isShow) {
                    SyBean syBean = syList.get(i);
                    // The flags are stored negated because setAddressView and setBzView below flip
                    // them once. For example, a saved addressType of true becomes false here; the
                    // flip makes it true again and shows ivAddress2, so the icons match the saved
                    // state.
                    addressType = !syBean.addressType;
                    xcNameType = !syBean.xcNameType;
                    xcThemType = !syBean.xcThemType;
                    bzType = !syBean.bzType;
                    syType = syBean.syType;
                    address = syBean.address;
                    bz = syBean.bz;
                    xcName = syBean.xcName;
                    xcThem = syBean.xcThem;
                    size = syBean.size;
                }
            }

        }
        setAddressView();
        setBzView();
        // Each type sets the label captions and fills tvAddress and tvBz from the matching saved
        // fields. Types 3 and 4 hide the second row entirely.
        if (syType == 1) {
            viewBinding.tvAddressTxt.setText("地点");
            viewBinding.tvBzTxt.setText("备注");
            viewBinding.tvAddress.setText(address);
            viewBinding.tvBz.setText(bz);
            viewBinding.linearBz.setVisibility(View.VISIBLE);
        } else if (syType == 2) {
            viewBinding.tvAddressTxt.setText("巡查人");
            viewBinding.tvBzTxt.setText("巡查主题");
            viewBinding.tvAddress.setText(xcName);
            viewBinding.tvBz.setText(xcThem);
            viewBinding.linearBz.setVisibility(View.VISIBLE);
            // Hiding the location button for type 2 means a lookup can't overwrite the xcName text
            // held in tvAddress.
            viewBinding.tvLocation.setVisibility(View.GONE);
        } else if (syType == 3) {
            viewBinding.tvAddress.setText(address);
            viewBinding.linearBz.setVisibility(View.GONE);
        } else if (syType == 4) {
            viewBinding.tvAddress.setText(address);
            viewBinding.linearBz.setVisibility(View.GONE);
        }
        // An exact float comparison matches only the three literals. Any other saved size leaves
        // tvSize with its layout text, while size keeps that value for scaling.
        if (size == 1.0f) {
            viewBinding.tvSize.setText("小");
            size = 1.0f;
        } else if (size == 1.2f) {
            viewBinding.tvSize.setText("中");
            size = 1.2f;
        } else if (size == 1.4f) {
            viewBinding.tvSize.setText("大");
            size = 1.4f;
        }
        // A non-empty Config.DATE wins. Otherwise today's date is built with android.icu Calendar,
        // which needs API 24, hence the version check; older devices keep the layout's text. MONTH
        // is zero-based, hence the +1, and parts aren't padded, so day 5 of month 3 ends in -3-5.
        if (!TextUtils.isEmpty(Config.DATE)) {
            viewBinding.tvDate.setText(Config.DATE);
        } else {
            // 日期
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                viewBinding.tvDate.setText(year + "-" + month + "-" + day);
            }
        }
        // The fallback time is zero-padded by the format, e.g. hour 9 and minute 5 give 09:05.
        if (!TextUtils.isEmpty(Config.TIME)) {
            viewBinding.tvTime.setText(Config.TIME);
        } else {
            // 时间
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                viewBinding.tvTime.setText(String.format(Locale.getDefault(), "%02d:%02d", hour, minute));
            }
        }

        setSyView();
    }

    /**
     * Clears linearSy first, so only one preview exists, then inflates the layout for syType and
     * copies the label texts into it. An empty label leaves the layout's own text in that slot. A
     * fresh view is inflated on every call, so setViewSize always scales from the layout's sizes
     * and repeated redraws never compound the scale.
     */
    private void setSyView() {
        viewBinding.linearSy.removeAllViews();
        if (syType == 1) {
            View v = LayoutInflater.from(this).inflate(R.layout.layout_sy1, null, false);
            TextView tvSy1 = v.findViewById(R.id.tvSy1);
            TextView tvTimeSy1 = v.findViewById(R.id.tvTimeSy1);
            TextView tvDateSy1 = v.findViewById(R.id.tvDateSy1);
            TextView tvDate1Sy1 = v.findViewById(R.id.tvDate1Sy1);
            TextView tvAddressSy1 = v.findViewById(R.id.tvAddressSy1);
            ImageView ivLocationSy1 = v.findViewById(R.id.ivLocationSy1);
            viewBinding.linearSy.addView(v);
            setViewSize(tvSy1, tvTimeSy1, tvDateSy1, tvDate1Sy1, tvAddressSy1);


            if (!TextUtils.isEmpty(viewBinding.tvBz.getText().toString())) {
                tvSy1.setText(viewBinding.tvBz.getText().toString());
            }
            if (!TextUtils.isEmpty(viewBinding.tvTime.getText().toString())) {
                tvTimeSy1.setText(viewBinding.tvTime.getText().toString());

            }
            if (!TextUtils.isEmpty(viewBinding.tvDate.getText().toString())) {
                tvDateSy1.setText(viewBinding.tvDate.getText().toString());
                // The weekday comes from the same date text through StringUtils.getWeekDay, so it
                // only changes when the date is non-empty.
                tvDate1Sy1.setText(StringUtils.getWeekDay(viewBinding.tvDate.getText().toString()));
            }
            if (!TextUtils.isEmpty(viewBinding.tvAddress.getText().toString())) {
                tvAddressSy1.setText(viewBinding.tvAddress.getText().toString());
            }
            // With addressType false, both the pin icon and the address text are hidden.
            ivLocationSy1.setVisibility(addressType ? View.VISIBLE : View.GONE);
            tvAddressSy1.setVisibility(addressType ? View.VISIBLE : View.GONE);
            // tvSy1 carries the bz text and is hidden when bzType is false.
            tvSy1.setVisibility(bzType ? View.VISIBLE : View.GONE);
        } else if (syType == 2) {
            View v = LayoutInflater.from(this).inflate(R.layout.layout_sy2, null, false);
            TextView tvSy2 = v.findViewById(R.id.tvSy2);
            TextView tvTimeSy2 = v.findViewById(R.id.tvTimeSy2);
            TextView tvDateSy2 = v.findViewById(R.id.tvDateSy2);
            TextView tvDate1Sy2 = v.findViewById(R.id.tvDate1Sy2);
            TextView tvContentSy2 = v.findViewById(R.id.tvContentSy2);
            TextView tvAddressSy2 = v.findViewById(R.id.tvAddressSy2);
            viewBinding.linearSy.addView(v);
            setViewSize(tvSy2, tvTimeSy2, tvDateSy2, tvDate1Sy2, tvContentSy2, tvAddressSy2);


            if (!TextUtils.isEmpty(viewBinding.tvTime.getText().toString())) {
                tvTimeSy2.setText(viewBinding.tvTime.getText().toString());
            }
            if (!TextUtils.isEmpty(viewBinding.tvDate.getText().toString())) {
                tvDateSy2.setText(viewBinding.tvDate.getText().toString());
                tvDate1Sy2.setText(StringUtils.getWeekDay(viewBinding.tvDate.getText().toString()));
            }
            if (!TextUtils.isEmpty(viewBinding.tvAddress.getText().toString())) {
                // Type 2 puts tvAddress (xcName) into tvContentSy2 and tvBz (xcThem) into
                // tvAddressSy2, each after its fixed prefix.
                tvContentSy2.setText("巡查人：" + viewBinding.tvAddress.getText().toString());
            }
            if (!TextUtils.isEmpty(viewBinding.tvBz.getText().toString())) {
                tvAddressSy2.setText("巡查主题：" + viewBinding.tvBz.getText().toString());
            }
            // Type 2 uses only xcNameType and xcThemType; addressType and bzType have no effect on
            // this layout.
            tvContentSy2.setVisibility(xcNameType ? View.VISIBLE : View.GONE);
            tvAddressSy2.setVisibility(xcThemType ? View.VISIBLE : View.GONE);
        } else if (syType == 3) {
            View v = LayoutInflater.from(this).inflate(R.layout.layout_sy3, null, false);
            TextView tvSy3 = v.findViewById(R.id.tvSy3);
            TextView tvTimeSy3 = v.findViewById(R.id.tvTimeSy3);
            TextView tvDateSy3 = v.findViewById(R.id.tvDateSy3);
            TextView tvDate1Sy3 = v.findViewById(R.id.tvDate1Sy3);
            TextView tvAddressSy3 = v.findViewById(R.id.tvAddressSy3);
            ImageView ivLocationSy3 = v.findViewById(R.id.ivLocationSy3);
            viewBinding.linearSy.addView(v);
            // tvSy3 is scaled but gets no text from the form, so it keeps whatever the layout
            // gives it.
            setViewSize(tvSy3, tvTimeSy3, tvDateSy3, tvDate1Sy3, tvAddressSy3);
            if (!TextUtils.isEmpty(viewBinding.tvTime.getText().toString())) {
                tvTimeSy3.setText(viewBinding.tvTime.getText().toString());
            }
            if (!TextUtils.isEmpty(viewBinding.tvDate.getText().toString())) {
                tvDateSy3.setText(viewBinding.tvDate.getText().toString());
                tvDate1Sy3.setText(StringUtils.getWeekDay(viewBinding.tvDate.getText().toString()));
            }
            if (!TextUtils.isEmpty(viewBinding.tvAddress.getText().toString())) {
                tvAddressSy3.setText(viewBinding.tvAddress.getText().toString());
            }
            ivLocationSy3.setVisibility(addressType ? View.VISIBLE : View.GONE);
            tvAddressSy3.setVisibility(addressType ? View.VISIBLE : View.GONE);
        } else if (syType == 4) {
            View v = LayoutInflater.from(this).inflate(R.layout.layout_sy4, null, false);
            TextView tvSy4 = v.findViewById(R.id.tvSy4);
            TextView tvTimeSy4 = v.findViewById(R.id.tvTimeSy4);
            TextView tvDateSy4 = v.findViewById(R.id.tvDateSy4);
            TextView tvDate1Sy4 = v.findViewById(R.id.tvDate1Sy4);
            TextView tvAddressSy4 = v.findViewById(R.id.tvAddressSy4);
            ImageView ivLocationSy4 = v.findViewById(R.id.ivLocationSy4);
            viewBinding.linearSy.addView(v);
            // Type 4 fills the same slots as type 3; only the inflated layout differs.
            setViewSize(tvSy4, tvTimeSy4, tvDateSy4, tvDate1Sy4, tvAddressSy4);
            if (!TextUtils.isEmpty(viewBinding.tvTime.getText().toString())) {
                tvTimeSy4.setText(viewBinding.tvTime.getText().toString());
            }
            if (!TextUtils.isEmpty(viewBinding.tvDate.getText().toString())) {
                tvDateSy4.setText(viewBinding.tvDate.getText().toString());
                tvDate1Sy4.setText(StringUtils.getWeekDay(viewBinding.tvDate.getText().toString()));
            }
            if (!TextUtils.isEmpty(viewBinding.tvAddress.getText().toString())) {
                tvAddressSy4.setText(viewBinding.tvAddress.getText().toString());
            }
            ivLocationSy4.setVisibility(addressType ? View.VISIBLE : View.GONE);
            tvAddressSy4.setVisibility(addressType ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 设置View大小
     */
    private void setViewSize(TextView... v) {
        if (v == null) {
            return;
        }
        for (TextView textView : v) {
            if (textView == null) {
                continue;
            }
            // Reads each view's current size in sp and multiplies it by size, e.g. 14sp at 中
            // becomes 16.8sp. setTextSize with one float argument takes sp, so units stay
            // consistent. A null array or a null entry, such as an id the layout lacks, is
            // skipped.
            float spSize = DisplayUtil.getTextSizeInSp(textView);
            textView.setTextSize(spSize * size);
        }
    }

    /**
     * 请求定位权限
     */
    private void requestLocaitionPermissions() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The explanation layer appears only when PermissionUtils reports the permissions as not
        // granted. The request runs either way, and its answer comes back under code 1000.
        if (!PermissionUtils.isGranted(permissions)) {
            showLocationPermissionLayer();
        }
        ActivityCompat.requestPermissions(this, permissions, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The code must match the 1000 used in the request. The layer is hidden before the result
        // is checked. Only grantResults[0], fine location, decides, so a grant of coarse location
        // alone takes the toast path.
        if (requestCode == 1000) {
            hideLocationPermissionLayer();
            //拒绝或同意
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 开始更新定位
                viewBinding.tvLocation.setText("定位中");
                // Shows a busy text on the button until initLocation or its callback resets it.
                initLocation();
            } else {
                Toast.makeText(EditSyActivity.this, "请开启定位服务或者检查权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新地理位置
     */
    public void initLocation() {
        // When neither the GPS nor the network provider is enabled, this toasts and resets the
        // button without calling LocationUtils. Otherwise the callback resets the button text and,
        // for a non-empty city, writes it into tvAddress and redraws the preview.
        LocationManager locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSEnabled && !isNetworkEnabled) {
            Toast.makeText(this, "请开启定位服务或者检查权限", Toast.LENGTH_SHORT).show();
            viewBinding.tvLocation.setText("定位");
            return;
        }
        LocationUtils.getCityByLocation(this, new LocationUtils.LocationCallback() {

            @Override
            public void onSuccess(String strCity) {
               viewBinding.tvLocation.setText("定位");
                if (!TextUtils.isEmpty(strCity)) {
                    viewBinding.tvAddress.setText(strCity);
                    setSyView();
                } else {
                    Toast.makeText(EditSyActivity.this, "请开启定位服务或者检查权限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String failure) {
                viewBinding.tvLocation.setText("定位");
                // After a failure the providers are checked again. The toast appears only when
                // both are off at that moment; any other failure just resets the button.
                LocationManager locationManager = (LocationManager) getSystemService(
                        Context.LOCATION_SERVICE);
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (!isGPSEnabled && !isNetworkEnabled) {
                    Toast.makeText(EditSyActivity.this, "请开启定位服务或者检查权限", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 显示定位权限层
     */
    private void showLocationPermissionLayer() {
        // The layer stays up until onRequestPermissionsResult hides it when the permission answer
        // arrives.
        viewBinding.layerLocPermission.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏定位权限层
     */
    private void hideLocationPermissionLayer() {
        viewBinding.layerLocPermission.setVisibility(View.GONE);
    }

}
