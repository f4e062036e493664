/*
 * Describes one recharge option as an int kind, two double amounts (largess and money) and a
 * selection flag. Every member is a plain getter and setter.
 */
package cn.evmerix.data.data.bean.mine;

public class RechargeBean {

    private int kind;
    /**
     * Both amounts are doubles, so values are not rounded to fixed decimals here.
     */
    private double largess;
    private double money;
    /**
     * Defaults to false until setSelected is called, and it is read through getSelected rather
     * than an is-prefixed getter.
     */
    private boolean isSelected;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public double getLargess() {
        return largess;
    }

    public void setLargess(double largess) {
        this.largess = largess;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
