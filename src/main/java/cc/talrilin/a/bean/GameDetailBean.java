/*
 * Holds a detail response whose only field is a content object of text values, a label list and an
 * int subscribestatus. None of the fields is assigned here, so unset ones keep Java defaults.
 */
package cc.talrilin.a.bean;

import java.util.List;

public class GameDetailBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String title;
        private String logo;
        /**
         * subscribestatus reads 0 when the response omits it, and label stays null rather than
         * empty.
         */
        private int subscribestatus;
        private List<String> label;
        private String info;
        private String wenda;
        private String act;
        private String gift;

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public int getSubscribestatus() {
            return subscribestatus;
        }

        public List<String> getLabel() {
            return label;
        }

        public String getInfo() {
            return info;
        }

        public String getWenda() {
            return wenda;
        }

        public String getAct() {
            return act;
        }

        public String getGift() {
            return gift;
        }
    }
}
