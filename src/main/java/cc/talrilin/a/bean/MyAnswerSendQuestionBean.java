/*
 * Holds a response with an int status and a content list of records. Each record bundles 24
 * fields: one int, 21 strings and two string lists. The fields are only readable from outside, and
 * nothing here assigns them. They keep Java defaults unless a reflective parser such as Gson fills
 * them by field name.
 */
package cc.talrilin.a.bean;

import java.util.List;

public class MyAnswerSendQuestionBean {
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
            /**
             * ispost is the only int field in the record, and it reads 0 when the response omits
             * it.
             */
            private int ispost;
            private String id;
            private String qid;
            private String cid;
            private String uid;
            private String avatar;
            private String nickname;
            private String create_time;
            private String content;
            private String r_content;
            /**
             * r_image is a single string here, while cimage below is a list, so the two need
             * different handling.
             */
            private String r_image;
            private String r_state;
            private String state;
            /**
             * Flags such as placed_top, praisestatus, state and r_state are strings, so tests on
             * them compare text.
             */
            private String placed_top;
            private String praisestatus;
            private String integral;
            /**
             * With name-based mapping, this reads the key game_name, not the gamename used in
             * AnswerBean.
             */
            private String game_name;
            /**
             * view, like, re_count, reading and count are strings as well, so counting needs
             * parsing first.
             */
            private String view;
            private String like;
            private String re_count;
            private String reading;
            private String count;
            /**
             * Both lists stay null, not empty, when their keys are missing.
             */
            private List<String> labels;
            private List<String> cimage;

            public int getIspost() {
                return ispost;
            }

            public String getId() {
                return id;
            }

            public String getQid() {
                return qid;
            }

            public String getCid() {
                return cid;
            }

            public String getUid() {
                return uid;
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

            public String getContent() {
                return content;
            }

            public String getR_content() {
                return r_content;
            }

            public String getR_image() {
                return r_image;
            }

            public String getR_state() {
                return r_state;
            }

            public String getState() {
                return state;
            }

            public String getPlaced_top() {
                return placed_top;
            }

            public String getPraisestatus() {
                return praisestatus;
            }

            public String getIntegral() {
                return integral;
            }

            public String getGame_name() {
                return game_name;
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

            public String getReading() {
                return reading;
            }

            public String getCount() {
                return count;
            }

            public List<String> getLabels() {
                return labels;
            }

            public List<String> getCimage() {
                return cimage;
            }
        }
    }
}
