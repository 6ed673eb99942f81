/*
 * Sends user feedback text to the server as a FeedBean through the RiskControlApi Retrofit
 * service. The call is queued asynchronously with the header map and request body that
 * RequestUtils builds. Both callbacks are empty, so the caller gets no result, and nothing happens
 * on either response or failure.
 */
package com.meldelor.admodule.apiprocessor;

import com.meldelor.admodule.bean.FeedBean;
import com.meldelor.admodule.resp.RequestUtils;
import com.meldelor.admodule.resp.ServiceHelper;
import com.meldelor.admodule.resp.api.RiskControlApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutApiProcessor {

    public static void feedback(String content) {
        FeedBean bean = new FeedBean();
        bean.content = content;
        ServiceHelper.getService(RiskControlApi.class).userFeedback(RequestUtils.getSzLogHeadMap(), RequestUtils.getRequestObjectBody(bean)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {

            }

            @Override
            public void onResponse(Call call, Response response) {

            }
        });
    }
}
