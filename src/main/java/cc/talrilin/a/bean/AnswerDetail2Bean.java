/*
 * Models a server response whose content holds one main item and a list of reply items, alongside
 * an int status. The nested classes only store and return values. Nothing here sets them, so they
 * hold Java defaults (0 or null) unless a reflective parser such as Gson fills them, matching
 * field names to keys by default. A key missing from the response therefore shows up as null, and
 * the lists may be null rather than empty.
 */
package cc.talrilin.a.bean;

import java.util.List;

public class AnswerDetail2Bean {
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
            private String create_time;
            private String status;
            private String integral;
            private String content;
            private String gamename;
            /**
             * Counters such as view, like and re_count are strings here, not numbers, so they need
             * parsing before any arithmetic.
             */
            private String view;
            private String like;
            private String re_count;
            /**
             * Unlike the other fields, qimage is a list, and with no such key in the response it
             * stays null rather than empty.
             */
            private List<String> qimage;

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

            public String getRe_count() {
                return re_count;
            }

            public List<String> getQimage() {
                return qimage;
            }
        }

        public static class ReplyBean {
            private String id;
            private String nickname;
            private String avatar;
            /**
             * best is a string, not a boolean, so callers compare its text.
             */
            private String best;
            private String r_time;
            private String r_content;
            private String reply_id;
            private String fname;
            /**
             * r_image may likewise be null when a reply lacks that key, so callers must check
             * before iterating.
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

            public String getBest() {
                return best;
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
