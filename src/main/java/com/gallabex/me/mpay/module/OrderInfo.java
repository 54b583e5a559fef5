package com.gallabex.me.mpay.module;

/**
 * 支付订单 有阿里 微信 两个实现
 *
 */
public abstract class OrderInfo {

}
