package com.renrator.ky.android.util;

import android.text.TextUtils;

import com.renrator.ky.android.App;
import com.renrator.ky.android.bean.PersonalBean;
import com.renrator.ky.android.bean.UserInfo;
import com.renrator.ky.android.db.VideoDb;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.StringCallback;

import org.json.JSONObject;
import org.litepal.LitePal;

import java.util.List;

import okhttp3.Call;

/**
 * Uploads the watch records the player saved in VideoDb with 1010, like the player's own 300 s
 * reports, and deletes each record once the server accepted it. Charged points are taken off the
 * local balance, as the player does.
 */
public class UpUserPointToNetUtil {

    private static final int BLOCK = 300;

    public static void upUserPointToNet() throws Exception {
        UserInfo user = App.getUserInfo();
        if (TextUtils.isEmpty(user.getMobileCode())) {
            return;
        }
        List<VideoDb> records = VideoDb.selectAll(user.getMobileCode());
        if (records == null) {
            return;
        }
        for (VideoDb record : records) {
            upload(user, record);
        }
    }

    /**
     * Types "1"/"3" report the total watched seconds with no points. Type "2" reports the seconds
     * after the last full 300 s block and charges them at the video's price per second (rounded up,
     * at most the saved balance), unless that was the last block, which the player charges in
     * advance.
     */
    private static void upload(UserInfo user, final VideoDb record) {
        int seconds = record.watchTimeDuration;
        int point = 0;
        if ("2".equals(record.videoType)) {
            seconds = record.watchTimeDuration % BLOCK;
            int total = record.totalDuration;
            if (seconds > 0 && total > BLOCK && total - (record.watchTimeDuration - seconds) > BLOCK) {
                point = (int) Math.ceil(seconds * parse(record.FaqNumber) / total);
                point = (int) Math.min(point, parse(record.totalFaqNumber));
            }
        }
        if (seconds <= 0 && point <= 0) {
            delete(record);
            return;
        }
        final int charged = point;
        Http.okPost("1010")
                .addDatas("videoCode", record.videoCode)
                .addDatas("videoType", record.videoType)
                .addDatas("loginType", user.getUserType())
                .addDatas("playVideoId", TextUtils.isEmpty(record.playVideoId) ? "0" : record.playVideoId)
                .addDatas("point", point + "")
                .addDatas("seconds", seconds + "")
                .addDatas("touristInfoId", "2".equals(user.getUserType()) ? user.getTouristInfoId() : "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("result_code") && json.getBoolean("result_code")) {
                                delete(record);
                                PersonalBean personal = App.getUserInfo().getPersonalBean();
                                if (charged > 0 && personal != null) {
                                    personal.faqNumber = (int) (parse(personal.faqNumber) - charged) + "";
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private static void delete(VideoDb record) {
        LitePal.deleteAll(VideoDb.class, "vid = ? and phone = ? and videoType = ?", record.vid, record.phone, record.videoType);
    }

    private static float parse(String number) {
        try {
            return Float.parseFloat(number);
        } catch (Exception e) {
            return 0;
        }
    }
}
