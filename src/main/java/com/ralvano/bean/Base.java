package com.ralvano.bean;

import java.io.Serializable;

/**
 * 实体类的基类
 */
public class Base implements Serializable {
}
