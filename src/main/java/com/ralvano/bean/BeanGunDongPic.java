package com.ralvano.bean;

/**
 * 滚动图片
 */
public class BeanGunDongPic {
}
