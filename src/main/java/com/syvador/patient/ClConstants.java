/*
 * Fixed values grouped in nested classes: address database file and table names, a countdown total
 * and step, and a request page size.
 */
package com.syvador.patient;

public class ClConstants {
    public static class DBConstants {
        public static final String ADDR_DB = "address.db";

        public static final String TABLE_CITY = "city";
        public static final String TABLE_PROVINCE = "province";
        public static final String TABLE_CONTRY = "contry";

    }


    public static class TimeConstants {
        /**
         * The total holds 60000 / 1000 = 60 steps of the gap.
         */
        public static final int COUNT_DOWM_TOTAL = 60000;
        public static final int COUNT_DOWM_GAP = 1000;

    }

    public static class NetConstants {
        public static final int PAGE_SIZE_RQUEST = 20;
    }
}
