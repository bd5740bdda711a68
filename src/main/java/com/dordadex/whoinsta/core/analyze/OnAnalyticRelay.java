/*
 * In OutLikesManager, the following-list stage keeps onStepMap to fill mapFollows and turns
 * onSuccess into the start of the media walk, while its progress and errors still reach the
 * screen's listener.
 */
package com.dordadex.whoinsta.core.analyze;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Passes every callback on to another listener. A manager that runs another manager as one stage
 * overrides only the callbacks it handles itself.
 */
public class OnAnalyticRelay implements OnAnalyticListener {

    /**
     * The outer listener, which subclasses call directly to report changed results; for example,
     * OverallWithMeManager sends the matched accounts to its onStep.
     */
    protected final OnAnalyticListener onAnalyticListener;

    public OnAnalyticRelay(OnAnalyticListener onAnalyticListener) {
        this.onAnalyticListener = onAnalyticListener;
    }

    @Override
    public void onSuccess() {
        onAnalyticListener.onSuccess();
    }

    @Override
    public void onStep(ArrayList<JSONObject> dataList) {
        onAnalyticListener.onStep(dataList);
    }

    @Override
    public void onStepMap(Map<String, JSONObject> dataMap) {
        onAnalyticListener.onStepMap(dataMap);
    }

    @Override
    public void onStepJson(ArrayList<JSONObject> dataList) {
        onAnalyticListener.onStepJson(dataList);
    }

    @Override
    public void onStepPhotos(Map<String, ArrayList<JSONObject>> dataList) {
        onAnalyticListener.onStepPhotos(dataList);
    }

    @Override
    public void onProgress(double indexUser, double lengthUser) {
        // An inner stage's progress reaches the outer listener unchanged, so a chained run reports
        // each stage's own counts.
        onAnalyticListener.onProgress(indexUser, lengthUser);
    }

    @Override
    public void onError() {
        onAnalyticListener.onError();
    }
}
