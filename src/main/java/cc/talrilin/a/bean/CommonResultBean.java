/*
 * Reads only a response's int status, which is 0 when absent.
 */
package cc.talrilin.a.bean;

public class CommonResultBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
