/*
 * One e-card record: a description, a boxed time and a boxed amount that stay null when absent,
 * and an int flag.
 */
package cn.evmerix.data.data.bean.mine.ecard;

public class ECardRecordBean {

    public String description;
    public Long time;
    public Double amount;
    public int flag;

    public Long getTime() {
        return time;
    }

    public Double getAmount() {
        return amount;
    }
}
