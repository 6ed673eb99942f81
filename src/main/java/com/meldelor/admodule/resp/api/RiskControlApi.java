package com.meldelor.admodule.resp.api;

import com.meldelor.admodule.control.output.SzOutPrePrivacyConfig;
import com.meldelor.admodule.control.output.SzOutRiskHitDeviceResult;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 广告控制服务接口
 */
public interface RiskControlApi {

    // 远程配置
    @POST("api/config")
    Call<SzOutPrePrivacyConfig> getPreConfig(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // 风控查询
    @POST("api/risk")
    Call<SzOutRiskHitDeviceResult> queryRisk(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // 应用日志
    @POST("api/appLog")
    Call<ResponseBody> reportAppLog(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // 广告日志
    @POST("api/adLog")
    Call<ResponseBody> reportAdLog(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    // 意见反馈
    @POST("api/feedback")
    Call<ResponseBody> userFeedback(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}
