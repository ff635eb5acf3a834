/*
 * Models one post with its replies: a status code and a content part holding the main post
 * (MainBean) and a list of replies (ReplyBean). MainBean carries the author's avatar and nickname,
 * creation time, text, state and placed_top values as strings, label and image lists, and
 * counters. ReplyBean carries each reply's author, time, text, image list and identifiers. All
 * members are read-only, so a caller can only inspect what was filled in.
 */
package cc.talrilin.a.bean;

import java.util.List;

public class SocailDetailBean {
    private int status;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private MainBean main;
        /**
         * Null when no replies were supplied, so callers must handle both null and an empty list.
         */
        private List<ReplyBean> reply;

        public MainBean getMain() {
            return main;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public static class MainBean {
            private String avatar;
            private String nickname;
            /**
             * Times here and in ReplyBean are plain Strings; this class does no parsing or format
             * check on them.
             */
            private String create_time;
            private String content;
            private String state;
            private String placed_top;
            private List<String> labels;
            private String reading;
            /**
             * reading and count are Strings while like is an int, so only like can be used in
             * arithmetic without parsing; an unset like reads 0.
             */
            private int like;
            private String count;
            /**
             * Image addresses for the post, kept apart from the labels list; null when absent.
             */
            private List<String> cimage;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getContent() {
                return content;
            }

            public String getState() {
                return state;
            }

            public String getPlaced_top() {
                return placed_top;
            }

            public List<String> getLabels() {
                return labels;
            }

            public String getReading() {
                return reading;
            }

            public int getLike() {
                return like;
            }

            public String getCount() {
                return count;
            }

            public List<String> getCimage() {
                return cimage;
            }
        }

        public static class ReplyBean {
            /**
             * Identifiers in a reply are Strings, while the like counter of the post is an int.
             */
            private String id;
            private String nickname;
            private String avatar;
            private String r_time;
            private String r_content;
            private String reply_id;
            private String fname;
            /**
             * Images attached to this reply; null when the reply has none listed.
             */
            private List<String> r_image;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getR_time() {
                return r_time;
            }

            public String getR_content() {
                return r_content;
            }

            public String getReply_id() {
                return reply_id;
            }

            public String getFname() {
                return fname;
            }

            public List<String> getR_image() {
                return r_image;
            }
        }
    }
}
