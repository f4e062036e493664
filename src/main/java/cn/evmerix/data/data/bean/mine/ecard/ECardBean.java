/*
 * E-card info reply; the nested body holds main_fare under its JSON key name.
 */
package cn.evmerix.data.data.bean.mine.ecard;

public class ECardBean {

    public BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        public double main_fare;

        public double getMain_fare() {
            return main_fare;
        }
    }
}
