/*
 * Wallet reply carrying only the balance as a double.
 */
package cn.evmerix.data.data.bean.mine;

public class WalletDetailBean {

    public double balance;

    public double getBalance() {
        return balance;
    }
}
