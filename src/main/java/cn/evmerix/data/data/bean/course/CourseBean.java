/*
 * One course as sent by the server, used on its own and nested in the detail, buy-confirm,
 * free-confirm and share replies. Gson fills the public fields by name, and any key that is
 * missing leaves the default 0, false or null.
 */
package cn.evmerix.data.data.bean.course;

public class CourseBean {

    public int id;
    public String name;
    public String introduce;
    public String coverImage;
    public String address;
    /**
     * Coordinates are doubles; they are 0.0 when absent from the JSON.
     */
    public double longitude;
    public double latitude;
    public double totalPrice;
    public double price;
    /**
     * buyNum has no getter.
     */
    public int buyNum;
    public String inviteCode;
    /**
     * freeNum is read only through hasFreeCourse.
     */
    public int freeNum;
    /**
     * These counts and fees are kept as strings and are not parsed.
     */
    public String schoolHours;
    public String entryFee;
    public String classHourNum;
    public String willnum;
    public String content;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getSchoolHours() {
        return schoolHours;
    }

    public String getEntryFee() {
        return entryFee;
    }

    public String getClassHourNum() {
        return classHourNum;
    }

    public String getWillnum() {
        return willnum;
    }

    public String getContent() {
        return content;
    }

    // 是否有免费体验课
    public boolean hasFreeCourse() {
        // Any positive count gives true; 0, which is also the value when freeNum is missing, gives
        // false.
        return freeNum > 0;
    }
}
