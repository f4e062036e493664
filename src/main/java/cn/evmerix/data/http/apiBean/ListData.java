/*
 * Holds one page of a list response, keeping the items as a raw JsonArray together with
 * Gson-mapped paging fields. Items are converted to typed objects only when getList is called,
 * using the class set through the constructor or setClazz. ApiResponseListBean fills the page from
 * JSON, while KeyedListCallback builds one directly from a bare array.
 */
package cn.evmerix.data.http.apiBean;

import cn.evmerix.base.util.JsonUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ListData<T> {

    /**
     * Not part of the JSON; set after parsing by ApiResponseListBean.DataBean.getPage or passed
     * into the constructor.
     */
    private Class<T> clazz;

    @SerializedName("result")
    private JsonArray list;
    @SerializedName("pageNo")
    private int pageNo;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("totalPages")
    private int totalPages;
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("isHasPre")
    private boolean isHasPre;
    @SerializedName("isHasNext")
    private boolean isHasNext;
    @SerializedName("prePage")
    private int prePage;
    @SerializedName("nextPage")
    private int nextPage;
    @SerializedName("first")
    private int first;

    /**
     * Each call parses the array again, so repeated calls return new lists.
     */
    public List<T> getList() {
        if (clazz != null) {
            // With a known element class, JsonUtil.parseList builds the typed list.
            return JsonUtil.parseList(list, clazz);
        } else {
            // With no class set, Gson is asked to parse the array using the type captured from the
            // type parameter T.
            return new Gson().fromJson(list, new TypeToken<T>() {
            }.getType());
        }
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isHasPre() {
        return isHasPre;
    }

    public boolean isHasNext() {
        return isHasNext;
    }

    public int getPrePage() {
        return prePage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getFirst() {
        return first;
    }

    public void setClazz(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Used to present an unpaged array as a single page; KeyedListCallback passes the array size
     * as both pageSize and totalCount.
     */
    public ListData(Class<T> clazz, JsonArray list, int pageNo, int pageSize, int totalPages, int totalCount, boolean isHasPre, boolean isHasNext, int prePage, int nextPage, int first) {
        this.clazz = clazz;
        this.list = list;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.totalPages = totalPages;
        this.totalCount = totalCount;
        this.isHasPre = isHasPre;
        this.isHasNext = isHasNext;
        this.prePage = prePage;
        this.nextPage = nextPage;
        this.first = first;
    }
}
