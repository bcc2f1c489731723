/*
 * Represents one node in a tree of chapters and videos that doubles as a row in a multi-type list,
 * since getItemType returns the public type field. The treelist annotations mark which fields hold
 * the id, parent id, label, video flag, video VID and check state, so code that reads those
 * annotations can build the tree. Every constructor starts an empty children list and sets
 * videoAssess to "0". Nodes sort by nodeId through compareTo, and the label is returned parsed as
 * HTML.
 */
package com.renrator.ky.android.bean;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renrator.ky.android.treelist.TreeNodeChildCount;
import com.renrator.ky.android.treelist.TreeNodeId;
import com.renrator.ky.android.treelist.TreeNodeIsCheck;
import com.renrator.ky.android.treelist.TreeNodeIsVideo;
import com.renrator.ky.android.treelist.TreeNodeLabel;
import com.renrator.ky.android.treelist.TreeNodePid;
import com.renrator.ky.android.treelist.TreeNodeVideoVID;

import java.util.ArrayList;
import java.util.List;

/**
 * Comparable is used in its raw form, so compareTo accepts any Object and has to check the type
 * itself.
 */
public class VideoBean implements Comparable, MultiItemEntity {
    private String auditTime;
    private String nodeName;
    private String nodeShortName;
    private String videoNode;
    private String videoAssess;
    private String subjectName;
    private String vId;
    /**
     * childCount is stored separately from childrens, and neither setter updates the other, so the
     * two can disagree.
     */
    private int childCount;
    private String playConf;
    /**
     * Every constructor creates this list, so it is never null unless setChildrens is passed null.
     */
    private ArrayList<VideoBean> childrens;
    /**
     * Setting the parent does not add this node to the parent's childrens list, so both links must
     * be maintained by the caller.
     */
    private VideoBean parent;
    private String existVideo;
    private String mixun;
    private String playVideoMinutes;
    private List<BookBean> beanList;
    @TreeNodeId
    private int nodeId;
    @TreeNodePid
    private int parentId;
    /**
     * The raw text is kept as given; getName and getVideoName both parse it as HTML on every call.
     */
    @TreeNodeLabel
    private String videoName;
    private String videoCode;
    private String videoShortName;
    @TreeNodeVideoVID
    private String videoVID;
    private String faqNumber;
    /**
     * A missing count may arrive empty or as the text "null"; the getter maps both to "0".
     */
    private String palyCount;
    private String videoTag;
    @TreeNodeIsVideo
    private boolean isVideo;
    /**
     * This field is public and also has accessors, so the flag can change without going through
     * setCheck.
     */
    @TreeNodeIsCheck
    public boolean isCheck = false;

    /**
     * getItemType returns this value, so it selects which item layout a multi-type adapter uses;
     * only the single-argument constructor sets it, and the others leave it at 0.
     */
    public int type = 0;
    public boolean isExpandable = false;
    public int parentNodeId = 0;
    private int interval = 0;

    /**
     * Builds a bare node that has only its item type set; every tree field keeps its default
     * value.
     */
    public VideoBean(int type) {
        childrens = new ArrayList<>();
        videoAssess = "0";
        this.type = type;
    }

    /**
     * nodeId stays 0 here, so in a sort this node ties with any other node whose id is 0.
     */
    public VideoBean(int parentId, String videoName, boolean isVideo, int childCount, boolean isCheck) {
        childrens = new ArrayList<>();
        videoAssess = "0";
        this.parentId = parentId;
        this.videoName = videoName;
        this.isVideo = isVideo;
        this.childCount = childCount;
        this.isCheck = isCheck;
    }

    public VideoBean(int nodeId, int parentId, String videoName, boolean isVideo, int childCount) {
        childrens = new ArrayList<>();
        videoAssess = "0";
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.videoName = videoName;
        this.isVideo = isVideo;
        this.childCount = childCount;
    }


    public VideoBean(int nodeId, int parentId, String videoName, boolean isVideo, int childCount, boolean isCheck) {
        childrens = new ArrayList<>();
        videoAssess = "0";
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.videoName = videoName;
        this.isVideo = isVideo;
        this.childCount = childCount;
        this.isCheck = isCheck;
    }

    public VideoBean(int nodeId, int parentId, String videoName, boolean isVideo) {
        childrens = new ArrayList<>();
        videoAssess = "0";
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.videoName = videoName;
        this.isVideo = isVideo;
    }

    /**
     * Stores the parent reference but does not add this node to parent.childrens.
     */
    public VideoBean(int nodeId, int parentId, String videoName, boolean isVideo, int childCount, VideoBean parent) {
        childrens = new ArrayList<>();
        videoAssess = "0";
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.videoName = videoName;
        this.isVideo = isVideo;
        this.childCount = childCount;
        this.parent = parent;
    }

    public List<BookBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<BookBean> beanList) {
        this.beanList = beanList;
    }

    public String getPlayConf() {
        return playConf;
    }

    public void setPlayConf(String playConf) {
        this.playConf = playConf;
    }

    public String getMixun() {
        return mixun;
    }

    public void setMixun(String mixun) {
        this.mixun = mixun;
    }

    public String getPlayVideoMinutes() {
        return playVideoMinutes;
    }

    public void setPlayVideoMinutes(String playVideoMinutes) {
        this.playVideoMinutes = playVideoMinutes;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public ArrayList<VideoBean> getChildrens() {
        return childrens;
    }

    public void setChildrens(ArrayList<VideoBean> childrens) {
        this.childrens = childrens;
    }

    public VideoBean getParent() {
        return parent;
    }

    public void setParent(VideoBean parent) {
        this.parent = parent;
    }

    public String getExistVideo() {
        return existVideo;
    }

    public void setExistVideo(String existVideo) {
        this.existVideo = existVideo;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeShortName() {
        return nodeShortName;
    }

    public void setNodeShortName(String nodeShortName) {
        this.nodeShortName = nodeShortName;
    }

    public String getVideoNode() {
        return videoNode;
    }

    public void setVideoNode(String videoNode) {
        this.videoNode = videoNode;
    }

    public String getVideoAssess() {
        return videoAssess;
    }

    public void setVideoAssess(String videoAssess) {
        this.videoAssess = videoAssess;
    }

    /**
     * Returns null when no label is set. Otherwise it builds a new Spanned from the HTML on each
     * call, exactly as getVideoName does.
     */
    public Spanned getName() {
        if (videoName != null) {
            return Html.fromHtml(videoName);
        }
        return null;
    }

    /**
     * Writes the same field as setVideoName, so the two setters can be used interchangeably.
     */
    public void setName(String mName) {
        this.videoName = mName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Subtracts the ids, so nodeId 3 against nodeId 7 gives -4 and this node sorts first. Any
     * object that is not a VideoBean gives 1, which places this node after it.
     */
    @Override
    public int compareTo(Object another) {
        if ((another instanceof VideoBean)) {
            VideoBean anotherVideoBean = (VideoBean) another;
            return nodeId - anotherVideoBean.getNodeId();
        } else {
            return 1;
        }
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public Spanned getVideoName() {
        if (videoName != null) {
            return Html.fromHtml(videoName);
        }
        return null;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoShortName() {
        return videoShortName;
    }

    public void setVideoShortName(String videoShortName) {
        this.videoShortName = videoShortName;
    }

    public String getVideoVID() {
        return videoVID;
    }

    public void setVideoVID(String videoVID) {
        this.videoVID = videoVID;
    }

    public String getFaqNumber() {
        return faqNumber;
    }

    public void setFaqNumber(String faqNumber) {
        this.faqNumber = faqNumber;
    }

    /**
     * Normalises the play count for display: null, an empty string and the literal text "null" all
     * give "0", while "12" is returned unchanged.
     */
    public String getPalyCount() {
        if (TextUtils.isEmpty(palyCount) || "null".equals(palyCount)) {
            return "0";
        }
        return palyCount;
    }

    public void setPalyCount(String palyCount) {
        this.palyCount = palyCount;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Lets BaseRecyclerViewAdapterHelper's multi-item adapter choose a layout per row from the
     * public type field.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
