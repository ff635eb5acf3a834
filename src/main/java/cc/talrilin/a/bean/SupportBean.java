/*
 * Holds status, message and content, all as Strings, so status here is text rather than an int as
 * in the sibling beans.
 */
package cc.talrilin.a.bean;

public class SupportBean {
    private String status;
    private String message;
    private String content;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }
}
