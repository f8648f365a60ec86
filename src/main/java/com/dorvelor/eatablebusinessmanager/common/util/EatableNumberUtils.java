/*
 * Spells an int as English words using Indian grouping, recursing down from crore through lakh,
 * thousand and hundred. Two lookup tables cover 0 to 19 and the multiples of ten.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

public class EatableNumberUtils {

    public static final String[] units = {
            "", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
            "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen",
            "Sixteen", "Seventeen", "Eighteen", "Nineteen"
    };

    public static final String[] tens = {
            "", // 0
            "", // 1
            "Twenty", // 2
            "Thirty", // 3
            "Forty", // 4
            "Fifty", // 5
            "Sixty", // 6
            "Seventy", // 7
            "Eighty", // 8
            "Ninety" // 9
    };

    private EatableNumberUtils(){}

    public static String convert(final int n) {
        if (n < 0) {
            return  "Minus " + convert(-n);
        }

        // Zero maps to the empty first entry, which is why a zero remainder adds nothing once its
        // separating space is skipped.
        if (n < 20) {
            return units[n];
        }

        if (n < 100) {
            return  tens[n / 10] + ((n % 10 != 0) ? " " : "") + units[n % 10];
        }

        if (n < 1000) {
            return units[n / 100] + " Hundred" + ((n % 100 != 0) ? " " : "") + convert(n % 100);
        }

        // For example, 123456 becomes convert(1) + " Lakh " + convert(23456), which becomes
        // "Twenty Three Thousand " + convert(456), giving "One Lakh Twenty Three Thousand Four
        // Hundred Fifty Six".
        if (n < 100000) {
            return convert(n / 1000) + " Thousand" + ((n % 1000 != 0) ? " " : "") + convert(n % 1000);
        }

        if (n < 10000000) {
            return convert(n / 100000) + " Lakh" + ((n % 100000 != 0) ? " " : "") + convert(n % 100000);
        }

        // The crore quotient recurses too, so 2147483647 starts with "Two Hundred Fourteen Crore".
        return convert(n / 10000000) + " Crore" + ((n % 10000000 != 0) ? " " : "") + convert(n % 10000000);
    }

}
