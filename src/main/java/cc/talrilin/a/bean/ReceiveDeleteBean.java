/*
 * Holds a single int status code with a read-only getter; it reads 0 until a value is set.
 */
package cc.talrilin.a.bean;

public class ReceiveDeleteBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
