/*
 * Wraps a RechargePackageBean together with a boolean status flag. The nested static class carries
 * the package itself: an id, an introduction, an int status, four package amounts, an upper limit
 * and a creation time as a long. All members are plain accessors with no validation or derived
 * values, so whatever is set is returned unchanged.
 */
package cn.evmerix.data.data.bean.mine;

public class WalletRechargeBean {

    private RechargePackageBean rechargePackage;
    /**
     * This boolean status is separate from the int status inside RechargePackageBean; the outer
     * one is read through isStatus.
     */
    private boolean status;

    public RechargePackageBean getRechargePackage() {
        return rechargePackage;
    }

    public void setRechargePackage(RechargePackageBean rechargePackage) {
        this.rechargePackage = rechargePackage;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Declared static, so it can be created without an enclosing WalletRechargeBean instance.
     */
    public static class RechargePackageBean {

        private int id;
        private String introduce;
        private int status;
        /**
         * The four amounts packageA through packageD are independent doubles, and nothing here
         * orders them or checks them against upperLimit.
         */
        private double packageA;
        private double packageB;
        private double packageC;
        private double packageD;
        /**
         * Stored as given; no code here compares any package amount with this value.
         */
        private double upperLimit;
        /**
         * Kept as a raw long and never converted to a date.
         */
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getPackageA() {
            return packageA;
        }

        public void setPackageA(double packageA) {
            this.packageA = packageA;
        }

        public double getPackageB() {
            return packageB;
        }

        public void setPackageB(double packageB) {
            this.packageB = packageB;
        }

        public double getPackageC() {
            return packageC;
        }

        public void setPackageC(double packageC) {
            this.packageC = packageC;
        }

        public double getPackageD() {
            return packageD;
        }

        public void setPackageD(double packageD) {
            this.packageD = packageD;
        }

        public double getUpperLimit() {
            return upperLimit;
        }

        public void setUpperLimit(double upperLimit) {
            this.upperLimit = upperLimit;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
