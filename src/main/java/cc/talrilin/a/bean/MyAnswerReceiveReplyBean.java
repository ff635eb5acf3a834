/*
 * Holds a response with an int status and a content list of records, each a flat set of nine
 * string fields. Nothing here assigns them. With Gson-style parsing, each field follows the
 * response key of the same name, and an absent key leaves null.
 */
package cc.talrilin.a.bean;

import java.util.List;

public class MyAnswerReceiveReplyBean {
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
            /**
             * type is a string, so callers branch on its text rather than on a number.
             */
            private String type;
            private String qid;
            private String cid;
            private String avatar;
            private String nickname;
            private String create_time;
            private String r_content;
            private String r_uid;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getQid() {
                return qid;
            }

            public String getCid() {
                return cid;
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

            public String getR_content() {
                return r_content;
            }

            public String getR_uid() {
                return r_uid;
            }
        }
    }
}
