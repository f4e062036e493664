/*
 * Collects request parameters through a chained Builder and flattens them into a string map.
 * Builder is an inner class, so each one adds to the params list of the RequestParams that created
 * it, and two builders from one instance share that list. Several setters skip values they treat
 * as absent, leaving the key out of the request.
 */
package cn.evmerix.data.data;

import cn.evmerix.base.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网路请求参数Builder
 */

public class RequestParams {
    private List<Param> params = new ArrayList<>();

    public Builder builder() {
        return new Builder();
    }

    /**
     * Later entries overwrite earlier ones with the same key, so page(1) then page(2) gives
     * page=2; HashMap keeps no insertion order.
     */
    private Map<String, String> toMap() {
        Map<String, String> args = new HashMap<>();
        for (Param p : this.params) {
            args.put(p.key, p.value);
        }
        return args;
    }

    /**
     * One key and its text value, stored in the order the Builder added them.
     */
    private class Param {
        String key;
        String value;
    }

    public class Builder {
        public Builder page(int page) {
            Param param = new Param();
            param.key = "page";
            param.value = String.valueOf(page);
            params.add(param);
            return this;
        }

        public Builder size(int size) {
            Param param = new Param();
            param.key = "size";
            param.value = String.valueOf(size);
            params.add(param);
            return this;
        }

        public Builder putString(String key, String value) {
            // Values that StringUtils.isEmpty reports as empty are dropped, so the key is left out
            // instead of being sent blank.
            if (StringUtils.isEmpty(value)) {
                return this;
            }
            Param param = new Param();
            param.key = key;
            param.value = value;
            params.add(param);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            Param param = new Param();
            param.key = key;
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        public Builder putInt(String key, int value) {
            // -1 means not set here: putInt("size", -1) adds nothing, so -1 can never be sent as a
            // real value through this method.
            if (value == -1) {
                return this;
            }
            Param param = new Param();
            param.key = key;
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        public Builder put(String key, int value) {
            return putInt(key, value);
        }

        public Builder putFloat(String key, float value) {
            // Same -1 rule; the comparison is exact, so -1.0f is skipped while -0.99f is still
            // added.
            if (value == -1) {
                return this;
            }
            Param param = new Param();
            param.key = key;
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        public Builder putDouble(String key, double value) {
            // Same exact -1 rule as putInt and putFloat.
            if (value == -1) {
                return this;
            }
            Param param = new Param();
            param.key = key;
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        /**
         * Adds the flag exactly as putBoolean does; false is still added, unlike the -1 and
         * empty-string cases.
         */
        public Builder putFlag(String key, boolean flag) {
            Param param = new Param();
            param.key = key;
            param.value = String.valueOf(flag);
            params.add(param);
            return this;
        }

        public Builder projection(String projection) {
            // An empty projection adds no parameter, as in putString.
            if (StringUtils.isEmpty(projection)) {
                return this;
            }
            Param param = new Param();
            param.key = "projection";
            param.value = projection;
            params.add(param);
            return this;
        }

        public Builder position(String position) {
            if (StringUtils.isEmpty(position)) {
                return this;
            }
            Param param = new Param();
            param.key = "position";
            param.value = position;
            params.add(param);
            return this;
        }

        public Builder status(boolean status) {
            Param param = new Param();
            param.key = "status";
            param.value = String.valueOf(status);
            params.add(param);
            return this;
        }

        /**
         * Each call builds a fresh map from the current list, so adding more parameters and
         * calling build again returns both the earlier and the new entries.
         */
        public Map<String, String> build() {
            return toMap();
        }
    }
}
