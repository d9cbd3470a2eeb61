/*
 * Read-only shape of the server's earnings reply: ret, the balances and the record list. Values
 * are filled by reflection, as Gson does in MyYinpiaoFragment, so field names must match the JSON
 * keys.
 */
package com.pelbelia.main.bean;

import java.util.List;

public class MySyBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a double, so a JSON number with a fraction is read in full.
         */
        private double usableLoves;
        private int starlight;
        /**
         * The underscored name matches the JSON key; renaming the field stops the list from being
         * filled.
         */
        private List<SourceLogBean> source_log;

        public double getUsableLoves() {
            return usableLoves;
        }

        public int getStarlight() {
            return starlight;
        }

        public List<SourceLogBean> getSource_log() {
            return source_log;
        }

        /**
         * One earnings record.
         */
        public static class SourceLogBean {
            /**
             * Title, amount and time are all kept as strings, exactly as the server sends them.
             */
            private String title;
            private String num;
            private String addtime;

            public String getTitle() {
                return title;
            }

            public String getNum() {
                return num;
            }

            public String getAddtime() {
                return addtime;
            }
        }

        /**
         * One flow record, with the fields of an earnings record.
         */
        public static class FlowingBean extends SourceLogBean {
        }
    }
}
