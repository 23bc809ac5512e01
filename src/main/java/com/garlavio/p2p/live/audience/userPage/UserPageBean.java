/*
 * Holds the profile response that UserPagePresenterImpl receives and UserPageActivity displays: a
 * status, a success flag, a desc, and a DataBean with the user's counters, follow flag and an
 * optional current live video. The code field checked by the presenter comes from the
 * BaseRequestBean parent, not from this class. DataBean and VideoLiveVO are inner (non-static)
 * classes, so each instance belongs to an enclosing instance. UserPageActivity reads only
 * nickname, headPicUrl, followCount, fanCount, videoLiveCount, isFollow and videoLiveVO from the
 * data part; the other fields are carried but not shown.
 */
package com.garlavio.p2p.live.audience.userPage;

import com.garlavio.p2p.live.anchor.shopbean.BaseRequestBean;

public class UserPageBean extends BaseRequestBean {
    private int status;
    private boolean success;
    /**
     * Everything the page shows comes from here; UserPageActivity calls getData() on any non-null
     * bean it receives.
     */
    private DataBean data;
    /**
     * Kept as a plain Object; nothing here reads it.
     */
    private Object desc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getDesc() {
        return desc;
    }

    public void setDesc(Object desc) {
        this.desc = desc;
    }
    /**
     * The profile itself. Its fields mix public ones without accessors (userId, point, createTime,
     * userCity) with private ones behind getters and setters.
     */
    public class DataBean {
        public String id;
        public String userId;
        public String point;
        /**
         * Kept as a String and put straight into tv_video_num, unlike the int counts below, which
         * the activity converts first.
         */
        public String videoLiveCount;
        public String createTime;
        public String userCity;

        public VideoLiveVO getVideoLiveVO() {
            return videoLiveVO;
        }

        public void setVideoLiveVO(VideoLiveVO videoLiveVO) {
            this.videoLiveVO = videoLiveVO;
        }

        /**
         * Null when the user has no current live video; the activity then hides the live entry.
         */
        public VideoLiveVO videoLiveVO;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVideoLiveCount() {
            return videoLiveCount;
        }

        public void setVideoLiveCount(String videoLiveCount) {
            this.videoLiveCount = videoLiveCount;
        }

        private int followCount;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        private String nickname;

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        private String headPicUrl;
        private String sex;
        /**
         * 0 means the viewer does not follow this user, and the activity shows the follow button.
         * Any other value is treated as following.
         */
        private int isFollow;
        public int getIsFollow() {
            return isFollow;
        }
        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
        private int fanCount;
        public int getFanCount() {
            return fanCount;
        }
        public void setFanCount(int fanCount) {
            this.fanCount = fanCount;
        }
        public int getFollowCount() {
            return followCount;
        }
        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        /**
         * The user's current live video. The activity opens VideoPlayerActivity with its id,
         * anchorUserId, chatroomId, pushUrl and pullUrl.
         */
        public class VideoLiveVO
        {
            public String getId() {
                return id;
            }

            private String id;
            private String chatroomId;
            private String coverSource;
            private String anchorChatId;
            private String anchorUserId;
            private String anchorName;
            private String title;
            private String pushUrl;
            private String pullUrl;
            private String coverUrl;
            /**
             * Only the value 0 makes the activity show the live entry.
             */
            private int status;
            /**
             * A String flag, unlike the int status above; nothing on the page reads it.
             */
            private String isLoginUser;
            public void setTitle(String title) {
                this.title = title;
            }
            public String getTitle() {
                return title;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }
            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverSource(String coverSource) {
                this.coverSource = coverSource;
            }
            public String getCoverSource() {
                return coverSource;
            }

            public void setAnchorUserId(String anchorUserId) {
                this.anchorUserId = anchorUserId;
            }
            public String getAnchorUserId() {
                return anchorUserId;
            }

            public void setAnchorChatId(String anchorChatId) {
                this.anchorChatId = anchorChatId;
            }
            public String getAnchorChatId() {
                return anchorChatId;
            }

            public void setChatroomId(String chatroomId) {
                this.chatroomId = chatroomId;
            }
            public String getChatroomId() {
                return chatroomId;
            }

            public void setAnchorName(String anchorName) {
                this.anchorName = anchorName;
            }
            public String getAnchorName() {
                return anchorName;
            }

            public void setPushUrl(String pushUrl) {
                this.pushUrl = pushUrl;
            }
            public String getPushUrl() {
                return pushUrl;
            }

            public void setPullUrl(String pullUrl) {
                this.pullUrl = pullUrl;
            }
            public String getPullUrl() {
                return pullUrl;
            }

            public void setStatus(int status) {
                this.status = status;
            }
            public int getStatus() {
                return status;
            }

            public void setIsLoginUser(String isLoginUser) {
                this.isLoginUser = isLoginUser;
            }
            public String getIsLoginUser() {
                return isLoginUser;
            }
        }
    }
}
