/*
 * Models a page of posts: a status code and a content part whose data list holds one DataBean per
 * post. Each DataBean carries the post id, author uid, title, author nickname and avatar, time,
 * text, image and label lists, state and top values, counters and a praise flag. Only like and
 * praisestatus have setters, so a list item can be updated in place after a like action without
 * reloading the page.
 */
package cc.talrilin.a.bean;

import java.util.List;

public class SocialBean1 {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Null when no posts were supplied.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            /**
             * uid is an int while id is a String, so the two cannot be compared directly.
             */
            private int uid;
            private String title;
            private String nickname;
            private String avatar;
            private String time;
            private String content;
            private List<String> cimage;
            private List<String> labels;
            private String state;
            private String placed_top;
            private String reading;
            /**
             * Mutable through setLike; starts at 0 when unset.
             */
            private int like;
            private String count;
            /**
             * False when unset; changed through setPraisestatus.
             */
            private boolean praisestatus;

            public String getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }

            public List<String> getCimage() {
                return cimage;
            }

            public List<String> getLabels() {
                return labels;
            }

            public String getState() {
                return state;
            }

            public String getPlaced_top() {
                return placed_top;
            }

            public String getReading() {
                return reading;
            }

            public int getLike() {
                return like;
            }

            /**
             * Changes only this object; nothing here sends the new count anywhere.
             */
            public void setLike(int like) {
                this.like = like;
            }

            public String getCount() {
                return count;
            }

            public boolean getPraisestatus() {
                return praisestatus;
            }

            public void setPraisestatus(boolean praisestatus) {
                this.praisestatus = praisestatus;
            }
        }
    }
}
