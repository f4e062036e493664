/*
 * Formats a money amount as text with exactly two decimals, for example 3.456 gives 3.46.
 */
package cn.evmerix.base.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额格式化, 保留两位小数
 */
public class MoneyFormat {

    public static String format(double money) {
        // Locale.US keeps the decimal separator a dot on any device locale.
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(money);
    }
}
