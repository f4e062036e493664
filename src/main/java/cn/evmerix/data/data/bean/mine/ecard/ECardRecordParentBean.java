/*
 * E-card records reply. body.data is kept as a raw JsonArray, which JsonUtil.parseList can turn
 * into ECardRecordBean objects, giving an empty list when data is null.
 */
package cn.evmerix.data.data.bean.mine.ecard;

import com.google.gson.JsonArray;

public class ECardRecordParentBean {

    public int status;
    public BodyBean body;

    public int getStatus() {
        return status;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        public JsonArray data;

        public JsonArray getData() {
            return data;
        }
    }
}
