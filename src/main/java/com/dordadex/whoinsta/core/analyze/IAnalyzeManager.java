package com.dordadex.whoinsta.core.analyze;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * One analysis run over a user: results and progress go to the listener.
 */
public interface IAnalyzeManager {

    void runWithContext(Context context, OnAnalyticListener onAnalyticListener, String userId, Integer sum);

    boolean isStop();

    void setStop();

    List<Map<String, Object>> getResult();
}
