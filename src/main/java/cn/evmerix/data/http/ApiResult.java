package cn.evmerix.data.http;

/**
 * 接口返回值格式
 * int code; //状态码
 * String info; //提示信息
 */
public interface ApiResult {

    int getCode();

    void setCode(int code);

    String getInfo();

    void setInfo(String info);

    boolean isSuccess();
}
