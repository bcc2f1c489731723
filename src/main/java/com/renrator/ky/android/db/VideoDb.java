/*
 * Stores one playback-progress row per phone, video and video type using LitePal, with static
 * helpers around it. save builds a record from its arguments and upserts it. select and selectAll
 * read rows back by phone, optionally narrowed to one vid. The two delect overloads remove rows by
 * the same keys. select ignores videoType, so when rows differ only in type it returns whichever
 * row LitePal lists first.
 */
package com.renrator.ky.android.db;

import android.util.Log;

import com.minda.logger.Logger;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class VideoDb extends LitePalSupport {

    //手机号
    public String phone;

    //视频ID
    public String vid;
    //播放时长
    public int watchTimeDuration;
    //总时长
    public int totalDuration;
    public String FaqNumber;

    public String totalFaqNumber;
    public String playVideoId;
    public String videoCode;
    public String videoType;

    public static void save(String phone, String vid, int watchTimeDuration, int totalDuration,
                            String FaqNumber, String totalFaqNumber, String playVideoId, String videoCode, String videoType) {
        try {
            VideoDb videoDb = new VideoDb();
            videoDb.vid = vid;
            videoDb.phone = phone;
            videoDb.watchTimeDuration = watchTimeDuration;
            videoDb.totalDuration = totalDuration;
            videoDb.FaqNumber = FaqNumber;
            videoDb.totalFaqNumber = totalFaqNumber;
            videoDb.playVideoId = playVideoId;
            videoDb.videoCode = videoCode;
            videoDb.videoType = videoType;
            // Updates every row matching all three keys, or inserts a new one if none match. The
            // boolean is only logged, and any exception is caught and logged, so callers never
            // learn that a save failed.
            boolean result = videoDb.saveOrUpdate("vid = ? and phone = ? and videoType = ?", vid, phone,videoType);
            Logger.logWithTag("zzzz", result + "");
        }catch (Exception e){
            Logger.logWithTag("exception",Log.getStackTraceString(e));
        }
    }

    public static VideoDb select(String vid, String phone) {
        List<VideoDb> result = LitePal.where("vid = ? and phone = ?", vid, phone).find(VideoDb.class);
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    public static List<VideoDb> selectAll(String phone) {
        List<VideoDb> result = LitePal.where("phone = ?", phone ).find(VideoDb.class);
        // An empty result also becomes null here, not an empty list.
        if (result != null && result.size() > 0) {
            return result;
        }
        return null;
    }

    public static void delect(String vid, String phone) {
        // Deletes every row for this vid and phone, whatever its videoType.
        int deleted = LitePal.deleteAll(VideoDb.class, "vid = ? and phone = ?", vid, phone);
        Log.e("zzzz"," deleteAll =  " + deleted);
    }

    public static void delect(String phone) {
        int deleted = LitePal.deleteAll(VideoDb.class, "phone = ?",phone);
        Log.e("zzzz"," deleteAll =  " + deleted);
    }

    @Override
    public String toString() {
        // Leaves out phone, totalFaqNumber, playVideoId, videoCode and videoType.
        return "VideoDb{" +
                "vid='" + vid + '\'' +
                ", watchTimeDuration=" + watchTimeDuration +
                ", totalDuration=" + totalDuration +
                ", FaqNumber='" + FaqNumber + '\'' +
                '}';
    }
}
