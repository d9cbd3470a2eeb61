/*
 * Holds one exchange tile as Gson-style fields with getters and setters.
 */
package com.pelbelia.main.bean;

public class MyTxDBean {
    /**
     * One exchange tile: id names it, money is the coin cost, starlight the label.
     */
    public static class DataBean {
        /**
         * All three values are strings; money must be parsed by the caller before any arithmetic.
         */
        private String id;
        private String money;
        /**
         * Used by MyTxNAdapter as the tile's displayed text.
         */
        private String starlight;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStarlight() {
            return starlight;
        }

        public void setStarlight(String starlight) {
            this.starlight = starlight;
        }
    }
}
