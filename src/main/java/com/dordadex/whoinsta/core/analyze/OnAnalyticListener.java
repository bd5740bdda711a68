/*
 * Callbacks through which an analysis run reports its results, its progress, and its end by
 * success or error.
 */
package com.dordadex.whoinsta.core.analyze;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public interface OnAnalyticListener {

    void onSuccess();

    void onStep(ArrayList<JSONObject> dataList);

    void onStepMap(Map<String, JSONObject> dataMap);

    void onStepJson(ArrayList<JSONObject> dataList);

    void onStepPhotos(Map<String, ArrayList<JSONObject>> dataList);

    /**
     * Counts passed as doubles, such as accounts done out of all accounts, or media read out of
     * sum.
     */
    void onProgress(double indexUser, double lengthUser);

    void onError();
}
