// Stand-in for the jzxiang pickerview library's Type: which date fields a TimePickerDialog
// lets the user pick.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY,
    YEAR_MONTH
}
