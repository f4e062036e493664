/*
 * Checks phone and email text against fixed regular expressions; null always fails.
 */
package cn.evmerix.base.util;

import java.util.regex.Pattern;

/**
 * 手机号与邮箱校验
 */
public class ValidateUtils {

    /**
     * Any 11 digits starting with 1 match; a leading + or any space fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
