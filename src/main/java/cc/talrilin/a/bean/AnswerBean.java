/*
 * Holds a server response: an int status and a content object whose data list carries one DataBean
 * per item. No code here assigns the fields, so they keep Java defaults (0 or null) unless a
 * reflective JSON parser such as Gson fills them. Gson's default mapping ties each field name to a
 * response key.
 */
package cc.talrilin.a.bean;

import java.util.List;

public class AnswerBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String avatar;
            private String nickname;
            private String create_time;
            private String status;
            private String integral;
            private String content;
            private String gamename;
            /**
             * view, like and re_count are kept as strings, so any arithmetic on them needs parsing
             * first.
             */
            private String view;
            private String like;
            private String re_count;

            public String getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getStatus() {
                return status;
            }

            public String getIntegral() {
                return integral;
            }

            public String getContent() {
                return content;
            }

            public String getGamename() {
                return gamename;
            }

            public String getView() {
                return view;
            }

            public String getLike() {
                return like;
            }

            /**
             * This is the only setter in the bean, so it lets a caller change the like value of an
             * already loaded item in place.
             */
            public void setLike(String like) {
                this.like = like;
            }

            public String getRe_count() {
                return re_count;
            }
        }
    }
}
