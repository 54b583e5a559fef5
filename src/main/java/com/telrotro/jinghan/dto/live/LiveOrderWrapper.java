/*
 * Order reply for a live: free flags, a status string, paid_state and the prepared order
 * parameters.
 */
package com.telrotro.jinghan.dto.live;

public class LiveOrderWrapper {
    public int is_free_live;
    public int is_free_package;
    public String status;
    public PrepareOrderInfo prepare_order_info;
    public int paid_state;

    /**
     * Pair of int codes, 0 and 1.
     */
    public static final int FREE_PAID_FAIL = 0;
    public static final int FREE_PAID_SUCCESS = 1;

    /**
     * Flat set of order parameters, all kept as strings except the int timestamp; being
     * non-static, each instance belongs to an enclosing wrapper.
     */
    public class PrepareOrderInfo {
        public String _input_charset;
        public String app_id;
        public String appenv;
        public String appid;
        public String body;
        public String extern_token;
        public String goods_type;
        public String it_b_pay;
        public String noncestr;
        public String notify_url;
        public String out_context;
        public String out_trade_no;
        public String packageX;
        public String partner;
        public String partnerid;
        public String payment_type;
        public String prepayid;
        public String rn_check;
        public String seller_id;
        public String service;
        public String sign;
        public String subject;
        /**
         * As an int, the timestamp cannot exceed 2147483647.
         */
        public int timestamp;
        public String total_fee;
        public String security;
    }
}
