/*
 * Response model shared by the follow list and the fan list. data holds a total and a list of
 * users as ListObj rows. Every field is public and also has a getter. Only isFollow has a setter,
 * so a row's follow state can be flipped in place after a follow or unfollow without reloading the
 * list.
 */
package com.garlavio.p2p.live.Concernedpeople;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 关注列表 / 粉丝列表的返回。
 */
public class followlist extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int total;
        /**
         * getListObj returns this field unchanged, so a response without a list gives callers null
         * rather than an empty list.
         */
        public List<ListObj> listObj;

        public int getTotal() {
            return total;
        }

        public List<ListObj> getListObj() {
            return listObj;
        }

        /**
         * 一个用户：count 为他的粉丝数，isFollow 为当前登录用户是否已关注他（1 已关注），
         * isLoginUser 为 1 时就是当前登录用户自己。
         */
        public static class ListObj {
            public String userId;
            public String headPicUrl;
            public String nickname;
            public int count;
            public int isFollow;
            public int isLoginUser;

            public String getUserId() {
                return userId;
            }

            public String getHeadPicUrl() {
                return headPicUrl;
            }

            public String getNickname() {
                return nickname;
            }

            public int getCount() {
                return count;
            }

            public int getIsFollow() {
                return isFollow;
            }

            /**
             * Changes only this cached row and sends nothing to the server; the caller must keep
             * it in step with the follow or unfollow result.
             */
            public void setIsFollow(int isFollow) {
                this.isFollow = isFollow;
            }

            public int getIsLoginUser() {
                return isLoginUser;
            }
        }
    }
}
